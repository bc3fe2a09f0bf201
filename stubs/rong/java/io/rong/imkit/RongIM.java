// Stand-in for the IM kit's RongIM: connection, the process's in-memory message store, message
// types and their item providers, and the kit's server side (deliver, setConnectionStatus).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.NotificationMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    /** The app's conversation activity answers this action (intent filter with DEFAULT category in its manifest). */
    public static final String ACTION_CONVERSATION = "io.rong.imkit.intent.action.CONVERSATION";

    private static final RongIM sInstance = new RongIM();
    private static final Map<String, Class<? extends MessageContent>> sTypes = new HashMap<>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> sProviders = new HashMap<>();
    private static RongIMClient.OnReceiveMessageListener sReceiveListener;
    private static RongIMClient.ConnectionStatusListener sStatusListener;
    private static String sUserId;
    private static int sLastMessageId;
    /** Messages by the user they belong to, oldest first. */
    private static final Map<String, List<Message>> sStore = new HashMap<>();
    private static final Map<String, Integer> sUnread = new HashMap<>();
    /** Open views, redrawn after every change of the store or the caches. */
    private static final List<Runnable> sOpenViews = new ArrayList<>();

    public static RongIM getInstance() {
        return sInstance;
    }

    /** Starts the kit for this process: an empty store, the kit's own types and the default module. */
    public static void init(Context context) {
        sUserId = null;
        sLastMessageId = 0;
        sStore.clear();
        sUnread.clear();
        sOpenViews.clear();
        sTypes.clear();
        sProviders.clear();
        RongContext.getInstance().clear();
        RongExtensionManager.getInstance().init();
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(ContactNotificationMessage.class);
        registerMessageType(GroupNotificationMessage.class);
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        NotificationMessageItemProvider notification = new NotificationMessageItemProvider();
        registerMessageTemplate(notification);
        sProviders.put(GroupNotificationMessage.class, notification);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        sTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        sProviders.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The provider registered for a content class, or null. */
    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentClass) {
        return sProviders.get(contentClass);
    }

    /** Connects the user an IM token ("im-" + user id) was issued to. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // No server is reached: the user id is cut from the token itself and success is reported
        // before connect returns. The IM kit sends the token to its server and reports the outcome
        // asynchronously.
        if (token == null || !token.startsWith("im-")) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.TOKEN_INCORRECT);
            }
            return;
        }
        sUserId = token.substring(3);
        if (callback != null) {
            callback.onSuccess(sUserId);
        }
        setConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    /**
     * isCacheUserInfo is ignored here, and the same holds for the flags of the group and
     * group-member providers below; the IM kit uses these flags to decide whether to keep the
     * provider's answers in its cache.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().mUserInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongContext.getInstance().mGroupInfoProvider = provider;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        RongContext.getInstance().mGroupUserInfoProvider = provider;
    }

    public void logout() {
        // Only the user id is dropped, and the status listener hears nothing. The IM kit's logout
        // also disconnects from the server and stops push notifications.
        sUserId = null;
    }

    public String getCurrentUserId() {
        return sUserId == null ? "" : sUserId;
    }

    // ---- the kit's server side ----

    /**
     * The server reports a change of the connection, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT when the user
     * logs in elsewhere; anything but CONNECTED disconnects. The listener hears it on the main thread.
     */
    public static void setConnectionStatus(final RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            sUserId = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sStatusListener != null) {
                    sStatusListener.onChanged(status);
                }
            }
        });
    }

    /**
     * The server hands a message to toUserId: if that is the connected user, it is stored as received
     * (type by its object name, content by the type's byte[] constructor) and given to the receive
     * listener, on the main thread. conversationType is PRIVATE, GROUP or SYSTEM.
     */
    public static void deliver(final String fromUserId, final String toUserId, final String conversationType,
                               final String targetId, final String objectName, final byte[] content) {
        post(new Runnable() {
            @Override
            public void run() {
                MessageContent messageContent = decode(objectName, content);
                if (messageContent == null || sUserId == null || !sUserId.equals(toUserId)) {
                    return;
                }
                Message message = Message.obtain(targetId, Conversation.ConversationType.valueOf(conversationType), messageContent);
                message.setObjectName(objectName);
                message.setMessageDirection(Message.MessageDirection.RECEIVE);
                message.setSenderUserId(fromUserId);
                message.setSentTime(System.currentTimeMillis());
                int flag = messageContent.getClass().getAnnotation(MessageTag.class).flag();
                if ((flag & MessageTag.ISPERSISTED) != 0) {
                    message.setMessageId(++sLastMessageId);
                    store().add(copy(message));
                }
                if ((flag & MessageTag.ISCOUNTED) != 0) {
                    String key = unreadKey(message.getConversationType(), targetId);
                    sUnread.put(key, unread(key) + 1);
                }
                if (sReceiveListener != null) {
                    sReceiveListener.onReceived(message, 0);
                }
                refreshViews();
            }
        });
    }

    // ---- messages ----

    /**
     * Gives the message an id, SEND and the time, passes its content over the wire (encode and the
     * registered type's byte[] constructor), stores it and redraws the open views.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored, and onAttached and onSuccess both run before this
        // method returns. The IM kit sends the message to its server and calls onSuccess only
        // after the server has accepted it.
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        MessageContent sent = tag == null ? null : decode(tag.value(), message.getContent().encode());
        if (sUserId == null || sent == null) {
            if (callback != null) {
                callback.onError(message, sUserId == null ? RongIMClient.ErrorCode.NOT_CONNECTED : RongIMClient.ErrorCode.UNKNOWN);
            }
            return;
        }
        message.setObjectName(tag.value());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(sUserId);
        message.setSentTime(System.currentTimeMillis());
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
            message.setMessageId(++sLastMessageId);
            store().add(copy(message));
        }
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
        refreshViews();
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        Set<Integer> ids = new HashSet<>();
        for (int id : messageIds) {
            ids.add(id);
        }
        for (Iterator<Message> it = store().iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getMessageId())) {
                it.remove();
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
        refreshViews();
    }

    /**
     * Up to count messages of the conversation older than oldestMessageId (-1 or 0: from the newest),
     * newest first, of the type objectName only (null: every type).
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId,
                                   int count, RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        List<Message> all = store();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            Message message = all.get(i);
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)
                    && (objectName == null || objectName.equals(message.getObjectName()))
                    && (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId)) {
                result.add(copy(message));
            }
        }
        callback.onSuccess(result);
    }

    /** Conversations of the given types (none given: all), the latest first. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        List<Message> all = store();
        for (int i = all.size() - 1; i >= 0; i--) {
            Message message = all.get(i);
            String key = unreadKey(message.getConversationType(), message.getTargetId());
            if ((types.length == 0 || Arrays.asList(types).contains(message.getConversationType())) && seen.add(key)) {
                result.add(new Conversation(message.getConversationType(), message.getTargetId(), copy(message), unread(key)));
            }
        }
        callback.onSuccess(result);
    }

    /** Saves new content for a stored message. */
    public void setMessageContent(int messageId, MessageContent content, RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = false;
        for (Message message : store()) {
            if (message.getMessageId() == messageId) {
                message.setContent(decode(message.getObjectName(), content.encode()));
                found = true;
            }
        }
        if (callback != null) {
            callback.onSuccess(found);
        }
        refreshViews();
    }

    /** Removes all messages of a conversation, so it also leaves the conversation list. */
    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        for (Iterator<Message> it = store().iterator(); it.hasNext(); ) {
            Message message = it.next();
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                it.remove();
            }
        }
        sUnread.remove(unreadKey(type, targetId));
        if (callback != null) {
            callback.onSuccess(true);
        }
        refreshViews();
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        sUnread.remove(unreadKey(type, targetId));
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongContext.getInstance().mNotifyStatus.put(ConversationKey.obtain(targetId, type), status);
        if (callback != null) {
            callback.onSuccess(status);
        }
        refreshViews();
    }

    // ---- info caches ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().mUsers.put(userInfo.getUserId(), userInfo);
        refreshViews();
    }

    public void refreshGroupInfoCache(Group group) {
        RongContext.getInstance().mGroups.put(group.getId(), group);
        refreshViews();
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        RongContext.getInstance().mGroupUsers.put(groupUserInfo.getGroupId() + "|" + groupUserInfo.getUserId(), groupUserInfo);
        refreshViews();
    }

    // ---- opening a conversation ----

    public static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(ACTION_CONVERSATION).setPackage(context.getPackageName());
        intent.putExtra("conversationType", type);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info != null) {
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public static void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /** An open view registers what redraws it; the kit runs it on the main thread after each change. */
    public static void addOpenView(Runnable refresh) {
        sOpenViews.add(refresh);
    }

    public static void removeOpenView(Runnable refresh) {
        sOpenViews.remove(refresh);
    }

    // ---- helpers ----

    private static List<Message> store() {
        List<Message> messages = sStore.get(sUserId);
        if (messages == null) {
            messages = new ArrayList<>();
            sStore.put(sUserId, messages);
        }
        return messages;
    }

    private static String unreadKey(Conversation.ConversationType type, String targetId) {
        return sUserId + "|" + type + "|" + targetId;
    }

    private static int unread(String key) {
        Integer count = sUnread.get(key);
        return count == null ? 0 : count;
    }

    /** The content the registered type builds from the wire form, or null for an unknown type. */
    private static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = sTypes.get(objectName);
        if (type == null || data == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A stored message is handed out as a copy, its content read back from the wire form. */
    private static Message copy(Message message) {
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(),
                decode(message.getObjectName(), message.getContent().encode()));
        copy.setMessageId(message.getMessageId());
        copy.setMessageDirection(message.getMessageDirection());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setObjectName(message.getObjectName());
        copy.setSentTime(message.getSentTime());
        return copy;
    }

    private static void refreshViews() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable view : new ArrayList<>(sOpenViews)) {
                    view.run();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
