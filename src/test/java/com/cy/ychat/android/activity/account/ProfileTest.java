/*
 * Exercises the app's Me, profile and settings screens under Robolectric against a server started
 * for each test, signed in as user 10002, and checks both what the screens show and what the
 * server's state holds afterwards. The app's requests finish asynchronously, so tests poll with
 * TestServer.waitFor until a text, toast or server field settles. Screens started with plain
 * startActivity are followed through click and opened. Screens started for a result are launched
 * by hand with start, and their result is handed back through receiveResult, because activities
 * built separately are not linked.
 */
package com.cy.ychat.android.activity.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.fragment.MeFragment;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.FileUtils;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import ychat.server.Server;
import ychat.server.State;

/** The profile and settings screens against the backend stand-in; signed in as 李四 (10002). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Server server;
    private Application app;
    /**
     * Server-side record of the signed-in user; tests poll its fields (gender, needApproval) after
     * requests, so it reflects what the server stored later.
     */
    private State.User me;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Login comes before any screen is set up so every screen loads as user 10002; the
        // password set here is the one changedLoginPasswordWorksAtTheNextLogin replaces.
        TestServer.login(app, "13800000002", "123456");
        me = server.state.user("10002");
    }

    @Test
    public void meShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View meView = meView(main);
        // The nickname fills in asynchronously; once it appears, the phone and platform fields of
        // the same view are read without further waiting.
        assertTrue(TestServer.waitFor(() -> text(meView, R.id.tv_nickname).equals("李四")));
        assertEquals("手机号：13800000002", text(meView, R.id.tv_phone));
        assertEquals("平台号：yc10002", text(meView, R.id.tv_platform_number));
        // Wallet and collections are checked only by the class name in their intent, while the
        // other rows are launched through opened.
        assertEquals(UserInfoActivity.class, opened(main, meView, R.id.flyt_edit).getClass());
        assertEquals(MyWalletActivity.class.getName(), click(main, meView, R.id.flyt_wallet).getComponent().getClassName());
        assertEquals(MyCollectionsActivity.class.getName(), click(main, meView, R.id.flyt_collection).getComponent().getClassName());

        Activity setting = opened(main, meView, R.id.flyt_setting);
        View root = setting.getWindow().getDecorView();
        assertEquals(PrivateActivity.class, opened(setting, root, R.id.flyt_private).getClass());
        assertEquals(MuteActivity.class, opened(setting, root, R.id.flyt_mute).getClass());
        // Feedback is not opened here; only its type extra is checked, where the default 0 would
        // mean the extra is missing. It is the same type 3 that feedbackIsStoredAndEmptyRefused
        // expects stored.
        assertEquals(3, click(setting, root, R.id.flyt_feedback).getIntExtra("type", 0));
        assertEquals(ChangeLoginPwdActivity.class, opened(setting, root, R.id.flyt_change_pwd).getClass());
        Activity about = opened(setting, root, R.id.flyt_about);
        assertEquals(app.getString(R.string.app_name), text(about, R.id.tv_app_name));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        // the help page
        Activity help = opened(setting, root, R.id.flyt_help);
        assertEquals(WebViewActivity.class, help.getClass());
        assertEquals("帮助", text(help, R.id.tv_title));
        // The WebView shadow records the URL passed to loadUrl, so no page has to load.
        assertEquals(Consts.HELP_URL, shadowOf((WebView) help.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void nicknameSignatureGenderAndCityReachTheServerAndBothScreens() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View meView = meView(main);
        meView.findViewById(R.id.flyt_edit).performClick();
        // The edit row starts its screen for a result, so its intent is kept for the receiveResult
        // that hands the profile's result back to MainActivity further down.
        ShadowActivity.IntentForResult profile = shadowOf(main).getNextStartedActivityForResult();
        Activity info = start(profile.intent);
        assertTrue(TestServer.waitFor(() -> text(info, R.id.tv_nickname).equals("李四")));

        // An empty nickname is refused before any request: the editor stays open and only a toast
        // appears.
        edit(info, R.id.flyt_nickname, "", false);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        edit(info, R.id.flyt_nickname, "李小四", true);
        edit(info, R.id.flyt_signature, "天天向上", true);

        info.findViewById(R.id.flyt_address).performClick();
        ShadowActivity.IntentForResult cityStarted = shadowOf(info).getNextStartedActivityForResult();
        Activity city = start(cityStarted.intent);
        // Province first, then city; choosing the city is what finishes the picker.
        pick(city, "广东");
        pick(city, "深圳");
        assertTrue(TestServer.waitFor(city::isFinishing));
        // The picker's result code is delivered to the profile by hand so the profile reacts as if
        // the picker had returned.
        shadowOf(info).receiveResult(cityStarted.intent, shadowOf(city).getResultCode(), null);

        info.findViewById(R.id.flyt_sex).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llyt_options)).getChildAt(0).performClick();
        // The first option of the gender dialog is stored as gender 1 and later shown as 男 on the
        // profile.
        assertTrue(TestServer.waitFor(() -> me.gender == 1));

        // Read without waiting: each earlier editor, and the city picker, was waited on until it
        // finished.
        assertEquals("李小四", me.nickName);
        assertEquals("天天向上", me.signature);
        assertEquals("广东 深圳", me.province + " " + me.city);
        assertTrue(TestServer.waitFor(() -> text(info, R.id.tv_nickname).equals("李小四")
                && text(info, R.id.tv_signature).equals("天天向上") && text(info, R.id.tv_address).equals("广东 深圳")
                && text(info, R.id.tv_sex).equals("男")));
        info.findViewById(R.id.llyt_back).performClick();
        // Going back finishes the profile with its result code, which MainActivity must receive
        // before the Me view refreshes.
        shadowOf(main).receiveResult(profile.intent, shadowOf(info).getResultCode(), null);
        assertTrue(TestServer.waitFor(() -> text(meView, R.id.tv_nickname).equals("李小四")));
        // With refresh false the cached user info is read, so the cache itself must hold the new
        // nickname.
        assertEquals("李小四", DataManager.getInstance().getUserInfo(app, false, null).getNickName());
    }

    @Test
    public void platformCodeIsSetOnceAndMustBeFree() throws Exception {
        Activity info = Robolectric.setupActivity(UserInfoActivity.class);
        assertTrue(TestServer.waitFor(() -> text(info, R.id.tv_platform_number).equals("yc10002")));
        // yc10004 already belongs to another user, so the save is refused and the editor stays
        // open.
        edit(info, R.id.flyt_platform_number, "yc10004", false);
        assertEquals("该平台号已被使用", ShadowToast.getTextOfLatestToast());
        edit(info, R.id.flyt_platform_number, "lisi", true);
        assertEquals("lisi", me.platformCode);
        assertTrue(TestServer.waitFor(() -> text(info, R.id.tv_platform_number).equals("lisi")));
        // the profile offers no second change, and the server refuses one
        info.findViewById(R.id.flyt_platform_number).performClick();
        assertEquals("平台号只能修改一次", ShadowToast.getTextOfLatestToast());
        // The editor is opened directly with type 5 to get past the profile's own one-change
        // check, so the server's refusal is what shows.
        Activity again = start(new Intent(app, EditNameActivity.class).putExtra("type", 5));
        ((EditText) again.findViewById(R.id.edt_name)).setText("lisi2");
        again.findViewById(R.id.tv_right).performClick();
        assertTrue(TestServer.waitFor(() -> "平台号只能设置一次".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("lisi", me.platformCode);
    }

    @Test
    public void avatarFromAlbumOrCameraIsUploadedToTheStoreAndPosted() throws Exception {
        // Camera and storage permissions plus mounted storage let both avatar paths write under
        // the SD-card save path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity info = Robolectric.setupActivity(UserInfoActivity.class);
        assertTrue(TestServer.waitFor(() -> text(info, R.id.tv_nickname).equals("李四")));
        // 从手机相册选择 (a file Uri), then 拍照 (the photo written where the capture intent says, a content Uri)
        for (int option : new int[]{1, 0}) {
            info.findViewById(R.id.flyt_avatar).performClick();
            ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
            // Built through a controller rather than start so the camera pass can recreate it.
            ActivityController<PreviewAvatarActivity> controller = Robolectric.buildActivity(PreviewAvatarActivity.class, started.intent).setup();
            controller.get().findViewById(R.id.tv_right).performClick();
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llyt_options)).getChildAt(option).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
            if (option == 0) {
                // the screen is made again while the camera app is in front
                controller.recreate();
            }
            // Read again from the controller because recreate replaces the instance.
            Activity preview = controller.get();
            byte[] image = ("picture " + option).getBytes(StandardCharsets.UTF_8);
            File file = new File(FileUtils.getSDCardFilesSavePath(), "picked.jpg");
            // For the album the test chooses its own file Uri; for the camera it must write to the
            // Uri the app put in EXTRA_OUTPUT, which has to survive the recreate.
            Uri target = option == 1 ? Uri.fromFile(file) : (Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals(option == 1 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
            // The content resolver opens both file and content Uris, so one write path serves both
            // options.
            try (OutputStream out = app.getContentResolver().openOutputStream(target)) {
                out.write(image);
            }
            shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(target));
            assertTrue(TestServer.waitFor(preview::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

            String url = me.headPortrait;
            assertTrue(url, url.startsWith(Consts.SERVER + "/ychat/oss/avatar/"));
            // The avatar is fetched from the posted URL and must match byte for byte, for example
            // "picture 1" for the album pass.
            assertArrayEquals(image, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
            shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, null);
            // The profile gets its result only after the upload, and the cached user info must
            // then carry the same URL.
            assertTrue(TestServer.waitFor(() -> url.equals(DataManager.getInstance().getUserInfo(app, false, null).getHeadPortrait())));
        }
    }

    @Test
    public void feedbackIsStoredAndEmptyRefused() throws Exception {
        Activity feedback = start(new Intent(app, FeedBackActivity.class).putExtra("type", 3));
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestServer.waitFor(feedback::isFinishing));
        // Exactly one entry, so the earlier empty submit sent nothing.
        assertEquals(1, server.state.feedbacks.size());
        State.Feedback stored = server.state.feedbacks.get(0);
        // The three fields are joined so one assertion checks user, type and content together.
        assertEquals("10002 3 希望增加夜间模式", stored.userId + " " + stored.type + " " + stored.content);
    }

    @Test
    public void changedLoginPasswordWorksAtTheNextLogin() {
        Activity change = Robolectric.setupActivity(ChangeLoginPwdActivity.class);
        // An empty new password is refused before any request, so the toast is read at once.
        assertEquals("请输入密码", submitPasswords(change, "123456", "", ""));
        assertEquals("两次输入的新密码不一致", submitPasswords(change, "123456", "654321", "654320"));
        submitPasswords(change, "111111", "654321", "654321");
        // A wrong old password is only caught by the server, so the toast is waited for.
        assertTrue(TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        submitPasswords(change, "123456", "654321", "654321");
        assertTrue(TestServer.waitFor(change::isFinishing));
        // The server keeps the MD5 of the password, compared using the app's own FileUtils.MD5.
        assertEquals(FileUtils.MD5("654321"), me.password);
        // Signing in with the new password must return user 10002.
        assertEquals("10002", TestServer.login(app, "13800000002", "654321").getUserId());
    }

    @Test
    public void privacyOffLetsARequestThroughAtOnce() throws Exception {
        Activity privacy = Robolectric.setupActivity(PrivateActivity.class);
        Switch needApproval = privacy.findViewById(R.id.sw_option);
        // The switch turns on only once the server's needApproval setting has loaded; clicking it
        // turns approval off.
        assertTrue(TestServer.waitFor(needApproval::isChecked));
        needApproval.performClick();
        assertTrue(TestServer.waitFor(() -> !me.needApproval));

        // 王五 asks 李四, who is added at once
        TestServer.login(app, "13800000003", "123456");
        // After signing in as 10003, the contact screen for 10002 is opened with only the user id
        // set in the brief.
        UserInfoBrief brief = new UserInfoBrief();
        brief.setUserId("10002");
        Activity contact = start(new Intent(app, ContactInfoActivity.class).putExtra("user_info_brief", brief));
        assertTrue(TestServer.waitFor(() -> text(contact, R.id.tv_action).equals("添加到通讯录")));
        contact.findViewById(R.id.tv_action).performClick();
        assertTrue(TestServer.waitFor(() -> "已添加为好友".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("发消息", text(contact, R.id.tv_action));
        // The friendship exists on the server without 10002 approving anything.
        assertTrue(server.state.friend("10002", "10003") != null);
    }

    @Test
    public void doNotDisturbMakesTheListRemindOnly() throws Exception {
        // Connects as 10002 and loads the friend list with refresh true, then polls the cache
        // until it is there, so the conversation row can show a known friend.
        RongIM.connect("im-10002", null);
        DataManager.getInstance().getFriendList(app, true, null, false);
        assertTrue(TestServer.waitFor(() -> DataManager.getInstance().getFriendList(app, false, null, true) != null));
        // One text message from 10001 gives the list a single row with an unread count of 1.
        RongIM.deliver("10001", "10002", "PRIVATE", "10001", "kit:TxtMsg", "{\"content\":\"在吗\"}".getBytes(StandardCharsets.UTF_8));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.rc_list);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && unread(list).equals("1")));

        for (boolean mute : new boolean[]{true, false}) {
            Activity muteScreen = Robolectric.setupActivity(MuteActivity.class);
            Switch option = muteScreen.findViewById(R.id.sw_option);
            // The switch starts off in the first pass and on in the second, so each click
            // alternates muting.
            assertEquals(!mute, option.isChecked());
            option.performClick();
            // While muted the count text is empty, yet the badge stays visible at the next check,
            // so a muted row still marks unread mail without a number.
            assertTrue(TestServer.waitFor(() -> unread(list).equals(mute ? "" : "1")));
            assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.rc_unread).getVisibility());
        }
    }

    @Test
    public void updateCheckWithTheSameAndANewerVersion() throws Exception {
        Activity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.flyt_update).performClick();
        assertTrue(TestServer.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // Version 2 is newer than the installed 1.0 shown on the about screen, so the second check
        // offers an update.
        server.state.appUpdate.versionCode = 2;
        server.state.appUpdate.versionName = "2.0";
        setting.findViewById(R.id.flyt_update).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("发现新版本 2.0")));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The install intent starts only once the download has finished, and the dialog still
        // reads as downloading at that point.
        assertTrue(TestServer.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null));
        assertEquals("下载中...", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(FileUtils.getSDCardFilesSavePath(), "ychat.apk");
        // 2000 copies of a 10-character line, so the saved APK must be 20000 bytes.
        assertEquals(2000 * "YChat 2.0\n".length(), apk.length());
    }

    /**
     * Returns the root view of the MeFragment among MainActivity's support fragments.
     */
    private static View meView(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no MeFragment");
    }

    /** Taps a profile row, types text into the editor it opens and saves; when it should succeed, hands its result back. */
    private static Activity edit(Activity info, int row, String text, boolean succeeds) throws Exception {
        info.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        Activity editor = start(started.intent);
        ((EditText) editor.findViewById(R.id.edt_name)).setText(text);
        editor.findViewById(R.id.tv_right).performClick();
        // The refused case relies on waitFor returning false when the editor never finishes.
        assertEquals(succeeds, TestServer.waitFor(editor::isFinishing));
        if (succeeds) {
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, null);
        }
        return editor;
    }

    /**
     * Matches by equals against each adapter item, so the items must be the name strings
     * themselves; throws when none matches.
     */
    private static void pick(Activity city, String item) {
        ListView list = city.findViewById(R.id.lv_data);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /**
     * Returns the latest toast straight after the click, turned into "null" when there is none;
     * callers whose check goes to the server wait for the toast instead.
     */
    private static String submitPasswords(Activity change, String old, String pwd, String again) {
        ((EditText) change.findViewById(R.id.edt_old_pwd)).setText(old);
        ((EditText) change.findViewById(R.id.edt_new_pwd)).setText(pwd);
        ((EditText) change.findViewById(R.id.edt_again_pwd)).setText(again);
        change.findViewById(R.id.tv_submit).performClick();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String unread(ListView list) {
        // Builds row 0 afresh from the adapter, so it reflects the adapter's current data without
        // a layout pass.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.rc_unread)).getText().toString();
    }

    private static Intent click(Activity host, View root, int id) {
        // ButterKnife's click listeners ignore a tap until the main looper has run after the last one
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
        // Returns the next intent started by the host, or null when the click started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Taps a view and opens the screen it starts. */
    private static Activity opened(Activity host, View root, int id) throws Exception {
        return start(click(host, root, id));
    }

    private static Activity start(Intent intent) throws Exception {
        // Needs an explicit component in the intent; setup runs the activity through create, start
        // and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * Reads a TextView from an activity's own content.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same read for a view tree not owned by an activity, such as a fragment's root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
