// Stand-in for the IM kit's ConversationListAdapter: the conversation list's rows (title and
// portrait from the info caches, summary, unread mark).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {

    private Context mContext;
    private final List<UIConversation> mList = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void add(UIConversation data, int position) {
        mList.add(position, data);
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.rc_item_conversation, parent, false);
        bindView(view, position, mList.get(position));
        return view;
    }

    /** Remind-only shows a mark without the count. */
    protected void bindView(View v, int position, UIConversation data) {
        RongContext context = RongContext.getInstance();
        ((TextView) v.findViewById(R.id.rc_title)).setText(
                context.getConversationTitle(data.getConversationType(), data.getConversationTargetId()));
        ((TextView) v.findViewById(R.id.rc_conversation_content)).setText(data.getConversationContent());
        TextView unread = (TextView) v.findViewById(R.id.rc_unread);
        unread.setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? ""
                : String.valueOf(data.getUnReadMessageCount()));
        ImageView portrait = (ImageView) v.findViewById(R.id.rc_left_portrait);
        Uri uri = context.getConversationPortrait(data.getConversationType(), data.getConversationTargetId());
        if (uri != null) {
            Glide.with(mContext.getApplicationContext()).load(uri).into(portrait);
        } else {
            portrait.setImageDrawable(null);
        }
    }
}
