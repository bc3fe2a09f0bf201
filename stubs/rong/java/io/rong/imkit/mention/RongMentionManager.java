// Stand-in for the IM kit's RongMentionManager: "@" in a group chat's text box, and mentioned members.
package io.rong.imkit.mention;

import android.text.Editable;
import android.text.TextWatcher;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {

    private static final RongMentionManager sInstance = new RongMentionManager();
    private IMentionedInputListener mListener;
    private RongExtension mExtension;

    public static RongMentionManager getInstance() {
        return sInstance;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mListener = listener;
    }

    /** Adds "@name " to the text box of the chat that asked for members. */
    public void mentionMember(UserInfo userInfo) {
        if (mExtension != null) {
            mExtension.getInputEditText().append("@" + userInfo.getName() + " ");
        }
    }

    /** Called by the extension of an opened chat: watches its text box for a typed "@". */
    public void attach(final RongExtension extension) {
        mExtension = extension;
        extension.getInputEditText().addTextChangedListener(new TextWatcher() {
            private int mAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAt = count == 1 && s.charAt(start) == '@' ? start : -1;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int at = mAt;
                mAt = -1;
                if (at >= 0 && mListener != null && extension.getConversationType() == Conversation.ConversationType.GROUP
                        && mListener.onMentionedInput(extension.getConversationType(), extension.getTargetId())) {
                    s.delete(at, at + 1);
                }
            }
        });
    }
}
