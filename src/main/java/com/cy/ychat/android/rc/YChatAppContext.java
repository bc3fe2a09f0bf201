/*
 * Process-wide singleton that plugs the app into the RongIM SDK: on creation it registers itself
 * as message listener, connection listener and user, group and group-member info provider, and it
 * keeps a static list of open activities. Incoming messages are turned into EventBus events, info
 * lookups are handed to DataManager, and a kicked-offline status leads through an alert to quit(),
 * which logs out, clears the stored token and restarts at WelcomeActivity in a fresh task.
 * init(Context) must run before getInstance() or any of these callbacks are used.
 */
package com.cy.ychat.android.rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.util.LogUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class YChatAppContext implements RongIM.UserInfoProvider, RongIM.GroupUserInfoProvider, RongIM.GroupInfoProvider,
        RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {

    /**
     * Null until init runs; getInstance() returns it without creating it, so calls made before
     * init get null.
     */
    private static YChatAppContext mYChatAppContext;
    /**
     * Kept for the life of the singleton and used for DataManager calls, the kick alert and
     * starting WelcomeActivity in quit().
     */
    private Context mContext;
    /**
     * Filled by pushActivity; although static, it is created in the constructor, so it exists only
     * after init. add does not check for duplicates.
     */
    private static List<Activity> mActivities;

    private YChatAppContext(Context context) {
        mContext = context;
        mActivities = new ArrayList<>();
        initListener();
    }

    public static void init(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from each creating one. Later calls with
        // a different Context are ignored.
        if (mYChatAppContext == null) {
            synchronized (YChatAppContext.class) {
                if (mYChatAppContext == null) {
                    mYChatAppContext = new YChatAppContext(context);
                }
            }
        }
    }

    public static YChatAppContext getInstance() {
        return mYChatAppContext;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        // Only an activity that was pushed is finished and removed; an unknown one is left
        // untouched, not even finished.
        if (mActivities.contains(activity)) {
            activity.finish();
            mActivities.remove(activity);
        }
    }


    public void popActivity(String className) {
        // Matches on the fully qualified class name and acts on the first match only; the break
        // right after remove is required, since continuing the for-each over the modified list
        // would throw ConcurrentModificationException.
        for (Activity activity : mActivities) {
            if (className.equals(activity.getClass().getName())) {
                activity.finish();
                mActivities.remove(activity);
                break;
            }
        }
    }

    public void popAllActivity() {
        for (Activity activity : mActivities) {
            if (null != activity) {
                activity.finish();
            }
        }
        // Cleared in one step after the loop, because removing entries inside the for-each would
        // fail.
        mActivities.clear();
    }


    private void initListener() {
        RongIM.setOnReceiveMessageListener(this);
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setGroupUserInfoProvider(this, true);
        RongIM.setConnectionStatusListener(this);
    }

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left    剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof ContactNotificationMessage) {
            EventBus.getDefault().post(new EventType.NewContactsMsg());
        }

        if (messageContent instanceof GroupNotificationMessage) {
            // All three flags are true for every group notification, whatever kind of change it
            // reports.
            EventBus.getDefault().post(new EventType.UpdateGroupInfo(true, true, true));
        }
        if (messageContent instanceof RedPackageMessage) {
            RedPackageMessage redPackageMessage = (RedPackageMessage) messageContent;
            // Red-package messages are only logged by type; nothing else is done with them here.
            LogUtils.d(redPackageMessage.getBribery_Type());
        }
        return false;
    }

    /**
     * 获取用户信息。
     *
     * @param userId 用户 Id。
     * @return 始终返回 null。
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // The callback passed is null and the method returns null, so it triggers the DataManager
        // lookup but hands nothing to RongIM itself.
        DataManager.getInstance().getUserInfoById(mContext, userId, true, null);
        return null;

    }


    /**
     * 获取群组信息。
     *
     * @param groupId 群组 Id。
     * @return 始终返回 null。
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // groupId is not passed on; the whole group list is requested instead, again with a null
        // callback.
        DataManager.getInstance().getGroupList(mContext, true, null, true);
        return null;
    }

    /**
     * 获取群组用户成员信息。
     *
     * @param groupId 群组 Id。
     * @param userId  用户 Id。
     * @return 始终返回 null。
     */
    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // Only groupId is passed on; userId goes unused.
        DataManager.getInstance().getGroupUserInfo(mContext, groupId, true, null);
        return null;
    }

    /**
     * 连接状态变化；被其他设备登录踢下线时弹窗提示并退出登录。
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only being kicked by another client is acted on; every other status change is ignored.
        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            // Built on the stored context with the same text ResultBase.handleError uses; the
            // button's only action is quit(true).
            CustomDialog.alert(mContext, "\u4f60\u7684\u8373\u804a\u5e10\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\u3002\u8bf7\u7559\u610f\u8fd9\u662f\u4e0d\u662f\u4f60\u672c\u4eba\u7684\u64cd\u4f5c\u3002", "确定", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    quit(true);
                }
            }).show();
        }
    }

    public void quit(boolean kicked) {
        // Logs out of RongIM, then clears the saved token through DataManager, before the welcome
        // screen is opened.
        RongIM.getInstance().logout();
        DataManager.getInstance().clearToken(mContext);
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        intent.putExtra("isKicked", kicked);
        // NEW_TASK is required because mContext may not be an Activity, and CLEAR_TASK finishes
        // the existing task so no earlier screen stays on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);

    }
}
