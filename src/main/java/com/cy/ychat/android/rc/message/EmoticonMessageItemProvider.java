/*
 * Draws EmoticonMessage bubbles for the IM kit, which links this provider to the message type
 * through ProviderTag. newView inflates the cell, bindView fills in its image and name, and
 * getContentSummary gives the text shown in the conversation list. Clicks do nothing.
 */
package com.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.pojo.Emoticon;
import com.cy.ychat.android.util.JsonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.Map;

/**
 * 表情消息：按表情名称在表情表中找到图片，画出图片和名称。
 */
@ProviderTag(messageContent = EmoticonMessage.class)
public class EmoticonMessageItemProvider extends IContainerItemProvider.MessageProvider<EmoticonMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.itemgird_emoticon, null);
    }

    @Override
    public void bindView(View view, int position, EmoticonMessage content, UIMessage message) {
        Context context = view.getContext();
        // The emoticon table is parsed from a string resource on every bind; its values are names
        // and its keys make up image resource names.
        Emoticon emoticon = JsonUtils.parseJson(Emoticon.class, context.getString(R.string.ychat_emoticon_group1));
        int resId = 0;
        // There is no break, so if several keys share the name the last one seen wins; with no
        // match resId stays 0 and the image is cleared.
        for (Map.Entry<String, String> entry : emoticon.getEmoticon().entrySet()) {
            if (entry.getValue().equals(content.getName())) {
                // For example, key "3" looks up mipmap "emoticon_group1_3"; getIdentifier returns
                // 0 if no such resource exists.
                resId = context.getResources().getIdentifier("emoticon_group1_" + entry.getKey(), "mipmap", context.getPackageName());
            }
        }
        ((ImageView) view.findViewById(R.id.iv_img)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.tv_name)).setText(content.getName());
    }

    @Override
    public Spannable getContentSummary(EmoticonMessage content) {
        // A message named "smile" shows as "[smile]"; a null name shows as "[null]".
        return new SpannableString("[" + content.getName() + "]");
    }

    @Override
    public void onItemClick(View view, int position, EmoticonMessage content, UIMessage message) {
    }
}
