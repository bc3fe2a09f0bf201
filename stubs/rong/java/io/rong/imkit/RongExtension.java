// Stand-in for the IM kit's RongExtension: the chat input (text box and send button, the plugin
// board of the registered extension modules and their emoticon tabs).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {

    private ConversationFragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private final List<IPluginModule> mPlugins = new ArrayList<>();
    private final List<IEmoticonTab> mEmoticonTabs = new ArrayList<>();
    private EditText mEditText;
    private GridView mPluginBoard;
    private View mEmoticonBoard;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_extension_bar, this, true);
        mEditText = (EditText) findViewById(R.id.rc_edit_text);
        mPluginBoard = (GridView) findViewById(R.id.rc_plugin_board);
        mEmoticonBoard = findViewById(R.id.rc_emoticon_board);
        findViewById(R.id.rc_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    Message message = Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text));
                    RongIM.getInstance().sendMessage(message, null, null, null);
                    mEditText.setText("");
                }
            }
        });
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmoticonBoard.setVisibility(GONE);
                mPluginBoard.setVisibility(mPluginBoard.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPluginBoard.setVisibility(GONE);
                mEmoticonBoard.setVisibility(mEmoticonBoard.getVisibility() == VISIBLE ? GONE : VISIBLE);
                if (((ViewGroup) findViewById(R.id.rc_emoticon_pager)).getChildCount() == 0 && !mEmoticonTabs.isEmpty()) {
                    selectEmoticonTab(0);
                }
            }
        });
    }

    /** Called by the conversation fragment: the chat this input sends into and the fragment hosting it. */
    public void setConversation(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        mFragment = fragment;
        mConversationType = type;
        mTargetId = targetId;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            mPlugins.addAll(module.getPluginModules(type));
            mEmoticonTabs.addAll(module.getEmoticonTabs());
        }
        mPluginBoard.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPlugins.size();
            }

            @Override
            public Object getItem(int position) {
                return mPlugins.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                Drawable icon = mPlugins.get(position).obtainDrawable(getContext());
                int size = (int) (48 * getResources().getDisplayMetrics().density);
                if (icon != null) {
                    icon.setBounds(0, 0, size, size);
                }
                view.setCompoundDrawables(null, icon, null, null);
                view.setText(mPlugins.get(position).obtainTitle(getContext()));
                view.setGravity(android.view.Gravity.CENTER);
                return view;
            }
        });
        mPluginBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IPluginModule plugin = mPlugins.get(position);
                mFragment.onPluginClicked(plugin, position);
                plugin.onClick(mFragment, RongExtension.this);
            }
        });
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.rc_emoticon_tabs);
        for (int i = 0; i < mEmoticonTabs.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageDrawable(mEmoticonTabs.get(i).obtainTabDrawable(getContext()));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectEmoticonTab(index);
                }
            });
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            tabBar.addView(tab, new LayoutParams(size, size));
        }
        RongMentionManager.getInstance().attach(this);
    }

    private void selectEmoticonTab(int index) {
        FrameLayout pager = (FrameLayout) findViewById(R.id.rc_emoticon_pager);
        pager.removeAllViews();
        pager.addView(mEmoticonTabs.get(index).obtainTabPager(getContext()));
        mEmoticonTabs.get(index).onTableSelected(index);
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    /**
     * Starts through the host fragment; the request code carries the plugin's place on the board
     * (above 1023, so clear of the app's own codes) and the plugin's code in its low byte.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
        // A requestCode of 256 or more is silently cut to its low byte here, where the IM kit's
        // RongExtension rejects it with an IllegalArgumentException. For example, a plugin in
        // board place 0 asking for code 300 starts with (1 << 10) | 44 = 1068, and its
        // onActivityResult later gets 44.
        mFragment.startActivityForResult(intent, ((mPlugins.indexOf(pluginModule) + 1) << 10) | (requestCode & 0xFF));
    }

    /** Hands a result started by startActivityForPluginResult back to its plugin. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 10) - 1;
        if (index >= 0 && index < mPlugins.size()) {
            mPlugins.get(index).onActivityResult(requestCode & 0xFF, resultCode, data);
        }
    }
}
