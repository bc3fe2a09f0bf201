/*
 * Draws ShareImageMessage items in a Rong IM conversation and handles taps on them. newView
 * inflates item_msg_share_image and stores a ViewHolder in the view's tag, and bindView reads that
 * holder back to fill in the app name and load both images with Glide. onItemClick opens
 * PreviewAvatarActivity with the shared image, and getContentSummary gives the fixed text shown
 * where a one-line preview is needed.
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
import com.cy.ychat.android.activity.BaseSelectPhotosActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;

/**
 * showReadState asks the library to show read status for these messages.
 */
@ProviderTag(messageContent = ShareImageMessage.class, showReadState = true)
public class ShareImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ShareImageMessage> {
    @Override
    public void bindView(View v, int position, ShareImageMessage data, UIMessage message) {

        // Expects the ViewHolder that newView stored in the view's tag.
        final ViewHolder holder = (ViewHolder) v.getTag();
        // A missing or empty app name shows the fixed placeholder label instead of a blank line.
        holder.name.setText(TextUtils.isEmpty(data.getAppName()) ? "[应用]" : data.getAppName());

        // centerCrop fills the image view and trims the overflow, while the logo below is loaded
        // without cropping.
        Glide.with(v.getContext()).load(data.getImage()).centerCrop()
                .into(holder.image);
        Glide.with(v.getContext()).load(data.getAppLogo())
                .into(holder.logo);
    }

    @Override
    public Spannable getContentSummary(ShareImageMessage data) {
        // The same text for every message, whatever its fields hold.
        return new SpannableString("[分享图片]");
    }

    @Override
    public void onItemClick(View view, int position, ShareImageMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), PreviewAvatarActivity.class);
        intent.putExtra("is_local", false);
        intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.PHOTO);
        // The preview screen gets a one-element list holding only the shared image address, marked
        // as remote by is_local set to false.
        intent.putExtra("image_list",
                new ArrayList<String>() {{
                    add(content.getImage());
                }});
        // The whole message is passed as a Parcelable and rebuilt on the other side through
        // CREATOR.
        intent.putExtra("message_content", content);
        view.getContext().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, and the holder is kept in the tag so bindView can reuse it
        // without looking up the views again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_share_image, null);

        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.appName)
        TextView name;
        @BindView(R.id.appLogo)
        ImageView logo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
