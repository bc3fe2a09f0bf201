/*
 * Renders a red packet chat message as a bubble, builds its one-line conversation summary and
 * offers delete on long press. `newView` inflates the layout and stores a `ViewHolder` as the
 * view's tag. `bindView` then reads that tag back, so it depends on the view having come from
 * `newView`. The bubble's look comes from two inputs: the message direction (sent or received) and
 * the packet's `isGetDone` state.
 */
package com.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.ychat.android.R;
import com.cy.ychat.android.util.DensityUtils;
import com.cy.ychat.android.util.SystemUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = RedPackageMessage.class)
public class RedPackageItemProvider extends IContainerItemProvider.MessageProvider<RedPackageMessage>{

    /**
     * ButterKnife fills these four fields through the generated binder when the holder is
     * constructed.
     */
    static class ViewHolder {

        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_redp_name)
        TextView tvRedpName;
        @BindView(R.id.rlyt_bg)
        RelativeLayout rlytBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent, so layout params from the list container are not applied at
        // this point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_redp, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, RedPackageMessage redPackageMessage, UIMessage uiMessage) {
        // This cast assumes the view came from `newView`, which stored the holder as its tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        // isGetDone: 0 未被领取, 1 已被领完, 2 已退回
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            // Only state "0" gets the plain background; states "1", "2" and any other value all
            // fall to the `_bg02` variant.
            if (redPackageMessage.getIsGetDone().equals("0")) {
                holder.rlytBg.setBackgroundResource(R.mipmap.right_redpaper_bg);
            }else {
                holder.rlytBg.setBackgroundResource(R.mipmap.right_redpaper_bg02);
            }
            // Sent bubbles use a smaller left inset: 13 dp for the title and 55 dp for the text
            // lines. Received bubbles use 18 and 60, so each is 5 dp less.
            holder.tvRedpName.setPadding(DensityUtils.dp2px(view.getContext(), 13), 0,0,0);
            holder.tvMessage.setPadding(DensityUtils.dp2px(view.getContext(), 55), 0,0,0);
            holder.tvContent.setPadding(DensityUtils.dp2px(view.getContext(), 55), 0,0,0);
        }else{
            if (redPackageMessage.getIsGetDone().equals("0")) {
                holder.rlytBg.setBackgroundResource(R.mipmap.left_redpaper_bg);
            }else {
                holder.rlytBg.setBackgroundResource(R.mipmap.left_redpaper_bg02);
            }
            // The same three views are padded in both branches, so a recycled view never keeps the
            // other direction's insets.
            holder.tvRedpName.setPadding(DensityUtils.dp2px(view.getContext(), 18), 0,0,0);
            holder.tvMessage.setPadding(DensityUtils.dp2px(view.getContext(), 60), 0,0,0);
            holder.tvContent.setPadding(DensityUtils.dp2px(view.getContext(), 60), 0,0,0);
        }
        // The title is the app's name followed by a fixed suffix. It does not depend on the
        // message.
        holder.tvRedpName.setText(SystemUtils.getAppName(view.getContext()) + "红包");
        holder.tvMessage.setText(redPackageMessage.getBribery_Message());
        // The status line is chosen in priority order. State "1" comes first and "2" second,
        // whatever the direction. Next, a sent packet of type "1" or "10" gets the view-packet
        // text. Everything else, including a sent packet of another type, gets the tap-to-claim
        // text.
        if(redPackageMessage.getIsGetDone().equals("1")) {
            holder.tvContent.setText("红包已被领完");
        }else if(redPackageMessage.getIsGetDone().equals("2")) {
            holder.tvContent.setText("红包已退回");
        }else if(uiMessage.getMessageDirection() == Message.MessageDirection.SEND
                    && (redPackageMessage.getBribery_Type().equals("1") || redPackageMessage.getBribery_Type().equals("10"))) {
            holder.tvContent.setText("查看红包");
        }else {
            holder.tvContent.setText("点击领取");
        }
    }

    @Override
    public Spannable getContentSummary(RedPackageMessage redPackageMessage) {
        // Produces the packet name in brackets, then a space, then the packet message. For
        // example, name "A" and message "hi" give "[A] hi".
        return new SpannableString("[" + redPackageMessage.getBribery_Name() + "] "+ redPackageMessage.getBribery_Message());
    }

    @Override
    public void onItemClick(View view, int i, RedPackageMessage redPackageMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick
            (View view, int position, final RedPackageMessage content, final UIMessage message) {
        // The dialog has a single option, so the `which` index passed to the listener is not
        // checked.
        String[] items = new String[1];

        items[0] = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(
                new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        // Deletes only this message, looked up by its local id. A null callback
                        // means neither the result nor any failure is reported here.
                        RongIM.getInstance().deleteMessages(new int[] { message.getMessageId() }, null);
                    }
                }).show();
    }
}
