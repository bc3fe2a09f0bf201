/*
 * Draws transfer messages in the chat list and builds their text for the conversation list.
 * newView inflates the row and stores a ViewHolder as the view tag, and bindView reads that tag
 * back. bindView picks the background and paddings from the direction and whether the transfer
 * type is "1", then sets the title, the amount and a status line chosen from type, direction,
 * sender and remark. For types "2" and "3" it also fetches up to 10 earlier transfer messages in
 * the same conversation once per message id. Any fetched message with the same transfer id but a
 * different type is rewritten to this message's type and saved.
 */
package com.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.ychat.android.R;
import com.cy.ychat.android.rc.CommonOperation;
import com.cy.ychat.android.util.DensityUtils;
import com.cy.ychat.android.util.SystemUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

@ProviderTag(messageContent = TransferMessage.class)
public class TransferMessageItemProvider extends IContainerItemProvider.MessageProvider<TransferMessage> {

    /**
     * Holds the message ids whose history sync has already started, so a row that is bound again
     * on scroll does not query again. Nothing removes entries, so it grows for as long as this
     * provider instance lives.
     */
    private List<Integer> mHasDealIdList;

    public TransferMessageItemProvider() {
        mHasDealIdList = new ArrayList<>();
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_transfer, null);

        ViewHolder holder = new ViewHolder(view);

        // bindView gets the holder only through this tag, so each view it receives must come from
        // this method.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int i, TransferMessage transferMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Sent rows use the right-side backgrounds and left paddings of 13 dp and 55 dp. Received
        // rows use the left-side backgrounds and 18 dp and 60 dp.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {

