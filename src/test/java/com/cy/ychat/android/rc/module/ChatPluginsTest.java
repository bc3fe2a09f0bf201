/*
 * Exercises the plugin board under the chat input and the emoticon tab. Each test opens a chat
 * with open(), taps a plugin by its title with tap(), and checks the intent that plugin started.
 * It then answers with ok(), as though the started screen returned RESULT_OK, and reads what the
 * chat holds through sent(). setUp grants the location, storage and camera permissions so the
 * plugins can reach their screens. The public static helpers are shared with MessageCardsTest, and
 * each one idles the main looper before it reads the list.
 */
package com.cy.ychat.android.rc.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.ConversationActivity;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.activity.conversion.LocationActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendGroupRedPacketActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import com.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.rc.message.EmoticonMessage;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.ShareUrlMessage;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.cy.ychat.android.rc.message.YLocationMessage;
import com.imnjh.imagepicker.activity.PhotoPickerActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat input's plugins and the emoticon tab, each in an open chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatPluginsTest {

    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted before any plugin is tapped, so the plugins can start their
        // screens without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RongIM.connect(TestServer.login(app, "13800000001", "123456").getImToken(), null);
    }

    @Test
    public void transferOnlyInPrivateChats() {
        // Titles are listed in board order. The group board is the same as the private one minus
        // "转账", so transfer is offered only in private chats.
        assertEquals(Arrays.asList("照片", "拍照", "收款", "位置", "红包", "转账", "收藏"), titles(open(PRIVATE, "10002")));
        assertEquals(Arrays.asList("照片", "拍照", "收款", "位置", "红包", "收藏"), titles(open(GROUP, "g1")));
    }

    @Test
    public void photoCameraAndGatherSendImages() {
        RongIM.startConversation(app, PRIVATE, "10002", "聊天");
        // An ActivityController is kept, not just the activity, so the chat can be recreated while
        // the camera runs.
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Activity first = controller.get();
        Intent picker = tap(first, "照片", PhotoPickerActivity.class);
        // The photo picker is asked for at most 9 pictures.
        assertEquals(9, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        ok(first, picker, new Intent().putExtra("EXTRA_RESULT_ORIGINAL", true)
                .putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
        // as on a phone, the public Pictures folder lies inside the external storage the FileProvider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Intent camera = tap(first, "拍照", null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // the chat is made again while the camera app is in front
        controller.recreate();
        Activity chat = controller.get();
        // The camera answers with an empty intent, so the third image exists only if the chat
        // keeps the capture path across recreation. It must land under Pictures with a numeric
        // .jpg name and full=false.
        ok(chat, camera, new Intent());
        Intent gather = tap(chat, "收款", GatherActivity.class);
        // The gather screen is opened in sending mode, and the QR image path it returns is sent as
        // a full-size image.
        assertTrue(gather.getBooleanExtra("is_send", false));
        ok(chat, gather, new Intent().putExtra("qr_path", "/sdcard/qr.png"));

        List<String> images = new ArrayList<>();
        for (MessageContent content : sent(chat)) {
            // Each image is reduced to "uri full-flag", so one list assertion checks both fields
            // in the order the images were sent.
            images.add(((ImageMessage) content).getLocalUri() + " " + ((ImageMessage) content).isFull());
        }
        assertEquals(4, images.size());
        assertEquals(Arrays.asList("file:///sdcard/a.jpg true", "file:///sdcard/b.jpg true"), images.subList(0, 2));
        assertTrue(images.get(2), images.get(2).matches("file:///.*/Pictures/\\d+\\.jpg false"));
        assertEquals("file:///sdcard/qr.png true", images.get(3));
    }

    @Test
    public void locationPickedSentAndItsCardOpensTheViewMode() {
        Activity chat = open(PRIVATE, "10002");
        // no location known yet: the picker says so and closes
        Activity none = Robolectric.buildActivity(LocationActivity.class, tap(chat, "位置", LocationActivity.class)).setup().get();
        assertEquals("无法获取当前位置", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(22.54);
        gps.setLongitude(114.05);
        // A GPS fix at 22.54, 114.05 is set as the last known location, which the picker is
        // expected to read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        Intent request = tap(chat, "位置", LocationActivity.class);
        Activity pick = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        ((EditText) pick.findViewById(R.id.edt_name)).setText("市民中心");
        ((EditText) pick.findViewById(R.id.edt_address)).setText("福田区福中三路");
        // tv_right confirms the pick, so the picker's result must be RESULT_OK. That result intent
        // is then fed back to the chat.
        pick.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        ok(chat, request, shadowOf(pick).getResultIntent());

        YLocationMessage location = (YLocationMessage) sent(chat).get(0);
        // Latitude and longitude travel as the strings "22.54" and "114.05", and no map image URI
        // is attached.
        assertEquals(Arrays.asList("22.54", "114.05", "市民中心", "福田区福中三路", null),
                Arrays.asList(location.getLat(), location.getLng(), location.getName(), location.getAddress(), location.getImgUri()));

        // Tapping the card opens LocationActivity in view mode. The name field cannot be edited,
        // the confirm button is GONE, and the coordinates read "纬度：22.54，经度：114.05".
        content(chat, 0).performClick();
        View view = Robolectric.buildActivity(LocationActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        assertEquals("市民中心|福田区福中三路|纬度：22.54，经度：114.05", text(view, R.id.edt_name) + "|"
                + text(view, R.id.edt_address) + "|" + text(view, R.id.tv_coordinate));
        assertFalse(view.findViewById(R.id.edt_name).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void redPacketsAndTransferSendTheirCards() {
        // right after a login: the main screen loads the friends and the groups
        TestServer.loginToMain("13800000001", "123456");
        assertTrue(TestServer.waitFor(() -> DataManager.getInstance().getUserInfoById(app, "10002", false, null) != null
                && DataManager.getInstance().getGroupInfo(app, "g1", false, null) != null));
        Activity chat = open(PRIVATE, "10002");
        Intent single = tap(chat, "红包", SendSingleRedPacketActivity.class);
        assertEquals("10002", single.getStringExtra("to_user_id"));
        ok(chat, single, new Intent().putExtra("rp_id", "rp9").putExtra("rp_remark", "恭喜发财"));
        Intent transfer = tap(chat, "转账", TransferActivity.class);
        // The transfer screen is given the friend's note name, "小李".
        assertEquals("小李", transfer.getStringExtra("to_user_show_name"));
        // tr_money is passed as 1234 and comes back on the card as "12.34", so the value is in
        // hundredths.
        ok(chat, transfer, new Intent().putExtra("tr_id", "t9").putExtra("tr_money", 1234L));
        Activity group = open(GROUP, "g1");
        Intent many = tap(group, "红包", SendGroupRedPacketActivity.class);
        // The group red-packet screen gets the group id and its member count, which is 3 here.
        assertEquals("g1|3", many.getStringExtra("to_group_id") + "|" + many.getIntExtra("group_member_count", 0));
        ok(group, many, new Intent().putExtra("rp_id", "rp10").putExtra("rp_remark", "大家抢").putExtra("rp_type", 10));

        RedPackageMessage packet = (RedPackageMessage) sent(chat).get(0);
        assertEquals(Arrays.asList("rp9", "1", "恭喜发财", "0"),
                Arrays.asList(packet.getBribery_ID(), packet.getBribery_Type(), packet.getBribery_Message(), packet.getIsGetDone()));
        TransferMessage money = (TransferMessage) sent(chat).get(1);
        // the sender's card names the friend by the note name
        assertEquals(Arrays.asList("t9", "12.34", "10001", "10002", "小李", "1"), Arrays.asList(money.getTransferId(),
                money.getMoney(), money.getSendId(), money.getReceiveId(), money.getReceiveNickName(), money.getTransferType()));
        packet = (RedPackageMessage) sent(group).get(0);
        // The group packet takes its type from rp_type, so 10 becomes "10".
        assertEquals("rp10|10", packet.getBribery_ID() + "|" + packet.getBribery_Type());
    }

    @Test
    public void collectedItemIsSentFromTheChatAndOnlyListedFromMe() {
        Activity chat = open(GROUP, "g1");
        // The list is opened twice: once directly and once from the chat's "收藏" plugin. Only the
        // second intent carries isFromChat.
        for (Intent intent : new Intent[]{new Intent(app, MyCollectionsActivity.class), tap(chat, "收藏", MyCollectionsActivity.class)}) {
            Activity list = Robolectric.buildActivity(MyCollectionsActivity.class, intent).setup().get();
            ListView items = list.findViewById(R.id.lv_collections);
            // The collection list gets its adapter only once loading ends, so the test polls until
            // one is set.
            assertTrue(TestServer.waitFor(() -> items.getAdapter() != null));
            assertEquals(2, items.getAdapter().getCount());
            View row = items.getAdapter().getView(1, null, items);
            assertEquals("红烧肉的做法", text(row, R.id.tv_title));
            items.performItemClick(row, 1, 1);
            // Tapping item 1 finishes the list only when it was opened from the chat. Only that
            // tap sends anything, so the chat ends up with exactly one ShareUrlMessage.
            assertEquals(intent.hasExtra("isFromChat"), list.isFinishing());
        }
        List<MessageContent> sent = sent(chat);
        assertEquals(1, sent.size());
        ShareUrlMessage share = (ShareUrlMessage) sent.get(0);
        assertEquals("红烧肉的做法|https://www.example.com/recipe", share.getTitle() + "|" + share.getUrl());
    }

    @Test
    public void emoticonTapSendsAndShows() {
        Activity chat = open(PRIVATE, "10002");
        chat.findViewById(R.id.rc_emoticon_toggle).performClick();
        // The first page of the emoticon pager is a grid with 8 entries, and tapping entry 1 sends
        // "大笑" right away.
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.rc_emoticon_pager)).getChildAt(0);
        assertEquals(8, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("大笑", ((EmoticonMessage) sent(chat).get(0)).getName());
        View card = content(chat, 0);
        assertEquals("大笑", text(card, R.id.tv_name));
        // The sent card shows the emoticon's name and has a drawable in its image view.
        assertTrue(((ImageView) card.findViewById(R.id.iv_img)).getDrawable() != null);
    }

    /** Opens a chat the way the app does, through the kit's startConversation. */
    public static Activity open(Conversation.ConversationType type, String targetId) {
        // startConversation only records the intent under Robolectric. The activity is then built
        // from that recorded intent.
        Application app = RuntimeEnvironment.getApplication();
        RongIM.startConversation(app, type, targetId, "聊天");
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The content view (the provider's) of a chat's row, oldest first. */
    public static View content(Activity chat, int position) {
        // Idles first so rows added by earlier sends or deliveries are in the adapter. A null
        // convertView inflates a fresh row, and the card is rc_content's first child.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.findViewById(R.id.rc_list);
        View row = list.getAdapter().getView(position, null, list);
        return ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0);
    }

    /** What the open chat shows, oldest first. */
    public static List<MessageContent> sent(Activity chat) {
        // Reads the list's items rather than its views, so each position is taken to hold a
        // Message. An empty chat gives an empty list.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.findViewById(R.id.rc_list);
        List<MessageContent> contents = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            contents.add(((Message) list.getItemAtPosition(i)).getContent());
        }
        return contents;
    }

    /** Each row's text of the view id (null where a card has none), oldest first. */
    public static List<String> texts(Activity chat, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ListView) chat.findViewById(R.id.rc_list)).getCount(); i++) {
            View content = content(chat, i);
            // A card without the given id gives null, as the open-notice row does for tv_content.
            // Each row's card is rebuilt by content(), which idles every time.
            texts.add(content.findViewById(id) == null ? null : text(content, id));
        }
        return texts;
    }

    public static String text(View view, int id) {
        // The id must exist under the view and be a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> titles(Activity chat) {
        GridView board = chat.findViewById(R.id.rc_plugin_board);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            // The adapter holds the plugin modules themselves. Each title is asked for with the
            // chat as context, so the titles keep the board's order.
            titles.add(((IPluginModule) board.getAdapter().getItem(i)).obtainTitle(chat));
        }
        return titles;
    }

    /** Taps a plugin on the board; answers the activity it started, which must be the screen given. */
    private static Intent tap(Activity chat, String title, Class<?> screen) {
        GridView board = chat.findViewById(R.id.rc_plugin_board);
        // The title must be on the board, because its index in titles() becomes the clicked
        // position.
        int position = titles(chat).indexOf(title);
        // performItemClick with no view still reaches the board's item listener, which starts the
        // plugin's screen.
        board.performItemClick(null, position, position);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // A null screen skips the component check, for intents started by action, like the
        // camera's.
        if (screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** The started screen answers RESULT_OK with data. */
    private static void ok(Activity chat, Intent request, Intent data) {
        // The result goes to the chat's onActivityResult with the request code of the given
        // request intent.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, data);
    }
}
