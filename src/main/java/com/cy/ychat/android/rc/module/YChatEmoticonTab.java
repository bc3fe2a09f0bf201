/*
 * Adds the app's own emoticon page to Rong's emoticon panel. obtainTabPager parses a JSON string
 * resource into emoticon entries, pairs each display name with a mipmap resource name, and shows
 * them in a GridView through EmoticonAdapter. Tapping a cell reports the emoticon's display name
 * to the listener given via setOnItemClickListener. The adapter captures that listener when the
 * pager is built, so the listener must be set first.
 */
package com.cy.ychat.android.rc.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.pojo.Emoticon;
import com.cy.ychat.android.util.JsonUtils;

import io.rong.imkit.emoticon.IEmoticonTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内置的表情，一个Tab对应一个GridView表情对象
 */
public class YChatEmoticonTab implements IEmoticonTab {
    /**
     * Each image resource name is this prefix plus the emoticon's key from the JSON map.
     */
    private String mPrefix = "emoticon_group1_";
    /**
     * Copied into each adapter at pager creation; changing it later does not reach pages already
     * built.
     */
    private IYChatEmoticonItemClickListener mOnItemClickListener;

    /**
     * Must be called before obtainTabPager for taps on that page to be reported.
     */
    public void setOnItemClickListener(IYChatEmoticonItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        // Uses the Resources getDrawable overload without a theme argument.
        return context.getResources().getDrawable(R.mipmap.ychat_emotticon_tab_icon);
    }

    @Override
    public View obtainTabPager(Context context) {
        // A fresh list is built from the string resource each time a pager is requested.
        Emoticon emoticon = JsonUtils.parseJson(Emoticon.class, context.getString(R.string.ychat_emoticon_group1));
        List<EmoticaonData> mDataList = new ArrayList<>();
        // The map value is the display name and the key selects the image.
        for (Map.Entry<String, String> entry: emoticon.getEmoticon().entrySet()) {
            // For example, the entry key "01" with value "smile" yields name "smile" and image
            // resource "emoticon_group1_01".
            mDataList.add(new EmoticaonData(entry.getValue(), mPrefix + entry.getKey()));
        }

        // Inflated with no parent; the emoticon panel attaches the returned view itself.
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview_emoticon, null, false);
        gridView.setAdapter(new EmoticonAdapter(context, mDataList, mOnItemClickListener));

        return gridView;
    }

    @Override
    public void onTableSelected(int position) {

    }

    public interface IYChatEmoticonItemClickListener {
        void onItemClick(String emoticonName);
    }

    public static class EmoticonAdapter extends BaseAdapter {
        private List<EmoticaonData> mDataList;
        private Context mContext;
        private IYChatEmoticonItemClickListener mOnItemClickListener;

        public EmoticonAdapter(Context context, List<EmoticaonData> dataList, IYChatEmoticonItemClickListener listener) {
            mContext = context;
            mDataList = dataList;
            mOnItemClickListener = listener;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        static class ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final EmoticonAdapter.ViewHolder holder;
            // Cell views are recycled: a new view gets a holder stored in its tag, and a reused
            // view gets its holder back from that tag.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.itemgird_emoticon, viewGroup, false);
                holder = new EmoticonAdapter.ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (EmoticonAdapter.ViewHolder) view.getTag();
            }

            final EmoticaonData item = mDataList.get(position);

            // 表情图片按资源名从mipmap中查找
            int resID = mContext.getResources().getIdentifier(item.getImgResName(), "mipmap", mContext.getPackageName());
            // getIdentifier returns 0 when no mipmap has that name, and Glide is then given that 0
            // id.
            Glide.with(mContext).load(resID).into(holder.ivImg);
            holder.tvName.setText(item.getName());

            // The listener is reassigned on every bind so a recycled cell reports its current item
            // rather than the one it first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called with the display name; it is expected to be set,
                    // since it was captured when the adapter was created.
                    mOnItemClickListener.onItemClick(item.getName());
                }
            });
            return view;
        }
    }


    /**
     * Pairs an emoticon's display name with the mipmap resource name of its image.
     */
    public static class EmoticaonData {
        private String name;
        private String imgResName;

        public EmoticaonData(String name, String imgResName) {
            this.name = name;
            this.imgResName = imgResName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgResName() {
            return imgResName;
        }

        public void setImgResName(String imgResName) {
            this.imgResName = imgResName;
        }
    }
}
