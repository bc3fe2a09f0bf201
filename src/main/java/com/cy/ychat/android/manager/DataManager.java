/*
 * Serves chat account data from a disk cache and, on request, refreshes it from the server: the
 * token, the signed-in user's profile, friends, friend requests, groups, group details and group
 * members. Each getter reads its cache entry first and returns that value at once. With
 * isFromServer set, it may first pass the cached value to the callback, then sends an asynchronous
 * HTTP GET. That result reaches the callback, is written back to the cache and is pushed into the
 * RongIM user, group or group-member caches. Most keys are prefixed with the user id that
 * getUserId reads from the cached profile, so saveUserInfo must run before keyed lookups find
 * data. The friend list also fills the per-user map that getUserInfoById reads, and the friend and
 * group refreshes prune local conversations whose target is missing from the returned list.
 */
package com.cy.ychat.android.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultContacts;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.pojo.ResultGroupList;
import com.cy.ychat.android.pojo.ResultGroupUserInfo;
import com.cy.ychat.android.pojo.ResultNewFriend;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.CommonOperation;
import com.cy.ychat.android.storage.FileCacheHelper;
import com.cy.ychat.android.util.HttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 该manager的主要作用是用来告诉你数据是从缓存里获取并展示，还是请求服务器获取。
 * 如果方法可以和服务器同步，其中oncallback的调用次数最多为两次。
 */

public class DataManager {
    /**
     * Single shared instance; volatile so the double-checked creation in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile DataManager mManager;
    /**
     * These two keys carry no user-id prefix, so the cache holds one token and one own profile at
     * a time, whoever is signed in.
     */
    private static final String TOKEN = "token";
    private static final String USER_INFO = "user_info";

