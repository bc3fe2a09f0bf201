/*
 * Shows ShareUrlMessage items in the Rong IM kit message list and opens the shared link when one
 * is tapped. newView inflates the item layout and stores a ViewHolder as the view's tag. bindView,
 * given that same view, reads the tag back and picks a right or left bubble from the message
 * direction. It then fills the title, description and app name, using bracketed placeholders when
 * they are empty, and loads the icon and app logo through Glide. onItemClick starts
 * WebViewActivity with the message url, and getContentSummary returns a fixed summary string.
 */
package com.cy.ychat.android.rc.message;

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

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.view.MessageItemFrameLayout;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * messageContent ties this provider to ShareUrlMessage, and showReadState is switched on for these
 * items.
 */
@ProviderTag(messageContent = ShareUrlMessage.class, showReadState = true)
public class ShareUrlMessageItemProvider extends IContainerItemProvider.MessageProvider<ShareUrlMessage> {
    @Override
    public void bindView(View v, int position, ShareUrlMessage content, UIMessage message) {
        // This relies on newView having stored the ViewHolder as the tag. A view not made by
        // newView would fail this cast.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Outgoing (SEND) messages get the right-hand bubble, and every other direction gets the
        // left one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.flytBg.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.flytBg.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder in place
        // of blank text.
        holder.shareTitle.setText(TextUtils.isEmpty(content.getTitle()) ? "[分享]" : content.getTitle());
        holder.shareContent.setText(TextUtils.isEmpty(content.getDesc()) ? "[分享]" : content.getDesc());
        holder.appName.setText(TextUtils.isEmpty(content.getAppName()) ? "[应用]" : content.getAppName());

        // centerCrop fills the icon view by cropping, while the app logo below loads without it.
        Glide.with(v.getContext())
                .load(content.getIcon())
                .centerCrop()
                .into(holder.shareIcon);

        Glide.with(v.getContext())
                .load(content.getAppLogo())
                .into(holder.appLogo);
    }

    @Override
    public Spannable getContentSummary(ShareUrlMessage data) {
        return new SpannableString("[分享消息]");
    }

    @Override
    public void onItemClick(View view, int position, ShareUrlMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        // The page title is fixed, and only the url comes from the message.
        intent.putExtra("title", "分享消息");
        intent.putExtra("url", content.getUrl());

        view.getContext().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_share_url, null);
        // The ViewHolder constructor binds its @BindView fields right away, so the holder is ready
        // before it is stored as the tag.
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.flyt_bg)
        MessageItemFrameLayout flytBg;
        @BindView(R.id.title)
        TextView shareTitle;
        @BindView(R.id.icon)
        ImageView shareIcon;
        @BindView(R.id.content)
        TextView shareContent;
        @BindView(R.id.appLogo)
        ImageView appLogo;
        @BindView(R.id.appName)
        TextView appName;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
