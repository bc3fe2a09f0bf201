/*
 * Drives the chat screen and the conversation list under Robolectric against a TestServer that is
 * started, and logged into as 13800000001, before each test, with the login's IM token connecting
 * RongIM. Tests open chats through RongIM.startConversation, send messages or pass incoming ones
 * to RongIM.deliver, then call idle() so work posted to the main looper runs before anything is
 * read. Rows are rebuilt straight from each ListView's adapter, and texts() flattens a row into
 * one string so assertions can use contains. Dialogs and started activities are read back from
 * Robolectric's shadows.
 */
package com.cy.ychat.android.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.ConversationActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.conversion.SearchAllActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.fragment.ConversationListFragmentEx;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.rc.message.GroupInviteConfimMessage;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.RedPackageOpenMessage;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Chats, the conversation list and incoming messages through the IM kit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * The Robolectric application, used as the context for the kit, for DataManager and for the
     * shadow that records started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the login below can be answered; its IM token then
        // connects RongIM with no callback.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        RongIM.connect(TestServer.login(app, "13800000001", "123456").getImToken(), null);
    }

    @Test
    public void sentTextShowsInTheChatAndInTheList() {
        // PRIVATE chats target user 10002 and GROUP chats target g1. Because the enum prints its
        // name, the texts become "你好PRIVATE" and "你好GROUP".
        for (Conversation.ConversationType type : new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP}) {
            Activity chat = open(type, type == Conversation.ConversationType.PRIVATE ? "10002" : "g1");
            // The input area is visible for both of these types, unlike the SYSTEM chat checked
            // further down.
            assertEquals(View.VISIBLE, chat.findViewById(R.id.rc_extension).getVisibility());
            ((TextView) chat.findViewById(R.id.rc_edit_text)).setText("你好" + type);
            chat.findViewById(R.id.rc_send).performClick();
            // The sent message reaches the chat's list only once the main looper has run. Each
            // pass opens a fresh chat activity, so exactly one row is expected per chat.
            idle();
            List<View> rows = rows(chat);
            assertEquals(1, rows.size());
            assertTrue(texts(rows.get(0)).contains("你好" + type));
        }
        ConversationListFragmentEx list = showList();
        List<View> rows = rows(list.getView());
        assertEquals(2, rows.size());
        // The group chat was sent to last and is expected at the top of the list, with the private
        // chat under it.
        assertTrue(texts(rows.get(0)).contains("你好GROUP"));
        assertTrue(texts(rows.get(1)).contains("你好PRIVATE"));
    }

    @Test
    public void listLeavesOutStrangersAndShowsDoNotDisturb() {
        // The result of the first call is ignored. The test then polls until the second call
        // returns a list, so friend data exists before any message arrives.
        DataManager.getInstance().getFriendList(app, true, null, false);
        assertTrue(TestServer.waitFor(() -> DataManager.getInstance().getFriendList(app, false, null, true) != null));
        // Four private messages arrive from four senders. The list built below must hold only
        // three rows, so one of these conversations is expected to be left out.
        deliver("10003", "PRIVATE", "10003", "kit:TxtMsg", "{\"content\":\"你好\"}");
        deliver("10005", "PRIVATE", "10005", "kit:TxtMsg", "{\"content\":\"请添加我为好友\"}");
        deliver("10002", "PRIVATE", "10002", "kit:TxtMsg", "{\"content\":\"在吗\"}");
        deliver("10004", "PRIVATE", "10004", "kit:TxtMsg", "{\"content\":\"在吗\"}");
        idle();
        // Do-not-disturb is set after the messages arrive and before the list is built, so the new
        // list reads the status when it draws its rows.
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "10002",
                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
        ConversationListFragmentEx list = showList();
        List<View> rows = rows(list.getView());
        assertEquals(3, rows.size());
        assertTrue(texts(rows.get(2)).contains("请添加我为好友"));
        // Row 1 is expected to be the muted chat: its unread badge stays visible but shows no
        // count, while row 0 shows the count 1.
        TextView doNotDisturb = rows.get(1).findViewById(R.id.rc_unread);
        assertEquals(View.VISIBLE, doNotDisturb.getVisibility());
        assertEquals("", doNotDisturb.getText().toString());
        assertEquals("1", ((TextView) rows.get(0).findViewById(R.id.rc_unread)).getText().toString());

        // Tapping the search area must start SearchAllActivity, which is read from the
        // application's shadow.
        list.getView().findViewById(R.id.flyt_search).performClick();
        assertEquals(SearchAllActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemChatHidesTheInput() {
        // A SYSTEM conversation with 10003 must hide the whole input area (GONE, not just
        // invisible).
        Activity chat = open(Conversation.ConversationType.SYSTEM, "10003");
        assertEquals(View.GONE, chat.findViewById(R.id.rc_extension).getVisibility());
    }

    @Test
    public void longTapDeletesRedPacketNoticeAndInvite() {
        // The three cards are sent to g1 before the chat opens, so the chat loads all three with
        // its history.
        MessageContent[] contents = {RedPackageMessage.obtain("rp1", "1", "红包", "恭喜发财", "点击领取", "0"),
                RedPackageOpenMessage.obtain("10002", "李四", "10001", "张三", "rp1", "0"),
                GroupInviteConfimMessage.obtain("i1", "李四邀请孙七入群", null)};
        for (MessageContent content : contents) {
            RongIM.getInstance().sendMessage(Message.obtain("g1", Conversation.ConversationType.GROUP, content), null, null, null);
        }
        Activity chat = open(Conversation.ConversationType.GROUP, "g1");
        // Each pass deletes the first row, so the count falls 3, 2, 1. The rows are rebuilt every
        // time because the adapter changes after each deletion.
        for (int left = 3; left > 0; left--) {
            assertEquals(left, rows(chat).size());
            View row = rows(chat).get(0);
            ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0).performLongClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView options = dialog.findViewById(R.id.rc_list);
            assertEquals("删除消息", options.getAdapter().getItem(0));
            // Picking option 0 ("删除消息") deletes the message. The idle lets the list drop the row
            // before the next count.
            options.performItemClick(null, 0, 0);
            idle();
        }
        assertEquals(0, rows(chat).size());
    }

    @Test
    public void incomingNoticesAndKickedOffline() {
        Events events = new Events();
        // EventBus.getDefault() is shared across tests, so the subscriber is unregistered in
        // finally even when a delivery throws.
        EventBus.getDefault().register(events);
        try {
            // A contact notice in a SYSTEM chat and a group notice in g1 must post exactly one
            // NewContactsMsg and one UpdateGroupInfo, in that order.
            deliver("10003", "SYSTEM", "10003", "kit:ContactNtf", "{\"message\":\"王五请求添加你为好友\"}");
            deliver("10002", "GROUP", "g1", "kit:GrpNtf", "{\"message\":\"李四修改了群名称\"}");
            idle();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(2, events.got.size());
        assertTrue(events.got.get(0) instanceof EventType.NewContactsMsg);
        assertTrue(((EventType.UpdateGroupInfo) events.got.get(1)).isGroupListNeed());

        // After the kick status is set, idle shows the dialog. Its positive button must start
        // WelcomeActivity with isKicked=true, leave an empty current user id and clear the stored
        // token.
        RongIM.setConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getBooleanExtra("isKicked", false));
        assertEquals("", RongIM.getInstance().getCurrentUserId());
        assertNull(DataManager.getInstance().readToken(app));
    }

    /**
     * Records events in the order EventBus hands them over. EventBus picks onEvent methods by
     * parameter type, so only these two event types are collected.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        public void onEvent(EventType.NewContactsMsg event) {
            got.add(event);
        }

        public void onEvent(EventType.UpdateGroupInfo event) {
            got.add(event);
        }
    }

    /** Opens a chat the way the app does, through the kit's startConversation. */
    private Activity open(Conversation.ConversationType type, String targetId) {
        // Under Robolectric, startConversation only records the intent. The test takes that intent
        // back and builds the activity from it.
        RongIM.startConversation(app, type, targetId, "聊天");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The action check confirms the recorded intent is the kit's conversation intent, not some
        // other activity start.
        assertEquals(RongIM.ACTION_CONVERSATION, intent.getAction());
        // setup() takes the activity through create, start and resume, so its views and list are
        // ready.
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    private ConversationListFragmentEx showList() {
        // A bare FragmentActivity hosts the fragment, so the list is checked without the app's
        // main screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragmentEx list = new ConversationListFragmentEx();
        // commitNow attaches the fragment at once, so getView() is not null when the caller reads
        // it. The idle then lets the list load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        idle();
        return list;
    }

    private static void deliver(String from, String type, String targetId, String objectName, String json) {
        // Every delivered message is addressed to 10001. For private chats the callers pass the
        // sender as the target id, and the JSON is sent as UTF-8 bytes.
        RongIM.deliver(from, "10001", type, targetId, objectName, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle() {
        // Runs every task queued on the main looper, including ones posted by the tasks it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> rows(Activity activity) {
        // Searches from the activity's content root, so it finds the chat's rc_list.
        return rows(activity.findViewById(android.R.id.content));
    }

    /** The list's rows as its adapter draws them. */
    private static List<View> rows(View root) {
        // Rows come from getView with a null convertView, so each one is freshly inflated and
        // never attached to the list. An empty adapter gives an empty list.
        ListView list = root.findViewById(R.id.rc_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static String texts(View view) {
        // A TextView gives its text and a ViewGroup gives each child's text followed by '|'. Any
        // other view gives "". For example, a group holding "a" and "b" yields "a|b|".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return text.toString();
    }
}