    /**
     * Double-checked locking: the unlocked null test skips the lock after the first creation, and
     * the second test inside the lock keeps two racing threads from each building an instance.
     */
    public static DataManager getInstance() {
        if (mManager == null) {
            synchronized (DataManager.class) {
                if (mManager == null) {
                    mManager = new DataManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private DataManager() {
    }

    /**
     * Stores the token under the fixed key that readToken reads and clearToken removes.
     */
    public void saveToken(Context context, String token) {
        FileCacheHelper.get(context).put(TOKEN, token);
    }

    public String readToken(Context context) {
        return FileCacheHelper.get(context).getAsString(TOKEN);
    }

    public void clearToken(Context context) {
        FileCacheHelper.get(context).remove(TOKEN);
    }

    /**
     * Overwrites the cached own profile; getUserId, and through it every user-prefixed key in this
     * class, derives from what is saved here, and getUserInfo calls this after each successful
     * server fetch.
     */
    public void saveUserInfo(Context context, UserInfo info) {
        FileCacheHelper.get(context).put(USER_INFO, info);
    }

    /**
     * Removing the profile changes the prefix that the keyed lookups compute, so lists cached
     * under the old user id are no longer reached; this call does not delete them.
     */
    public void clearUserInfo(Context context) {
        FileCacheHelper.get(context).remove(USER_INFO);

    }

    /**
     * Reads only the cached profile (no request, no callback); e.g. a profile with id "42" makes
     * the friend-list key "42_friends_list", while a null id concatenates as the text "null".
     */
    public String getUserId(Context context) {
        UserInfo userInfo = getUserInfo(context, false, null);
        return userInfo != null ? userInfo.getUserId() : null;
    }

    /**
     * Consults only the cached friend list, never the server; a missing list or no matching id
     * yields false, and the scan is linear in the number of friends.
     */
    public boolean isMyFriend(Context context, String contactId) {
        List<UserInfo> infos = getFriendList(context, false, null, true);
        if (infos != null) {
            for (UserInfo info : infos) {
                if (info.getUserId().equals(contactId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从本地或者服务器获取自己的个人信息
     */
    public UserInfo getUserInfo(final Context context, boolean isFromServer, final OnGetInfoCallBack<UserInfo> callBack) {
        // The cached profile is read once and captured by the request callbacks, so every fallback
        // below reports this entry-time snapshot, not any later write.
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final UserInfo info = (UserInfo) helper.getAsObject(USER_INFO);
        // Cache-only mode: the callback gets the cached value, possibly null, exactly once and no
        // request is made.
        if (!isFromServer) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        } else {
            // Early call only on a cache hit; with the single call made from the request callback,
            // onResponse runs at most twice.
            if (info != null && callBack != null) {
                callBack.onResponse(info);//将本地数据提前显示给用户
            }

            HttpUtils.get(context, Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    // On network failure a cached profile is reported instead of the error, so on
                    // a cache hit the same profile arrives twice (early and here); onError reaches
                    // the caller only when nothing was cached.
                    if (callBack != null) {
                        if (info != null) {
                            callBack.onResponse(info);
                        } else {
                            callBack.onError(e);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, ResultUserInfo response) {
                    // A successful reply with null data makes no callback and no cache write, so
                    // the caller may hear only the early cached value or nothing.
                    if (response.isSuccessful()) {
                        final UserInfo userInfo = response.getData();
                        if (userInfo != null) {
                            if (callBack != null) {
                                callBack.onResponse(userInfo);
                            }
                            // The callback runs before this write, so code inside the callback
                            // that reads the cache back still sees the previous profile.
                            saveUserInfo(context, userInfo);
                            // The own nickname goes to RongIM with no note-name substitution; a
                            // missing portrait becomes a null Uri.
                            Uri uri = userInfo.getHeadPortrait() == null ? null : Uri.parse(userInfo.getHeadPortrait());
                            //刷新融云的用户信息缓存
                            RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getNickName(), uri));
                        }
                    } else {
                        // Server-side rejection: the cached profile is repeated if present, but no
                        // error is passed on and handleError is not called here.
                        if (info != null && callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        // Returns the snapshot read at entry; server data arrives only through the callback.
        return info;
    }

    /**
     * 从本地或者服务器获取朋友列表
     */
    public List<UserInfo> getFriendList(final Context context, boolean isFromServer, final OnGetInfoCallBack<List<UserInfo>> callBack, final boolean isShowLocalInfoFirst) {
        // Example: own id "42" gives "42_friends_list", so after a different user signs in another
        // entry is read.
        final String friendListKey = getUserId(context) + "_friends_list";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<UserInfo> info = (ArrayList<UserInfo>) helper.getAsObject(friendListKey);
        if (!isFromServer) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        } else {
            // Unlike getUserInfo, early cached delivery is optional; with isShowLocalInfoFirst
            // false and a successful request the callback fires once, with server data only.
            if (isShowLocalInfoFirst && info != null && callBack != null) {
                callBack.onResponse(info);//将本地数据提前显示给用户
            }
            HttpUtils.get(context, Consts.GET_FRIEND_LIST_PATH, new HttpUtils.ResultCallback<ResultContacts>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Cached list is preferred over the error whatever isShowLocalInfoFirst was,
                    // so it may be delivered here for the first or second time.
                    if (callBack != null) {
                        if (info != null) {
                            callBack.onResponse(info);
                        } else {
                            callBack.onError(e);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, ResultContacts response) {
                    if (response.isSuccessful()) {
                        ArrayList<UserInfo> contactsList = response.getData().getFriends();
                        // A missing friends array counts as an empty list: the callback and cache
                        // get an empty list, and every private conversation is then treated as a
                        // non-friend below.
                        if (contactsList == null) {
                            contactsList = new ArrayList<>();
                        }
                        if (callBack != null) {
                            callBack.onResponse(contactsList);
                        }
                        // Replaces the whole cached friend list, dropping people the server no
                        // longer returns.
                        helper.put(friendListKey, contactsList);

                        // Merges friends into the map getUserInfoById reads: entries are
                        // overwritten by id and non-friends are kept, e.g. {A, B} plus friends
                        // [B', C] becomes {A, B', C}.
                        String userInfoKey = getUserId(context) + "_all_user_info";
                        HashMap<String, UserInfo> map = (HashMap<String, UserInfo>) helper.getAsObject(userInfoKey);
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        for (UserInfo userInfo : contactsList) {
                            map.put(userInfo.getUserId(), userInfo);
                        }
                        helper.put(userInfoKey, map);

                        // Display name for RongIM: a non-empty note name wins, otherwise the
                        // nickname; e.g. note "" and nickname "Ann" gives "Ann".
                        for (UserInfo userInfo : contactsList) {
                            Uri uri;

                            if (userInfo.getHeadPortrait() == null) {
                                uri = null;
                            } else {
                                uri = Uri.parse(userInfo.getHeadPortrait());
                            }
                            String name;
                            if (TextUtils.isEmpty(userInfo.getNoteName())) {
                                name = userInfo.getNickName();
                            } else {
                                name = userInfo.getNoteName();
                            }
                            //刷新融云的用户信息缓存
                            RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userInfo.getUserId(), name, uri));

                        }
                        // Final copy so the anonymous RongIM callback can capture the list, which
                        // may have been replaced by an empty one above.
                        final ArrayList<UserInfo> finalContactsList = contactsList;
                        // Fetches PRIVATE conversations after the callback and cache writes and,
                        // for each target id that matches no friend id, calls
                        // CommonOperation.clearConversion; failures of this lookup are ignored.
                        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                            @Override
                            public void onSuccess(List<Conversation> conversations) {
                                if (conversations != null) {
                                    for (Conversation c : conversations) {

                                        boolean isFriend = false;
                                        // Linear search per conversation, so the work grows with
                                        // conversations times friends.
                                        for (UserInfo info : finalContactsList) {
                                            if (info.getUserId().equals(c.getTargetId())) {
                                                isFriend = true;
                                                break;
                                            }
                                        }
                                        if (!isFriend) {
                                            CommonOperation.clearConversion(Conversation.ConversationType.PRIVATE, c.getTargetId());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        }, Conversation.ConversationType.PRIVATE);

                    } else {
                        // Rejected response: the cached list is repeated if present, then
                        // ResultBase.handleError gets the response; onError never reaches the
                        // caller on this path.
                        if (info != null && callBack != null) {
                            callBack.onResponse(info);
                        }
                        ResultBase.handleError(context, response);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        return info;
    }

    /**
     * 从本地或者服务器获取任何一个userId的个人信息
     */
    public UserInfo getUserInfoById(final Context context, final String userId, boolean isFromServer, final OnGetInfoCallBack<UserInfo> callBack) {

        // The signed-in user's own id is routed to getUserInfo, so own data comes from the fixed
        // profile entry, never from the shared map.
        String localUserId = getUserId(context);
        if (!TextUtils.isEmpty(localUserId) && localUserId.equals(userId)) {
            return getUserInfo(context, isFromServer, callBack);
        }

        // Example key "42_all_user_info"; the same map is filled here one user at a time and by
        // getFriendList in bulk.
        final String userInfoKey = getUserId(context) + "_all_user_info";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final HashMap<String, UserInfo> info = (HashMap<String, UserInfo>) helper.getAsObject(userInfoKey);

        if (!isFromServer) {
            if (callBack != null) {
                // Cache-only mode reports one entry from the map, null when either the map or this
                // user's entry is missing.
                callBack.onResponse(info == null ? null : info.get(userId));
            }
            return info != null ? info.get(userId) : null;
        } else {
            // Early delivery needs both the map and this user's entry, so a cached map without the
            // user gives no early call.
            if (info != null && callBack != null && info.get(userId) != null) {
                callBack.onResponse(info.get(userId));//将本地数据提前显示给用户
            }

            HttpUtils.get(context, Consts.GET_OTHER_USER_INFO_PATH, new HttpUtils.RequestParams("userId", userId), new HttpUtils.ResultCallback<ResultUserInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (callBack != null) {
                        // Error fallback follows the same two-level check: only a cached entry for
                        // this user replaces the error.
                        if (info == null || info.get(userId) == null) {
                            callBack.onError(e);
                        } else {
                            callBack.onResponse(info.get(userId));
                        }
                    }
                }

                @Override
                public void onResponse(Call call, ResultUserInfo response) {
                    if (response.isSuccessful()) {
                        UserInfo userInfo = response.getData();
                        // The id is overwritten with the requested one, so the reported and stored
                        // object always carries the id it was asked for.
                        userInfo.setUserId(userId);
                        if (callBack != null) {
                            callBack.onResponse(userInfo);
                        }

                        // The map is read again as it is cached now: on a miss a new single-entry map
                        // is written, otherwise it is changed and written back, so entries for other
                        // users are kept.
                        HashMap<String, UserInfo> info = (HashMap<String, UserInfo>) helper.getAsObject(userInfoKey);
                        if (info == null) {
                            HashMap<String, UserInfo> infos = new HashMap<>();
                            infos.put(userId, userInfo);
                            helper.put(userInfoKey, infos);
                        } else {
                            info.put(userId, userInfo);
                            helper.put(userInfoKey, info);

                        }

                        Uri url;
                        if (userInfo.getHeadPortrait() == null) {
                            url = null;
                        } else {
                            url = Uri.parse(userInfo.getHeadPortrait());
                        }
                        String name;
                        if (TextUtils.isEmpty(userInfo.getNoteName())) {
                            name = userInfo.getNickName();
                        } else {
                            name = userInfo.getNoteName();
                        }
                        // Same naming rule as the friend list: note name first, nickname
                        // otherwise.
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userId, name,
                                url));

                    } else {
                        // Here info is the entry-time snapshot from the outer scope, since the
                        // re-read map is local to the success branch.
                        if (info != null && callBack != null && info.get(userId) != null) {
                            callBack.onResponse(info.get(userId));
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            // Returns the cached entry from the snapshot, never the server result.
            return info != null ? info.get(userId) : null;
        }
    }

    /**
     * 获取新朋友列表
     */
    public List<ResultNewFriend.NewFriendItem> getNewFriendList(final Context context, boolean isFromServer, final OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>> callBack) {
        // Example key "42_new_friends_list"; unlike friends and groups, nothing is pushed to
        // RongIM and no conversations are touched.
        final String friendListKey = getUserId(context) + "_new_friends_list";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<ResultNewFriend.NewFriendItem> info = (ArrayList<ResultNewFriend.NewFriendItem>) helper.getAsObject(friendListKey);
        if (!isFromServer) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        } else {
            // Early cached delivery is unconditional on a cache hit; there is no
            // isShowLocalInfoFirst flag here.
            if (info != null && callBack != null) {
                callBack.onResponse(info);//将本地数据提前显示给用户
            }
            HttpUtils.get(context, Consts.GET_NEW_FRIEND_LIST_PATH, new HttpUtils.ResultCallback<ResultNewFriend>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (callBack != null) {
                        if (info != null) {
                            callBack.onResponse(info);
                        } else {
                            callBack.onError(e);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, ResultNewFriend response) {
                    if (response.isSuccessful()) {
                        ArrayList<ResultNewFriend.NewFriendItem> newFriendList = response.getData().getNewFriends();
                        // A null array becomes an empty list, so the cache is still overwritten
                        // and old requests disappear.
                        if (newFriendList == null) {
                            newFriendList = new ArrayList<>();
                        }
                        if (callBack != null) {
                            callBack.onResponse(newFriendList);
                        }
                        helper.put(friendListKey, newFriendList);
                    } else {
                        if (info != null && callBack != null) {
                            callBack.onResponse(info);

                        }
                        // handleError runs after the cached fallback, so the caller may see cached
                        // data before any error handling.
                        ResultBase.handleError(context, response);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        return info;
    }

    /**
     * 获取群组列表
     */
    public List<GroupInfo> getGroupList(final Context context, boolean isFromServer, final OnGetInfoCallBack<List<GroupInfo>> callBack, final boolean isShowLocalInfoFirst) {
        // Example key "42_group_info_list"; the own id is also sent as the userId request
        // parameter.
        final String groupListKey = getUserId(context) + "_group_info_list";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<GroupInfo> info = (ArrayList<GroupInfo>) helper.getAsObject(groupListKey);
        if (!isFromServer) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        } else {
            if (isShowLocalInfoFirst && info != null && callBack != null) {
                callBack.onResponse(info);//将本地数据提前显示给用户
            }
            HttpUtils.get(context, Consts.GET_GROUP_LIST_PATH, new HttpUtils.RequestParams("userId", getUserId(context)), new HttpUtils.ResultCallback<ResultGroupList>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (callBack != null) {
                        if (info != null) {
                            callBack.onResponse(info);
                        } else {
                            callBack.onError(e);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, ResultGroupList response) {
                    if (response.isSuccessful()) {
                        // Here the data is the list itself, while the friend list sits under
                        // getFriends; null again becomes empty.
                        ArrayList<GroupInfo> groupList = response.getData();
                        if (groupList == null) {
                            groupList = new ArrayList<>();
                        }
                        if (callBack != null) {
                            callBack.onResponse(groupList);
                        }
                        helper.put(groupListKey, groupList);
                        // Each group's name and portrait go to RongIM's group cache; the per-group
                        // detail map used by getGroupInfo is not updated here.
                        for (GroupInfo groupInfo : groupList) {
                            Uri url;
                            if (groupInfo.getGroupHeadPortrait() == null) {
                                url = null;
                            } else {
                                url = Uri.parse(groupInfo.getGroupHeadPortrait());
                            }
                            RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(groupInfo.getGroupId(), groupInfo.getGroupName(), url));
                        }

                        final List<GroupInfo> finalGroupList = groupList;
                        // Same pruning as getFriendList, but over GROUP conversations matched by
                        // group id, and with lookup errors ignored.
                        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                            @Override
                            public void onSuccess(List<Conversation> conversations) {
                                if (conversations != null) {
                                    for (Conversation c : conversations) {

                                        boolean isGroup = false;
                                        for (GroupInfo info : finalGroupList) {
                                            if (info.getGroupId().equals(c.getTargetId())) {
                                                isGroup = true;
                                                break;
                                            }
                                        }
                                        if (!isGroup) {
                                            CommonOperation.clearConversion(Conversation.ConversationType.GROUP, c.getTargetId());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        }, Conversation.ConversationType.GROUP);


                    } else {
                        // Rejected response: the cached list is repeated if present; unlike
                        // getFriendList, handleError is not called.
                        if (info != null && callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        return info;
    }

    /**
     * 获取一个组群的群组信息
     */
    public GroupInfo getGroupInfo(Context context, final String groupId, boolean isFromServer, final OnGetInfoCallBack<GroupInfo> callBack) {
        // One map per user keyed by group id, e.g. "42_group_info", holding every group fetched
        // through this method.
        final String groupInfokey = getUserId(context) + "_group_info";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final HashMap<String, GroupInfo> info = (HashMap<String, GroupInfo>) helper.getAsObject(groupInfokey);
        if (!isFromServer) {
            if (callBack != null) {
                callBack.onResponse(info == null ? null : info.get(groupId));
            }
            return info != null ? info.get(groupId) : null;
        } else {
            if (info != null && callBack != null && info.get(groupId) != null) {
                callBack.onResponse(info.get(groupId));//将本地数据提前显示给用户
            }
            HttpUtils.get(context, Consts.GET_GROUP_DETAIL_PATH, new HttpUtils.RequestParams("groupId", groupId), new HttpUtils.ResultCallback<ResultGroupInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (callBack != null) {
                        if (info == null || info.get(groupId) == null) {
                            callBack.onError(e);
                        } else {
                            callBack.onResponse(info.get(groupId));
                        }
                    }
                }

                @Override
                public void onResponse(Call call, ResultGroupInfo response) {
                    if (response.isSuccessful()) {
                        GroupInfo groupInfo = response.getData();
                        if (callBack != null) {
                            callBack.onResponse(groupInfo);
                        }
                        // Re-read so groups written since entry are kept; only this group's entry
                        // is replaced before writing back.
                        HashMap<String, GroupInfo> info = (HashMap<String, GroupInfo>) helper.getAsObject(groupInfokey);
                        if (info == null) {
                            HashMap<String, GroupInfo> infos = new HashMap<>();
                            infos.put(groupId, groupInfo);
                            helper.put(groupInfokey, infos);
                        } else {
                            info.put(groupId, groupInfo);
                            helper.put(groupInfokey, info);
                        }
                        Uri url;
                        if (groupInfo.getGroupHeadPortrait() == null) {
                            url = null;
                        } else {
                            url = Uri.parse(groupInfo.getGroupHeadPortrait());
                        }
                        // RongIM gets the id from the response, while the cache map is keyed by
                        // the requested groupId.
                        RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(groupInfo.getGroupId(), groupInfo.getGroupName(), url));

                    } else {
                        // Uses the entry-time snapshot, since the re-read map exists only in the
                        // success branch.
                        if (info != null && callBack != null && info.get(groupId) != null) {
                            callBack.onResponse(info.get(groupId));
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            return info != null ? info.get(groupId) : null;
        }
    }

    /**
     * 获取群组中的成员信息
     */
    public List<UserInfo> getGroupUserInfo(final Context context, final String groupId, boolean isFromServer, final OnGetInfoCallBack<List<UserInfo>> callBack) {
        // The key includes the group id, e.g. user "42" and group "g7" give
        // "42_g7_group_user_info", so each group's members are cached separately.
        final String groupUserInfoKey = getUserId(context) + "_" + groupId + "_group_user_info";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<UserInfo> info = (ArrayList<UserInfo>) helper.getAsObject(groupUserInfoKey);
        if (!isFromServer) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        } else {
            // Early delivery happens on any cache hit; there is no flag to suppress it.
            if (info != null && callBack != null) {
                callBack.onResponse(info);//将本地数据提前显示给用户
            }
            HttpUtils.get(context, Consts.GET_GROUP_MEMBERS_PATH, new HttpUtils.RequestParams("groupId", groupId), new HttpUtils.ResultCallback<ResultGroupUserInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (callBack != null) {
                        if (info != null) {
                            callBack.onResponse(info);
                        } else {
                            callBack.onError(e);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, ResultGroupUserInfo response) {
                    if (response.isSuccessful()) {
                        ArrayList<UserInfo> contactsList = response.getData();
                        if (contactsList == null) {
                            contactsList = new ArrayList<>();
                        }
                        if (callBack != null) {
                            callBack.onResponse(contactsList);
                        }
                        // Replaces this group's member list wholesale.
                        helper.put(groupUserInfoKey, contactsList);

                        // Name priority for RongIM: note name, then in-group nickname, then
                        // nickname; e.g. note "", in-group "Boss", nickname "Ann" gives "Boss".
                        for (UserInfo userInfo : contactsList) {
                            String name;
                            if (!TextUtils.isEmpty(userInfo.getNoteName())) {
                                name = userInfo.getNoteName();
                            } else if (!TextUtils.isEmpty(userInfo.getNickNameInGroup())) {
                                name = userInfo.getNickNameInGroup();
                            } else {
                                name = userInfo.getNickName();
                            }
                            // Entries are keyed by the group id and user id pair, so one user can
                            // carry a different name in each group.
                            io.rong.imkit.model.GroupUserInfo groupUserInfo = new io.rong.imkit.model.GroupUserInfo(groupId, userInfo.getUserId(), name);
                            //刷新融云的群成员信息缓存
                            RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                        }
                    } else {
                        // Rejected response: the cached list is repeated if present, with no error
                        // handling call.
                        if (info != null && callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        return info;
    }

    /**
     * Listener for every getter: onResponse may run zero, one or two times per call (cached, then
     * fresh), and onError only when a request fails with nothing cached; cache-only mode can pass
     * null.
     */
    public interface OnGetInfoCallBack<T> {
        void onResponse(T response);

        void onError(Exception e);
    }
}
