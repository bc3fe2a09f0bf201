/*
 * Sends a money transfer message to the chat partner. onClick looks up the partner's user info and
 * opens TransferActivity with their id, display name and avatar. When TransferActivity returns OK,
 * onActivityResult builds a TransferMessage from the returned id, amount and remark and sends it
 * to the same conversation. The extension saved on click links the two calls.
 */
package com.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.message.TransferMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class TransferPlugin implements IPluginModule {
    /**
     * Holds the extension from the latest onClick so the result handler knows the conversation.
     */
    private RongExtension mRongExtension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltzz_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "转账";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        mRongExtension = extension;
        // The target id is treated as a user id, which matches the module adding this plugin only
        // to private conversations.
        UserInfo userInfo = DataManager.getInstance().getUserInfoById(fragment.getActivity(), extension.getTargetId(), false, null);

        Intent intent = new Intent(fragment.getActivity(), TransferActivity.class);
        intent.putExtra(TransferActivity.TO_USER_ID, extension.getTargetId());
        // The display name prefers the note name and falls back to the nickname when the note name
        // is empty. For example, note "" and nickname "Tom" gives "Tom".
        intent.putExtra("to_user_show_name", TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNickName() : userInfo.getNoteName());
        intent.putExtra("to_user_avatar", userInfo.getHeadPortrait());
        // Request code 1 routes TransferActivity's result back to this plugin through the
        // extension.
        extension.startActivityForPluginResult(intent, 1, this);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String trId = data.getStringExtra("tr_id");
            String trRemark = data.getStringExtra("tr_remark");
            // The amount arrives as a long and becomes 0 if the extra is missing;
            // FormatString.formatMoney turns it into the string carried by the message.
            long trMoney = data.getLongExtra("tr_money", 0);

            String targetId = mRongExtension.getTargetId();
            // User info is looked up again here because onActivityResult receives only the intent,
            // not the values used in onClick.
            UserInfo userInfo = DataManager.getInstance().getUserInfoById(mRongExtension.getContext(), targetId, false, null);

            String showName = TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNickName() : userInfo.getNoteName();
            // The sender is the current logged-in user and the receiver is the conversation
            // target.
            TransferMessage transferMessage = TransferMessage.obtain(trId, FormatString.formatMoney(trMoney), trRemark, RongIM.getInstance().getCurrentUserId(), targetId, showName, "1");
            Message myMessage = Message.obtain(targetId, mRongExtension.getConversationType(), transferMessage);

            RongIM.getInstance().sendMessage(myMessage, "[\u8373\u804a\u8f6c\u8d26]", null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        }

    }
}
