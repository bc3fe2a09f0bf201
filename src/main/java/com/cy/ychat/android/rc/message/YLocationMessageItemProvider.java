/*
 * Draws location messages in the chat list and opens LocationActivity when one is tapped. newView
 * inflates the row and stores a ViewHolder as the view tag. bindView reads that tag back to set
 * the bubble side, the texts and the map image. onItemClick turns the message's string coordinates
 * into an AddressItem passed with the Intent.
 */
package com.cy.ychat.android.rc.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.LocationActivity;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.view.MessageItemFrameLayout;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = YLocationMessage.class, showReadState = true)
public class YLocationMessageItemProvider extends IContainerItemProvider.MessageProvider<YLocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_loaction, null);

        ViewHolder holder = new ViewHolder(view);

        // bindView gets the holder only through this tag.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, YLocationMessage message, UIMessage data) {

        ViewHolder holder = (ViewHolder) view.getTag();

        // Sent messages use the right-side bubble and received messages use the left-side one.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.flytBg.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.flytBg.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }

        // When the name is null or empty, a fixed placeholder is shown instead.
        holder.tvName.setText(TextUtils.isEmpty(message.getName()) ? "[位置]" : message.getName());
        holder.tvAddress.setText(message.getAddress());
        // The cast means the row's context must be an Activity, or this throws ClassCastException.
        BitmapUtils.displayNetworkImg((Activity) view.getContext(), message.getImgUri(), holder.ivMap);

    }

    @Override
    public Spannable getContentSummary(YLocationMessage locationMessage) {
        // Every location message gets the same fixed summary, whatever its content.
        return new SpannableString("[位置消息]");
    }

    @Override
    public void onItemClick(View view, int position, YLocationMessage locationMessage, UIMessage data) {
        // Double.valueOf needs lat and lng to be numeric strings. A null value or text that is not
        // a number throws here before the activity starts.
        Intent intent = new Intent(view.getContext(), LocationActivity.class);
        LocationActivity.AddressItem item = new LocationActivity.AddressItem(
                Double.valueOf(locationMessage.getLat()),
                Double.valueOf(locationMessage.getLng()),
                locationMessage.getName(),
                locationMessage.getAddress(),
                false
        );

        // The item goes under the "address_item" key, so the receiving side must read that same
        // key.
        intent.putExtra("address_item", item);
        view.getContext().startActivity(intent);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, and all four ids must exist in
     * item_msg_loaction.
     */
    static class ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_map)
        ImageView ivMap;
        @BindView(R.id.flyt_bg)
        MessageItemFrameLayout flytBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
