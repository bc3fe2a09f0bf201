/*
 * Exercises DataManager's cached lookups, the HttpUtils request helpers and ResultPay.handleError
 * against a server started before each test. Most lookups take a flag to ask the server plus a
 * callback; the tests record every callback value into one list, in arrival order, and wait until
 * enough have arrived. Results are then checked in three places: the callback values,
 * DataManager's own answers with the flag off and no callback, and the IM client's user, group and
 * conversation data, which DataManager fills and prunes. Money errors are read from the server's
 * replies and its balances.
 */
package com.cy.ychat.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultNewFriend;
import com.cy.ychat.android.pojo.ResultPay;
import com.cy.ychat.android.pojo.ResultSamllCharge;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.storage.FileCacheHelper;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ychat.server.Server;
import ychat.server.State;

/**
 * DataManager, HttpUtils and ResultBase.handleError against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataManager dm = DataManager.getInstance();
    /** What the callbacks handed over, in order; "error" for onError. */
    private final List<Object> got = new ArrayList<>();

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    private <T> DataManager.OnGetInfoCallBack<T> record() {
        // Each callback appends what it receives; a failure appends the string "error", so errors
        // also count toward awaitGot.
        return new DataManager.OnGetInfoCallBack<T>() {
            @Override
            public void onResponse(T response) {
                got.add(response);
            }

            @Override
            public void onError(Exception e) {
                got.add("error");
            }
        };
    }

    private void awaitGot(final int count) {
        // Waits for at least count values, more may arrive; the list itself is the assertion
        // message, so a timeout shows what did come.
        assertTrue(got.toString(), TestServer.waitFor(() -> got.size() >= count));
    }

    private String imName(String userId) {
        return RongContext.getInstance().getUserInfoFromCache(userId).getName();
    }

    private List<String> privateConversations() {
        // Collects conversation target ids; the list is returned right after getConversationList,
        // so the assertions rely on the callback having run by then.
        final List<String> ids = new ArrayList<>();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    ids.add(c.getTargetId());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
        return ids;
    }

    @Test
    public void userInfoShowsTheCachedCopyThenTheServersOneAndFallsBackWhenTheServerIsDown() throws Exception {
        UserInfo me = TestServer.login(context, "13800000001", "123456");
        me.setNickName("旧名字");
        // Saves a copy with a changed nickname so the cached value can be told apart from the
        // server's.
        dm.saveUserInfo(context, me);

        // Asked to use the server, getUserInfo answers twice: first the cached copy, then the
        // server's; awaitGot(2) waits for both.
        dm.getUserInfo(context, true, this.<UserInfo>record());
        awaitGot(2);
        assertEquals("旧名字", ((UserInfo) got.get(0)).getNickName());
        assertEquals("张三", ((UserInfo) got.get(1)).getNickName());
        // The server's copy has replaced the local cache and the IM user cache.
        assertEquals("张三", dm.getUserInfo(context, false, null).getNickName());
        assertEquals("张三", imName("10001"));

        // With the server down, the second answer is the cached copy again, not an error.
        TestServer.setDown(true);
        try {
            got.clear();
            dm.getUserInfo(context, true, this.<UserInfo>record());
            awaitGot(2);
            assertEquals("张三", ((UserInfo) got.get(1)).getNickName());

            got.clear();
            dm.clearUserInfo(context);
            // With no cache and no server there is nothing to hand back, so the single answer is
            // the error.
            dm.getUserInfo(context, true, this.<UserInfo>record());
            awaitGot(1);
            assertEquals("error", got.get(0));
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the server down.
            TestServer.setDown(false);
        }
    }

    @Test
    public void friendListIsCachedMergedNamedByNoteNameAndClearsChatsWithNonFriends() {
        TestServer.login(context, "13800000001", "123456");
        RongIM.connect("im-10001", null);
        // Opens chats with friend 10002 and with 10005, who is not 10001's friend, to see which
        // chat the friend list keeps.
        RongIM.getInstance().sendMessage(Message.obtain("10002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null, null, null);
        RongIM.getInstance().sendMessage(Message.obtain("10005", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你是谁")), null, null, null);

        // Loading friends caches the list under a key prefixed with the user id, merges users into
        // the all-users map and removes private chats with non-friends.
        dm.getFriendList(context, true, this.<List<UserInfo>>record(), false);
        awaitGot(1);
        List<UserInfo> friends = (List<UserInfo>) got.get(0);
        assertEquals(2, friends.size());
        assertEquals("小李", friends.get(0).getNoteName());
        // Only the first friend has a note name, so the IM name is the note name for 10002 and the
        // nickname for 10004.
        assertNull(friends.get(1).getNoteName());
        assertEquals(2, ((List<UserInfo>) FileCacheHelper.get(context).getAsObject("10001_friends_list")).size());
        HashMap<String, UserInfo> all = (HashMap<String, UserInfo>) FileCacheHelper.get(context).getAsObject("10001_all_user_info");
        assertEquals("赵六", all.get("10004").getNickName());
        assertTrue(dm.isMyFriend(context, "10002"));
        assertEquals("小李", imName("10002"));
        assertEquals("赵六", imName("10004"));
        // Only the friend's chat remains.
        assertEquals("[10002]", privateConversations().toString());

        // a user without friends gets an empty list
        got.clear();
        // User 10005 has no friends and gets an empty list, not null or an error.
        TestServer.login(context, "13800000005", "123456");
        dm.getFriendList(context, true, this.<List<UserInfo>>record(), false);
        awaitGot(1);
        assertEquals(0, ((List<UserInfo>) got.get(0)).size());
    }

    @Test
    public void otherUserNewFriendsGroupsAndMembers() {
        TestServer.login(context, "13800000001", "123456");
        // With no callback the call only fills the cache, so the wait polls the cached lookup
        // until friend 10002 appears.
        dm.getFriendList(context, true, null, false);
        assertTrue(TestServer.waitFor(() -> dm.getUserInfoById(context, "10002", false, null) != null));

        // two other users fetched at once are both cached, beside the friends
        dm.getUserInfoById(context, "10003", true, this.<UserInfo>record());
        dm.getUserInfoById(context, "10005", true, this.<UserInfo>record());
        awaitGot(2);
        assertEquals("王五", dm.getUserInfoById(context, "10003", false, null).getNickName());
        assertEquals("孙七", dm.getUserInfoById(context, "10005", false, null).getNickName());
        // Fetching other users leaves the friend's entry and its note name in place.
        assertEquals("小李", dm.getUserInfoById(context, "10002", false, null).getNoteName());
        assertEquals("王五", imName("10003"));

        got.clear();
        dm.getNewFriendList(context, true, this.<List<ResultNewFriend.NewFriendItem>>record());
        awaitGot(1);
        ResultNewFriend.NewFriendItem item = ((List<ResultNewFriend.NewFriendItem>) got.get(0)).get(0);
        // The single request comes from 10003, with status 0 and isSender 0 as the server reports
        // them.
        assertEquals("10003 0 0", item.getUserId() + " " + item.getMakingStatus() + " " + item.getIsSender());

        // a chat of a group the user has left is cleared
        RongIM.connect("im-10001", null);
        // Chats in g1 and g9; only g1 is among 10001's groups, so loading groups keeps just its
        // chat.
        RongIM.getInstance().sendMessage(Message.obtain("g1", Conversation.ConversationType.GROUP, TextMessage.obtain("大家好")), null, null, null);
        RongIM.getInstance().sendMessage(Message.obtain("g9", Conversation.ConversationType.GROUP, TextMessage.obtain("再见")), null, null, null);
        got.clear();
        dm.getGroupList(context, true, this.<List<GroupInfo>>record(), false);
        awaitGot(1);
        assertEquals("周末聚会", ((List<GroupInfo>) got.get(0)).get(0).getGroupName());
        // The group's name also goes into the IM group cache.
        assertEquals("周末聚会", RongContext.getInstance().getGroupInfoFromCache("g1").getName());
        final List<String> groups = new ArrayList<>();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    groups.add(c.getTargetId());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.GROUP);
        assertEquals("[g1]", groups.toString());

        // two groups fetched at once are both cached
        State.Group other = new State.Group();
        other.groupId = "g2";
        other.groupName = "读书会";
        // Adds a second group to the server's state so two group fetches can run at once.
        server.state.groups.add(other);
        got.clear();
        dm.getGroupInfo(context, "g1", true, this.<GroupInfo>record());
        dm.getGroupInfo(context, "g2", true, this.<GroupInfo>record());
        awaitGot(2);
        assertEquals("读书会", dm.getGroupInfo(context, "g2", false, null).getGroupName());
        GroupInfo group = dm.getGroupInfo(context, "g1", false, null);
        // For g1: 10001 is master (1), the group has 3 members, and 10001's nickname in it is
        // shown.
        assertEquals("1 3 老张", group.getAmIMaster() + " " + group.getMemberQuantity() + " " + group.getMyNickNameInGroup());

        got.clear();
        dm.getGroupUserInfo(context, "g1", true, this.<List<UserInfo>>record());
        awaitGot(1);
        // All three members come back and their group display names go into the IM cache.
        assertEquals(3, ((List<UserInfo>) got.get(0)).size());
        // note name, then nickname in the group, then nickname
        assertEquals("小李", RongContext.getInstance().getGroupUserInfoFromCache("g1", "10002").getNickname());
        assertEquals("老张", RongContext.getInstance().getGroupUserInfoFromCache("g1", "10001").getNickname());
        assertEquals("赵六", RongContext.getInstance().getGroupUserInfoFromCache("g1", "10004").getNickname());
        // the members are cached per group
        assertNull(dm.getGroupUserInfo(context, "g2", false, null));
    }

    @Test
    public void unknownUserAlertQuitsAndOtherErrorsToast() {
        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The activity is opened before logging in as 10002; handleError needs it to show its
        // toasts and dialogs.
        TestServer.login(context, "13800000002", "123456");

        RequestPay pay = new RequestPay(context);
        pay.setToUserId("10001");
        pay.setMoney(100);
        pay.setPayPassword(FileUtils.MD5("000000"));
        // A red packet with a wrong pay password; handleError turns the reply's error into a
        // toast.
        HttpUtils.postJson(Consts.SEND_SINGLE_RP_PATH, pay, new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, ResultPay response) {
                ResultPay.handleError(activity, response);
            }

            @Override
            public void onFinish() {
            }
        });
        assertTrue(TestServer.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));

        // An unknown token makes the friend-list request end in a dialog rather than a toast.
        dm.saveToken(context, "no-such-token");
        dm.getFriendList(activity, true, null, false);
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog clears the saved token and starts WelcomeActivity with "isKicked"
        // true.
        assertNull(dm.readToken(context));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isKicked", false));
    }

    private String pay(String path, String toUserId, long money, String payPassword) {
        RequestPay pay = new RequestPay(context);
        pay.setToUserId(toUserId);
        pay.setMoney(money);
        pay.setPayType(0);
        pay.setPayPassword(FileUtils.MD5(payPassword));
        // A one-element array lets the anonymous callback write its result; the wait ends once any
        // outcome is there: "ok" plus the trading id, the server's error text, or the exception.
        final String[] error = new String[1];
        HttpUtils.postJson(path, pay, new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call call, Exception e) {
                error[0] = "onError " + e;
            }

            @Override
            public void onResponse(Call call, ResultPay response) {
                error[0] = response.isSuccessful() ? "ok " + response.getData().getTradingId() : response.getError();
            }

            @Override
            public void onFinish() {
            }
        });
        assertTrue(TestServer.waitFor(() -> error[0] != null));
        return error[0];
    }

    @Test
    public void moneyErrorsLeaveTheBalance() {
        TestServer.login(context, "13800000002", "123456");
        // "000000" is the wrong pay password for 10002; the other cases use "666666".
        assertEquals("支付密码错误", pay(Consts.SEND_SINGLE_RP_PATH, "10001", 100, "000000"));
        // 5001 cents is one more than 10002's 5000.
        assertEquals("余额不足", pay(Consts.SEND_SINGLE_RP_PATH, "10001", 5001, "666666"));
        // A transfer and a red packet to oneself are both refused, each with its own message.
        assertEquals("不能给自己转账", pay(Consts.TRANSFER_TO_USER_PATH, "10002", 100, "666666"));
        assertEquals("不能给自己发红包", pay(Consts.SEND_SINGLE_RP_PATH, "10002", 100, "666666"));

        final long[] balance = {-1};
        HttpUtils.get(context, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, ResultSamllCharge response) {
                balance[0] = response.getData().getSmallChange();
            }

            @Override
            public void onFinish() {
            }
        });
        assertTrue(TestServer.waitFor(() -> balance[0] >= 0));
        // After the four refused payments the balance is still 5000 cents.
        assertEquals(5000, balance[0]);

        // a user without a pay password is told to set one
        TestServer.login(context, "13800000003", "123456");
        // 10003 has no pay password, so the payment is refused with a prompt to set one.
        assertEquals("请先设置支付密码", pay(Consts.TRANSFER_TO_USER_PATH, "10001", 100, "123456"));
    }
}
