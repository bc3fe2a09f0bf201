/*
 * Customizes the conversation list: tapping the search box opens the search screen, and
 * onResolveAdapter installs an adapter subclass. Each time a row is bound, that adapter sets its
 * unread style from the cached notification status. When a conversation is added, the adapter
 * drops one-to-one chats whose target is not in the friend list, unless the last message contains
 * one of two keywords.
 */
package com.cy.ychat.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.SearchAllActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListFragmentEx extends ConversationListFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout is required to contain flyt_search; without it, findViewById returns null and
        // setting the listener fails.
        view.findViewById(R.id.flyt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchAllActivity.class));
            }
        });
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new MyConversationListAdapter(context);
    }

    public static class MyConversationListAdapter extends ConversationListAdapter {
        /**
         * Kept for the friend-list lookup in add.
         */
        private Context mContext;

        public MyConversationListAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override //保持会话的免打扰状态
        protected void bindView(View v, int position, UIConversation data) {
            if (data != null) {
                // Status is looked up per (target id, type) key. DO_NOT_DISTURB shows a
                // remind-only marker with no count; any other value, including null, shows the
                // counted badge. The type is set before super.bindView runs.
                ConversationKey key = ConversationKey.obtain(data.getConversationTargetId(), data.getConversationType());
                Conversation.ConversationNotificationStatus status = RongContext.getInstance().getConversationNotifyStatusFromCache(key);
                if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
                }else {
                    data.setUnreadType(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING);
                }
            }
            super.bindView(v, position, data);
        }

        @Override
        public void add(UIConversation uiConversation, int position) {
            //处理单聊
            if (uiConversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                // The friend list is fetched again on every add call.
                List<UserInfo> finalContactsList = DataManager.getInstance().getFriendList(mContext, false, null, true);
                // If the list is null, no filtering happens and the conversation is added.
                if (finalContactsList != null) {
                    boolean has = false;
                    for (UserInfo info : finalContactsList) {
                        if (info.getUserId().equals(uiConversation.getConversationTargetId())) {
                            has = true;
                            break;
                        }
                    }
                    // Text containing 同意 ("agree") or 添加 ("add") keeps the chat even from a
                    // non-friend. Conversation types other than PRIVATE always skip this check.
                    if (uiConversation.getConversationContent().toString().contains("同意") ||
                            uiConversation.getConversationContent().toString().contains("添加")) {
                        has = true;
                    }
                    if (!has) return;
                }
            }
            super.add(uiConversation, position);
        }
    }
}
