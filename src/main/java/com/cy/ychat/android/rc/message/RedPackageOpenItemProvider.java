/*
 * Shows a centered, portrait-less notice that a red packet was claimed, wording it from the
 * current user's point of view. `createSummary` builds that text and is shared by `bindView` and
 * `getContentSummary`. When a bound notice reports state "1", `bindView` also looks back through
 * recent history for the original red packet message. If that packet is still marked "0", it
 * rewrites it to "1" and saves it through `CommonOperation.updateMessage`. `mHasDealIdList`
 * ensures that lookup starts at most once per message id for this provider instance.
 */
package com.cy.ychat.android.rc.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.ychat.android.R;
import com.cy.ychat.android.rc.CommonOperation;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Per the annotation flags, these rows show no avatar, sit centered, and their summary is not
 * prefixed with a sender name.
 */
@ProviderTag(messageContent = RedPackageOpenMessage.class,
        showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class RedPackageOpenItemProvider extends IContainerItemProvider.MessageProvider<RedPackageOpenMessage>{

    /**
     * Message ids whose history lookup has already been started. Entries are only added, never
     * removed, so rebinding the same row does not repeat the query.
     */
    private List<Integer> mHasDealIdList;

    static class ViewHolder {

        @BindView(R.id.packet_message)
        TextView packetMessage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public RedPackageOpenItemProvider() {
        super();
        mHasDealIdList = new ArrayList<>();
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_open_redp, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, RedPackageOpenMessage redPackageOpenMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String strMsg = createSummary(redPackageOpenMessage);
        SpannableString span = new SpannableString(strMsg);
        // Every branch of `createSummary` ends with the two characters 红包, so `index` is never -1.
        // The last occurrence is taken in case a nickname also contains them. For example,
        // "你领取了自己的红包" has length 9, so the index is 7 and the span covers 7 to 9.
        int index = strMsg.lastIndexOf("红包");
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#fa9d3b")), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.packetMessage.setText(span);

        final int msgId = uiMessage.getMessage().getMessageId();
        // The id is added before the asynchronous query, so a quick rebind while the query is
        // pending will not start a second one.
        if (redPackageOpenMessage.getIsGetDone().equals("1") && !mHasDealIdList.contains(msgId)) {
            mHasDealIdList.add(msgId);
            // Mark the matching earlier red packet message as claimed
            RongIM.getInstance().getHistoryMessages(uiMessage.getConversationType(), uiMessage.getTargetId(),
                    RedPackageMessage.getObjectName(), uiMessage.getMessageId(), 10,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            if (messages != null) {
                                for (Message msg : messages) {
                                    // The cast holds because the query was filtered to the red
                                    // packet object name.
                                    RedPackageMessage redMsg = (RedPackageMessage) msg.getContent();
                                    // Matches by packet id, and only entries still at "0" are
                                    // changed. A packet already at "1" or "2" is left alone.
                                    if (redMsg.getBribery_ID().equals(redPackageOpenMessage.getPacketId())
                                            && redMsg.getIsGetDone().equals("0")) {
                                        redMsg.setIsGetDone("1");
                                        CommonOperation.updateMessage(msg);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }

    /**
     * Compares the current user id with the sender and opener ids, which gives four wordings: you
     * claimed your own packet, someone claimed yours, you claimed someone's, or a third party
     * claimed someone's. Nicknames are inserted only where the other party is not the current
     * user.
     */
    private String createSummary(RedPackageOpenMessage redPackageOpenMessage) {
        String strMsg;
        String sendUserId = redPackageOpenMessage.getSendPacketId();
        String sendUserNickName = redPackageOpenMessage.getSendNickName();
        String openUserId = redPackageOpenMessage.getOpenPacketId();
        String openUserNickName = redPackageOpenMessage.getOpenNickName();
        // `currentUserId` is the receiver of every `equals` call, so the message's ids may be null
        // without error here.
        String currentUserId =  RongIM.getInstance().getCurrentUserId();
        if(currentUserId.equals(sendUserId)) {
            if(currentUserId.equals(openUserId)) {
                strMsg = "你领取了自己的红包";
            }else {
                strMsg = openUserNickName + "领取了你的红包";
            }
        }else {
            if(currentUserId.equals(openUserId)) {
                strMsg = "你领取了" + sendUserNickName + "的红包";
            }else {
                strMsg = openUserNickName + "领取了" + sendUserNickName + "的红包";
            }
        }
        return strMsg;
    }

    @Override
    public Spannable getContentSummary(RedPackageOpenMessage redPackageOpenMessage) {
        // Uses the same text as the row, but plain, without the colored span.
        return new SpannableString(createSummary(redPackageOpenMessage));
    }

    @Override
    public void onItemClick(View view, int i, RedPackageOpenMessage redPackageOpenMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, final RedPackageOpenMessage content, final UIMessage message) {
        // A single delete option, so the clicked index is never examined.
        String[] items = new String[1];

        items[0] = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(
                new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        // Removes just this notice by its local id. Any original red packet
                        // message in the conversation stays, and the null callback ignores the
                        // outcome.
                        RongIM.getInstance().deleteMessages(new int[] { message.getMessageId() }, null);
                    }
                }).show();
    }
}
