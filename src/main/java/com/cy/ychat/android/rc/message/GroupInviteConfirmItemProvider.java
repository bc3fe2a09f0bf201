/*
 * Renders group-invite confirmation messages in a RongIM conversation as a centered item without
 * avatar, showing the message text and a confirm button. Pressing confirm posts the conversation's
 * group id and the message's invite id to the server behind a loading dialog; on success the
 * message is deleted locally, otherwise the reply goes to ResultBase.handleError. A long press
 * offers deletion, and conversation summaries show a fixed label.
 */
package com.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestGroup;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import okhttp3.Call;

@ProviderTag(
        messageContent = GroupInviteConfimMessage.class,
        showPortrait = false,
        centerInHorizontal = true,
        showSummaryWithName = false
)
public class GroupInviteConfirmItemProvider extends IContainerItemProvider.MessageProvider<GroupInviteConfimMessage> {

    /**
     * Created once per inflated view in newView and stored as the view's tag, which bindView reads
     * back, so bindView only works on views that newView produced.
     */
    static class ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_confirm)
        TextView tvConfirm;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View newView(final Context context, ViewGroup viewGroup) {
        // Inflating with a null parent drops the layout root's layout parameters; viewGroup is not
        // used.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_msg_group_confirm, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View view, int i, final GroupInviteConfimMessage groupInviteConfimMessage, final UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // A new loading dialog is made on every bind but only shown on click, and it is tied to
        // this bind's listener.
        final MaterialDialog dlgLoading = CustomDialog.loading(view.getContext());
        holder.tvContent.setText(groupInviteConfimMessage.getContent());
        // Rebinding a recycled view replaces the listener, so a click always acts on the message
        // bound last.
        holder.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgLoading.show();
                RequestGroup requestGroup = new RequestGroup(view.getContext());
                // The conversation's target id serves as the group id, so the message has to sit
                // in the group's own conversation.
                requestGroup.setGroupId(uiMessage.getTargetId());
                requestGroup.setInviteId(groupInviteConfimMessage.getInviteId());
                HttpUtils.postJson(Consts.SURE_INVITE_PATH, requestGroup, new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(view.getContext(), "服务器开小差了");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase resultBase) {
                        if (resultBase.isSuccessful()) {
                            // Once the server accepts, the local message is deleted so the item
                            // leaves the conversation; the null callback means the deletion result
                            // is not checked.
                            RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                        } else {
                            ResultBase.handleError(view.getContext(), resultBase);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismissal is kept out of onError and onResponse, so neither branch
                        // closes the dialog itself.
                        dlgLoading.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public Spannable getContentSummary(GroupInviteConfimMessage groupInviteConfimMessage) {
        // Fixed label wherever RongIM shows a one-line summary, such as the conversation list; the
        // message content is not used.
        return new SpannableString("[入群确认]");
    }

    /**
     * Taps on the item body do nothing; only the confirm button reacts.
     */
    @Override
    public void onItemClick(View view, int i, GroupInviteConfimMessage groupInviteConfimMessage, UIMessage uiMessage) {
    }

    @Override
    public void onItemLongClick(View view, int position, GroupInviteConfimMessage content, final UIMessage message) {
        // There is a single option, so which is ignored in the listener and any selection deletes
        // the message.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
            }
        }).show();

    }
}
