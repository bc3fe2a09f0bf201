// Stand-in for the IM kit's RongContext: the info caches (names, portraits) the views read, filled
// by the app's providers and RongIM.refresh*Cache, and the conversations' notification status.
package io.rong.imkit;

import android.net.Uri;

import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RongContext {

    private static final RongContext sInstance = new RongContext();

    RongIM.UserInfoProvider mUserInfoProvider;
    RongIM.GroupInfoProvider mGroupInfoProvider;
    RongIM.GroupUserInfoProvider mGroupUserInfoProvider;
    final Map<String, UserInfo> mUsers = new HashMap<>();
    final Map<String, Group> mGroups = new HashMap<>();
    final Map<String, GroupUserInfo> mGroupUsers = new HashMap<>();
    final Map<ConversationKey, Conversation.ConversationNotificationStatus> mNotifyStatus = new HashMap<>();
    /** Ids already asked of a provider: a provider that answers null fills the cache later. */
    private final Set<String> mAsked = new HashSet<>();

    public static RongContext getInstance() {
        return sInstance;
    }

    public Conversation.ConversationNotificationStatus getConversationNotifyStatusFromCache(ConversationKey key) {
        Conversation.ConversationNotificationStatus status = mNotifyStatus.get(key);
        return status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        if (!mUsers.containsKey(userId) && mUserInfoProvider != null && mAsked.add("u" + userId)) {
            UserInfo info = mUserInfoProvider.getUserInfo(userId);
            if (info != null) {
                mUsers.put(userId, info);
            }
        }
        return mUsers.get(userId);
    }

    public Group getGroupInfoFromCache(String groupId) {
        if (!mGroups.containsKey(groupId) && mGroupInfoProvider != null && mAsked.add("g" + groupId)) {
            Group group = mGroupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                mGroups.put(groupId, group);
            }
        }
        return mGroups.get(groupId);
    }

    public GroupUserInfo getGroupUserInfoFromCache(String groupId, String userId) {
        String key = groupId + "|" + userId;
        if (!mGroupUsers.containsKey(key) && mGroupUserInfoProvider != null && mAsked.add("m" + key)) {
            GroupUserInfo info = mGroupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null) {
                mGroupUsers.put(key, info);
            }
        }
        return mGroupUsers.get(key);
    }

    /** The group's name for a group chat, else the user's name; the target id while unknown. */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        String name;
        if (type == Conversation.ConversationType.GROUP) {
            Group group = getGroupInfoFromCache(targetId);
            name = group == null ? null : group.getName();
        } else {
            UserInfo user = getUserInfoFromCache(targetId);
            name = user == null ? null : user.getName();
        }
        return name == null ? targetId : name;
    }

    public Uri getConversationPortrait(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP) {
            Group group = getGroupInfoFromCache(targetId);
            return group == null ? null : group.getPortraitUri();
        }
        UserInfo user = getUserInfoFromCache(targetId);
        return user == null ? null : user.getPortraitUri();
    }

    void clear() {
        mUsers.clear();
        mGroups.clear();
        mGroupUsers.clear();
        mNotifyStatus.clear();
        mAsked.clear();
    }
}
