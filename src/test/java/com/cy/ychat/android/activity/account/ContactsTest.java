package com.cy.ychat.android.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.ConversationActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.conversion.SearchAllActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.fragment.ContactsFragment;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.DensityUtils;
import com.cy.ychat.android.view.CustomIndexBar;
import com.cy.ychat.android.view.MorePopWindow;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import ychat.server.Server;

/** Contacts, friends, groups, search and QR codes, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private Application app;
    private Server server;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // This saves the token that the app's requests need.
        TestServer.login(app, "13800000001", "123456");
    }

    @Test
    public void contactsSortedByPinyinWithLettersAndIndexJump() throws Exception {
        server.state.makeFriends("10001", "10005", null);
        // Two more friends are added: 10005 with no note, and 10003 under the note 7号, which does
        // not start with a letter.
        server.state.makeFriends("10001", "10003", "7号");
        ContactsFragment contacts = contacts();
        ListView lv = contacts.getView().findViewById(R.id.lv_data);
        // Rows sort by the pinyin of the name shown, a letter appears only on the first row of its
        // group, and 7号 falls under #.
        assertTrue(TestServer.waitFor(() -> rows(lv).equals("S 孙七|X 小李|Z 赵六|# 7号|")));
        CustomIndexBar bar = contacts.getView().findViewById(R.id.cub_index);
        Field index = CustomIndexBar.class.getDeclaredField("mIndexDatas");
        index.setAccessible(true);
        // The index holds ↑ followed by only the letters in use.
        assertEquals("[↑, S, X, Z, #]", index.get(bar).toString());

        // Each index entry is taken as 15sp high, and top is the centered offset of the five
        // entries, rounded down to a whole entry. For example, a bar 1000 px tall with h = 45
        // gives (1000 - 225) / 2 = 387, then 387 / 45 = 8, so top = 360.
        int h = DensityUtils.sp2px(app, 15);
        int top = (bar.getMeasuredHeight() - 5 * h) / 2 / h * h;
        long t = SystemClock.uptimeMillis();
        // A touch at the middle of entry 3 picks Z, which follows ↑, S and X.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, top + 3 * h + h / 2f, 0));
        // This lets the posted selection run.
        TestServer.waitFor(() -> true);
        // Z's first row is data row 2, and the list has a header view in front of it, so its list
        // position is 3.
        assertEquals(2 + 1, lv.getSelectedItemPosition());
    }

    @Test
    public void emptyNamesAndARemadeListKeepUpdating() {
        // an empty note name stands for none; a friend with an empty nickname files under #
        server.state.friend("10001", "10004").noteName = "";
        server.state.makeFriends("10001", "10005", null);
        server.state.user("10005").nickName = "";
        ContactsFragment contacts = contacts();
        // 10005 then shows as "# |": it files under # with an empty name.
        assertTrue(TestServer.waitFor(() -> rows(contacts.getView().findViewById(R.id.lv_data)).equals("X 小李|Z 赵六|# |")));

        // the list's view is made again (as when it comes back from the back stack), then the friends change
        contacts.getFragmentManager().beginTransaction().detach(contacts).commitNow();
        contacts.getFragmentManager().beginTransaction().attach(contacts).commitNow();
        server.state.makeFriends("10001", "10003", "7号");
        // The update event makes the fragment load the friends again into its current list view.
        EventBus.getDefault().post(new EventType.UpdateFriendsList());
        assertTrue(TestServer.waitFor(() -> rows(contacts.getView().findViewById(R.id.lv_data)).equals("X 小李|Z 赵六|# |7号|")));
    }

    @Test
    public void indexBarTakesATouchBeforeTheListArrives() throws Exception {
        // While the server is down the friend list never arrives, so the bar keeps its default
        // letters.
        TestServer.setDown(true);
        try {
            ContactsFragment contacts = contacts();
            CustomIndexBar bar = contacts.getView().findViewById(R.id.cub_index);
            // the default letters ↑ A … Z #: a touch in the middle shows one of them
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, bar.getMeasuredHeight() / 2f, 0));
            TextView letter = contacts.getView().findViewById(R.id.tv_dialog);
            // The touched letter appears in the overlay.
            assertEquals(View.VISIBLE, letter.getVisibility());
            assertTrue(letter.getText().toString(), letter.getText().toString().matches("[A-Z]"));
        } finally {
            // Restarting in finally keeps the server up for the tests that follow, even when an
            // assertion fails.
            TestServer.setDown(false);
        }
    }

    @Test
    public void headerOpensSearchNewFriendsAndGroups() {
        ContactsFragment contacts = contacts();
        View header = contacts.getView();
        // This asks for the pending requests to be loaded again; the seed has one.
        EventBus.getDefault().post(new EventType.UpdateNewFriendsList());
        TextView badge = header.findViewById(R.id.tv_new_friend);
        assertTrue(TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());

        header.findViewById(R.id.flyt_search).performClick();
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class, next()).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("小");
        ListView found = search.findViewById(R.id.lv_data);
        // The search fills its list from what is typed, with no wait.
        assertEquals("小李|", rows(found));
        shadowOf(found).performItemClick(0);
        assertChat(next(), Conversation.ConversationType.PRIVATE, "10002");

        header.findViewById(R.id.flyt_group).performClick();
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, next()).setup().get();
        ListView lv = groups.findViewById(R.id.lv_data);
        // The group list loads from the server, so the test waits for its row.
        assertTrue(TestServer.waitFor(() -> lv.getCount() == 1));
        assertEquals("周末聚会|", rows(lv));
        shadowOf(lv).performItemClick(0);
        assertChat(next(), Conversation.ConversationType.GROUP, "g1");

        // accepting the one pending request clears the badge
        header.findViewById(R.id.flyt_new_friend).performClick();
        AddFriendNewFriendListActivity list = Robolectric.buildActivity(AddFriendNewFriendListActivity.class, next()).setup().get();
        accept(list, "王五", "");
        // After accepting, the badge becomes INVISIBLE rather than GONE.
        assertTrue(TestServer.waitFor(() -> badge.getVisibility() == View.INVISIBLE));
    }

    @Test
    public void freshlyLoggedInUserFindsTheirGroupInSearch() {
        MainActivity main = TestServer.loginToMain("13800000001", "123456");
        // The main screen loads the groups in the background, and the search reads that cache.
        assertTrue(TestServer.waitFor(() -> DataManager.getInstance().getGroupList(app, false, null, false) != null));
        // the search box of the 消息 tab, shown first
        main.findViewById(R.id.flyt_search).performClick();
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class, next()).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("周末");
        ListView found = search.findViewById(R.id.lv_data);
        assertEquals("周末聚会|", rows(found));
        shadowOf(found).performItemClick(0);
        assertChat(next(), Conversation.ConversationType.GROUP, "g1");
    }

    @Test
    public void friendRowOpensInfoThenChat() {
        ListView lv = contacts().getView().findViewById(R.id.lv_data);
        // getCount includes the header view, so 3 means a header and two friends, and position 1
        // is the first friend, 小李 (10002).
        assertTrue(TestServer.waitFor(() -> lv.getCount() == 3));
        lv.getAdapter().getView(1, null, lv).performClick();
        Intent intent = next();
        assertEquals("10002", ((UserInfoBrief) intent.getSerializableExtra("user_info_brief")).getUserId());
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        TextView action = info.findViewById(R.id.tv_action);
        // The button reads 发消息 only after the info has loaded and shows that the user is a friend.
        assertTrue(TestServer.waitFor(() -> action.getText().toString().equals("发消息")));
        assertEquals("小李", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        action.performClick();
        assertChat(next(), Conversation.ConversationType.PRIVATE, "10002");
    }

    @Test
    public void searchByPhoneAndPlatformCodeAndMiss() {
        AddFriendSearchActivity search = Robolectric.setupActivity(AddFriendSearchActivity.class);
        // Each pair is a query and the user it must find: first by phone number, then by a "yc"
        // platform code.
        String[][] cases = {{"13800000003", "10003"}, {"yc10005", "10005"}};
        for (String[] c : cases) {
            ((EditText) search.findViewById(R.id.edt_search)).setText(c[0]);
            search.findViewById(R.id.tv_right).performClick();
            assertEquals(c[1], ((UserInfoBrief) next().getSerializableExtra("user_info_brief")).getUserId());
        }
        ((EditText) search.findViewById(R.id.edt_search)).setText("13900000000");
        search.findViewById(R.id.tv_right).performClick();
        assertTrue(TestServer.waitFor(() -> "没有找到该用户".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void requestThenAcceptWithNoteName() {
        // Connects IM as 10005 so the request's notification can be seen arriving on that side.
        RongIM.connect("im-10005", null);
        ContactInfoActivity info = info("10005");
        TextView action = info.findViewById(R.id.tv_action);
        assertEquals("添加到通讯录", action.getText().toString());
        action.performClick();
        assertTrue(TestServer.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast())));
        // the request reached 孙七 as a contact notification
        assertTrue(TestServer.waitFor(() -> RongIM.getInstance().getCurrentUserId().equals("10005") && systemChats() == 1));

        // Switches the saved login to 10005 so the request can be accepted from that side.
        TestServer.login(app, "13800000005", "123456");
        ContactsFragment contacts = contacts();
        AddFriendNewFriendListActivity list = Robolectric.setupActivity(AddFriendNewFriendListActivity.class);
        accept(list, "张三", "老张");
        ListView lv = contacts.getView().findViewById(R.id.lv_data);
        // The new friend is listed under the note given when accepting, and filed by that note's
        // pinyin.
        assertTrue(TestServer.waitFor(() -> rows(lv).equals("L 老张|")));
        assertNotNull(server.state.friend("10001", "10005"));
    }

    @Test
    public void phoneContactsMatched() {
        // A fake phone book: moveToNext steps i through the numbers, and getString ignores the
        // column it is given.
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
            // The formatted number must still match user 10004 (赵六), while the other number
            // matches no user.
            private final String[] phones = {"+86 138-0000-0004", "13912345678"};
            private int i = -1;

            @Override
            public boolean moveToNext() {
                return ++i < phones.length;
            }

            @Override
            public String getString(int column) {
                return phones[i];
            }

            @Override
            public void close() {
            }
        });
        AddFreindPhoneContactsActivity activity = Robolectric.setupActivity(AddFreindPhoneContactsActivity.class);
        ListView lv = activity.findViewById(R.id.lv_data);
        assertTrue(TestServer.waitFor(() -> lv.getCount() == 1));
        assertEquals("赵六  13800000004|", rows(lv));
        shadowOf(lv).performItemClick(0);
        assertEquals("10004", ((UserInfoBrief) next().getSerializableExtra("user_info_brief")).getUserId());
    }

    @Test
    public void createGroupFromMorePopWindow() {
        MainActivity main = TestServer.loginToMain("13800000001", "123456");
        assertTrue(TestServer.waitFor(() -> DataManager.getInstance().getFriendList(app, false, null, false) != null));
        new MorePopWindow(main).getContentView().findViewById(R.id.llyt_group).performClick();
        Intent intent = next();
        // The group-creation entry opens the friend picker with type 0.
        assertEquals(0, intent.getIntExtra("type", -1));
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class, intent).setup().get();
        select.findViewById(R.id.tv_right).performClick();
        // Confirming with nobody checked is refused.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        ListView lv = select.findViewById(R.id.lv_data);
        // Checks the first two friends; together with the creator, the group has three members.
        lv.setItemChecked(0, true);
        lv.setItemChecked(1, true);
        select.findViewById(R.id.tv_right).performClick();
        Intent chat = next();
        String groupId = chat.getStringExtra("targetId");
        assertChat(chat, Conversation.ConversationType.GROUP, groupId);
        assertEquals(3, server.state.group(groupId).members.size());
        // its group notice has the main screen fetch every group again, and both stay cached
        assertTrue(TestServer.waitFor(() -> DataManager.getInstance().getGroupInfo(app, groupId, false, null) != null
                && DataManager.getInstance().getGroupInfo(app, "g1", false, null) != null));
    }

    @Test
    public void mentionReturnsPickedMembers() {
        // right after a login: the main screen loads the groups
        TestServer.loginToMain("13800000001", "123456");
        assertTrue(TestServer.waitFor(() -> DataManager.getInstance().getGroupInfo(app, "g1", false, null) != null));
        // Opens the group chat; next() pops the intent it starts.
        RongIM.startGroupChat(app, "g1", "周末聚会");
        Activity chat = Robolectric.buildActivity(ConversationActivity.class, next()).setup().get();
        EditText input = chat.findViewById(R.id.rc_edit_text);
        // Typing @ in the group chat opens the member picker for a result, with type 4.
        input.append("@");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(4, pick.intent.getIntExtra("type", -1));
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class, pick.intent).setup().get();
        ((ListView) select.findViewById(R.id.lv_data)).setItemChecked(0, true);
        select.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Passes the picker's result back, and the chosen member is inserted as a mention followed
        // by a space.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("@李四 ", input.getText().toString());
    }

    @Test
    public void scannedUserCardOpensTheirInfoAndInviteShareFails() {
        // the scan of the main screen's menu (request 17); a payment code: RedPacketTransferTest
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_qr).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(17, scan.requestCode);
        // The scan result is 10004's user-card text, built by AppManager the way a scanned code
        // would read.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", AppManager.userCardText("10004")));
        assertEquals("10004", ((UserInfoBrief) next().getSerializableExtra("user_info_brief")).getUserId());

        // the invite share: WeChat isn't here
        Activity host = Robolectric.setupActivity(AddFriendMainActivity.class);
        host.findViewById(R.id.flyt_invite).performClick();
        // No share target is installed, so sharing fails with a toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // lets ButterKnife take clicks again (its re-enable runs on the main looper)
        TestServer.waitFor(() -> true);
    }

    /**
     * Adds a new fragment over the main screen's whole content; commitNow creates its view at
     * once.
     */
    private ContactsFragment contacts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ContactsFragment contacts = new ContactsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        return contacts;
    }

    private ContactInfoActivity info(String userId) {
        // start() needs an Activity to launch from, and a search screen serves that purpose.
        ContactInfoActivity.start(Robolectric.setupActivity(AddFriendSearchActivity.class), userId);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, next()).setup().get();
        // The action button appears only once the user's info has loaded.
        assertTrue(TestServer.waitFor(() -> info.findViewById(R.id.tv_action).getVisibility() == View.VISIBLE));
        return info;
    }

    /** Accepts the request of name in the new-friend list, under noteName; the list then shows it added. */
    private void accept(AddFriendNewFriendListActivity list, String name, String noteName) {
        ListView lv = list.findViewById(R.id.lv_data);
        assertTrue(TestServer.waitFor(() -> rows(lv).contains(name + " 接受")));
        // Row 0 is taken as the request to accept; it is built fresh from the adapter so its
        // accept button can be clicked.
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.tv_accept).performClick();
        ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        AddFriendAccceptActivity accept = Robolectric.buildActivity(AddFriendAccceptActivity.class, req.intent).setup().get();
        ((EditText) accept.findViewById(R.id.edt_note_name)).setText(noteName);
        accept.findViewById(R.id.tv_complete).performClick();
        assertTrue(TestServer.waitFor(accept::isFinishing));
        // Passes the accept screen's result code to the list, which then shows the request as
        // added.
        shadowOf(list).receiveResult(req.intent, shadowOf(accept).getResultCode(), null);
        assertTrue(TestServer.waitFor(() -> rows(lv).contains(name + " 已添加")));
    }

    /**
     * Waits up to 5 s for any activity started through the application, then pops it; the
     * assertion fails if none was started.
     */
    private Intent next() {
        assertTrue(TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertChat(Intent intent, Conversation.ConversationType type, String targetId) {
        assertEquals(RongIM.ACTION_CONVERSATION, intent.getAction());
        assertEquals(type, intent.getSerializableExtra("conversationType"));
        assertEquals(targetId, intent.getStringExtra("targetId"));
    }

    private int systemChats() {
        // The count stays -1 until the callback answers, and waitFor keeps asking until it does.
        int[] n = {-1};
        RongIM.getInstance().getConversationList(new io.rong.imlib.RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                n[0] = list.size();
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.SYSTEM);
        return n[0];
    }

    /** The rows' texts as "letter name|" (letter only where shown), or "name status|" for new friends. */
    private static String rows(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        // A list with header views wraps its adapter; unwrapping leaves the header rows out of the
        // count.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            TextView letter = row.findViewById(R.id.tv_letter);
            TextView status = row.findViewById(R.id.tv_accept);
            TextView name = row.findViewById(R.id.tv_name);
            // Rows with no name view are plain TextViews, as in the search results.
            if (name == null) {
                s.append(((TextView) row).getText());
            } else {
                // For example, the first contact under X gives "X 小李", a later row under the same
                // letter gives just its name, and a new-friend row gives "王五 接受".
                s.append(letter != null && letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "")
                        .append(name.getText()).append(status != null ? " " + status.getText() : "");
            }
            s.append('|');
        }
        return s.toString();
    }
}
