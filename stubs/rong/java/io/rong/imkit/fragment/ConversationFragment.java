// Stand-in for the IM kit's ConversationFragment: one chat (type and target from the host activity's
// intent extras "conversationType" and "targetId"), its messages drawn by their providers, and the
// chat input.
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends Fragment {

    /** The request the app hands its picked images back with (sendOrigin, Uris in EXTRA_RETURN_RESULT). */
    private static final int REQUEST_SEND_IMAGES = 535;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private RongExtension mExtension;
    private final List<Message> mMessages = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        mConversationType = (Conversation.ConversationType) intent.getSerializableExtra("conversationType");
        mTargetId = intent.getStringExtra("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ListView) view.findViewById(R.id.rc_list)).setAdapter(mAdapter);
        mExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mExtension.setConversation(this, mConversationType, mTargetId);
        RongIM.addOpenView(mRefresh);
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.removeOpenView(mRefresh);
        super.onDestroyView();
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    /** A plugin of the board was tapped (the plugin's own onClick runs right after). */
    public void onPluginClicked(IPluginModule pluginModule, int position) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SEND_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                boolean origin = data.getBooleanExtra("sendOrigin", false);
                for (Uri uri : (List<Uri>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT)) {
                    Message message = Message.obtain(mTargetId, mConversationType, ImageMessage.obtain(uri, origin));
                    RongIM.getInstance().sendMessage(message, null, null, null);
                }
            }
        } else if (mExtension != null) {
            mExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    private void refresh() {
        // This stub loads the whole history in one call and redraws every row on each refresh,
        // whereas the IM kit's conversation view loads history in pages as the user scrolls back.
        RongIM.getInstance().getHistoryMessages(mConversationType, mTargetId, null, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        mMessages.clear();
                        mMessages.addAll(messages);
                        Collections.reverse(mMessages);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    /** One row per message: portrait, the sender's name in a group, and the provider's view. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMessages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Message message = mMessages.get(position);
            final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
            LinearLayout row = (LinearLayout) convertView;
            if (row == null || row.getTag() != provider) {
                row = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rc_item_message, parent, false);
                row.setTag(provider);
                if (provider != null) {
                    ((FrameLayout) row.findViewById(R.id.rc_content)).addView(provider.newView(getActivity(), parent),
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            if (provider == null) {
                // a content nothing draws: an empty row
                return row;
            }
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
            boolean portrait = tag.showPortrait() && !tag.centerInHorizontal();
            row.setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
            UserInfo sender = RongContext.getInstance().getUserInfoFromCache(message.getSenderUserId());
            // Portraits take no taps in this stub, whereas in the IM kit a portrait tap is passed
            // to the app's conversation behavior listener.
            showPortrait((ImageView) row.findViewById(R.id.rc_left_portrait), portrait && !send, sender);
            showPortrait((ImageView) row.findViewById(R.id.rc_right_portrait), portrait && send, sender);
            TextView name = (TextView) row.findViewById(R.id.rc_title);
            if (portrait && !send && message.getConversationType() == Conversation.ConversationType.GROUP) {
                GroupUserInfo member = RongContext.getInstance().getGroupUserInfoFromCache(mTargetId, message.getSenderUserId());
                name.setText(member != null ? member.getNickname() : sender != null ? sender.getName() : message.getSenderUserId());
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }
            View content = ((FrameLayout) row.findViewById(R.id.rc_content)).getChildAt(0);
            final UIMessage uiMessage = UIMessage.obtain(message);
            provider.bindView(content, position, message.getContent(), uiMessage);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(v, position, message.getContent(), uiMessage);
                }
            });
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    provider.onItemLongClick(v, position, message.getContent(), uiMessage);
                    return true;
                }
            });
            return row;
        }

        private void showPortrait(ImageView view, boolean show, UserInfo user) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && user != null && user.getPortraitUri() != null) {
                Glide.with(view.getContext().getApplicationContext()).load(user.getPortraitUri()).into(view);
            }
        }
    }
}