            // Type "1" selects the first background, and every other type, including "2" and "3",
            // selects the "02" variant.
            if (transferMessage.getTransferType().equals("1")) {
                holder.rlytBg.setBackgroundResource(R.mipmap.right_zz_bg);
            } else {
                holder.rlytBg.setBackgroundResource(R.mipmap.right_zz_bg02);
            }
            holder.tvName.setPadding(DensityUtils.dp2px(view.getContext(), 13), 0, 0, 0);
            holder.tvMessage.setPadding(DensityUtils.dp2px(view.getContext(), 55), 0, 0, 0);
            holder.tvMoney.setPadding(DensityUtils.dp2px(view.getContext(), 55), 0, 0, 0);

        } else {

            if (transferMessage.getTransferType().equals("1")) {
                holder.rlytBg.setBackgroundResource(R.mipmap.left_zz_bg);
            } else {
                holder.rlytBg.setBackgroundResource(R.mipmap.left_zz_bg02);
            }
            holder.tvName.setPadding(DensityUtils.dp2px(view.getContext(), 18), 0, 0, 0);
            holder.tvMessage.setPadding(DensityUtils.dp2px(view.getContext(), 60), 0, 0, 0);
            holder.tvMoney.setPadding(DensityUtils.dp2px(view.getContext(), 60), 0, 0, 0);

        }

        // The title is the app's name followed by a fixed suffix.
        holder.tvName.setText(SystemUtils.getAppName(view.getContext()) + "转账");

        // The amount is shown exactly as stored, with no formatting, so "100" becomes "¥100".
        holder.tvMoney.setText("¥" + transferMessage.getMoney());

        // This is compared with the transfer's sender id below to choose the status text for types
        // other than "1".
        String myId = RongIM.getInstance().getCurrentUserId();

        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {

            // For a sent type-"1" transfer, the remark is shown if there is one. Otherwise the
            // text names the receiver's nickname.
            if (transferMessage.getTransferType().equals("1")) {
                String message;
                if (TextUtils.isEmpty(transferMessage.getRemark())) {
                    message = "转账给" + transferMessage.getReceiveNickName();
                } else {
                    message = transferMessage.getRemark();
                }
                holder.tvMessage.setText(message);

            } else {
                // For other types, the text depends on whether the current user sent the original
                // transfer, not on which way this message went.
                if (myId.equals(transferMessage.getSendId())) {
                    // 我转账给别人
                    String message;
                    if (TextUtils.isEmpty(transferMessage.getRemark())) {
                        message = "已被领取";
                    } else {
                        message = "已被领取" + "-" + transferMessage.getRemark();
                    }
                    holder.tvMessage.setText(message);

                } else {
                    // 别人转账给我
                    holder.tvMessage.setText("已收钱");
                }
            }
        } else {
            // For a received type-"1" transfer, the remark is shown, or a fixed text when the
            // remark is empty.
            if (transferMessage.getTransferType().equals("1")) {
                String message;
                if (TextUtils.isEmpty(transferMessage.getRemark())) {
                    message = "转账给你";
                } else {
                    message = transferMessage.getRemark();
                }
                holder.tvMessage.setText(message);
            } else {
                if (myId.equals(transferMessage.getSendId())) {
                    // 我转账给别人
                    holder.tvMessage.setText("已收钱");
                } else {
                    // 别人转账给我
                    String message = TextUtils.isEmpty(transferMessage.getRemark()) ? "已被领取" : "已被领取" + "-" + transferMessage.getRemark();
                    holder.tvMessage.setText(message);
                }
            }
        }

        // This runs after both direction branches and replaces whatever status they set, so type
        // "3" always shows this fixed text.
        if (transferMessage.getTransferType().equals("3")) {
            holder.tvMessage.setText("已退回");
        }

        final int msgId = uiMessage.getMessage().getMessageId();

        // The id is recorded before the asynchronous call, so a rebind while the request is still
        // running does not start a second one.
        if ((transferMessage.getTransferType().equals("2") || transferMessage.getTransferType().equals("3")) && !mHasDealIdList.contains(msgId)) {
            mHasDealIdList.add(msgId);
            // The query is limited to TransferMessage's object name and goes back from this
            // message's id for at most 10 messages.
            RongIM.getInstance().getHistoryMessages(uiMessage.getConversationType(), uiMessage.getTargetId(),
                    TransferMessage.getObjectName(),
                    uiMessage.getMessageId(),
                    10,
                    new RongIMClient.ResultCallback<List<Message>>() {

                        @Override
                        public void onSuccess(List<Message> messages) {
                            if (messages != null) {
                                for (Message msg : messages
                                        ) {
                                    // The cast relies on the object-name filter in the query
                                    // above.
                                    TransferMessage message = (TransferMessage) msg.getContent();
                                    if (message.getTransferId().equals(transferMessage.getTransferId())) {
                                        // Only messages that share the transfer id and still hold
                                        // a different type are changed and saved.
                                        if (!message.getTransferType().equals(transferMessage.getTransferType())) {
                                            // 更新本地消息数据
                                            message.setTransferType(transferMessage.getTransferType());

                                            // The fetched message's content was changed in place,
                                            // so saving msg stores the new type.
                                            CommonOperation.updateMessage(msg);
                                        }
                                    }

                                }
                            }
                        }

                        // Errors are ignored, and because the id stays in mHasDealIdList, this
                        // message is not queried again.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }

    }

    /**
     * The summary is a fixed prefix plus one of four texts, chosen by whether the current user
     * sent the transfer and whether its type is "1". Types "2" and "3" give the same text.
     */
    @Override
    public Spannable getContentSummary(TransferMessage transferMessage) {
        String message = "[转账]";
        String myId = RongIM.getInstance().getCurrentUserId();

        if (myId.equals(transferMessage.getSendId())) {
            if(transferMessage.getTransferType().equals("1")) {
                message += "等待朋友收钱";
            }else{
                message += "朋友已确认收钱";
            }
        } else {
            if(transferMessage.getTransferType().equals("1")) {
                message += "请你确认收钱";
            }else{
                message += "你已确认收钱";
            }
        }

        return new SpannableString(message);
    }

    /**
     * Tapping a transfer row does nothing.
     */
    @Override
    public void onItemClick(View view, int i, TransferMessage transferMessage, UIMessage uiMessage) {

    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, and all four ids must exist in
     * item_msg_transfer.
     */
    static class ViewHolder {

        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.rlyt_bg)
        RelativeLayout rlytBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
