package com.cy.ychat.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.AppStart;
import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.SetSafeQuestionActivity;
import com.cy.ychat.android.activity.account.SettingActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.util.FileUtils;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ychat.server.Server;

/** Welcome, login, first setup, main screen and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() {
        // This runs first in every test: it resets the seed data and clears the static app state
        // that earlier tests left behind.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // This skips the guide, so FirstActivity decides by the saved token alone.
        AppManager.getInstance().setFirstStartApp(app, false);
    }

    @Test
    public void loginReachesMainWithItsThreeTabsFilledFromTheServer() {
        LoginActivity login = TestServer.loginScreen("13800000001", "123456");
        // peek leaves the intent in place for the get on the next line.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(DataManager.getInstance().readToken(app));
        // Logging in also connects the IM client as the user's id, which is 10001 for this phone.
        assertEquals("10001", RongIM.getInstance().getCurrentUserId());
        assertEquals("张三", DataManager.getInstance().getUserInfo(app, false, null).getNickName());

        // A text message from 10002 is delivered before the main screen opens, so the conversation
        // tab has something to list.
        RongIM.deliver("10002", "10001", "PRIVATE", "10002", "kit:TxtMsg",
                "{\"content\":\"周末见\"}".getBytes(StandardCharsets.UTF_8));
        // The main screen is built from the very intent that login started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // one tab is shown at a time; each is filled from the server (or the IM stand-in)
        assertTrue(shows(main, R.id.tv_tab_conversation, "小李", "周末见"));
        assertTrue(shows(main, R.id.tv_tab_contacts, "小李", "赵六"));
        assertTrue(shows(main, R.id.tv_tab_me, "张三", "手机号：13800000001"));
        // After the 我 tab is shown, the contacts tab's texts are gone from the container, so the
        // container holds only the current tab.
        assertFalse(AppStart.texts(main.findViewById(R.id.flyt_content)).contains("赵六"));
    }

    /**
     * Clicks a tab, then waits up to 5 s until the content container shows every given text;
     * returns false if any text never appears.
     */
    private static boolean shows(MainActivity main, int tab, String... texts) {
        main.findViewById(tab).performClick();
        return TestServer.waitFor(() -> {
            String shown = AppStart.texts(main.findViewById(R.id.flyt_content));
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequestAndWrongPasswordShowsTheServersError() {
        LoginActivity login = TestServer.loginScreen("", "");
        // An empty phone field is refused with a toast before anything else happens.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800000001");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog appeared for either empty field.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) login.findViewById(R.id.edt_password)).setText("654321");
        login.findViewById(R.id.tv_login).performClick();
        // For a wrong password, the server's error message is shown as a toast.
        assertTrue(TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves no token saved.
        assertNull(DataManager.getInstance().readToken(app));
    }

    @Test
    public void userWithoutSetupSetsPayPasswordThenSecurityQuestionThenReachesMain() {
        // User 10003 has neither a pay password nor a security question, so login opens the
        // pay-password screen in SET mode instead of the main screen.
        LoginActivity login = TestServer.loginScreen("13800000003", "123456");
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(PaymentPwdAboutActivity.OptionType.SET, payIntent.getSerializableExtra("option_type"));
        PaymentPwdAboutActivity pay = Robolectric.buildActivity(PaymentPwdAboutActivity.class, payIntent).setup().get();
        // The password view's first child is the EditText that takes the digits, and each setText
        // of six digits counts as one entry.
        EditText digits = (EditText) ((ViewGroup) pay.findViewById(R.id.gpv_password)).getChildAt(0);
        digits.setText("123456");
        // A second entry that differs from the first is refused, and the screen asks for the first
        // entry again.
        digits.setText("111111");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("请设置6位数字支付密码", ((TextView) pay.findViewById(R.id.tv_tip)).getText().toString());
        // Nothing reached the server after the mismatch.
        assertNull(server.state.user("10003").payPassword);
        digits.setText("123456");
        digits.setText("123456");
        // Two equal entries are sent, and the screen finishes once the server accepts them.
        assertTrue(TestServer.waitFor(pay::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The server stores the MD5 of the password, as computed by FileUtils.MD5.
        assertEquals(FileUtils.MD5("123456"), server.state.user("10003").payPassword);
        // The locally cached user now records that the pay password is set.
        assertEquals(1, DataManager.getInstance().getUserInfo(app, false, null).getIsSetPayPassword());

        // Robolectric does not deliver activity results by itself, so feeding RESULT_OK to the
        // login screen makes it start the next setup step.
        shadowOf(login).receiveResult(payIntent, Activity.RESULT_OK, null);
        Intent questionIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(SetSafeQuestionActivity.class.getName(), questionIntent.getComponent().getClassName());
        SetSafeQuestionActivity question = Robolectric.buildActivity(SetSafeQuestionActivity.class, questionIntent).setup().get();
        ((EditText) question.findViewById(R.id.edt_question)).setText("我的小名？");
        ((EditText) question.findViewById(R.id.edt_answer)).setText("五五");
        question.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestServer.waitFor(question::isFinishing));
        // The answer is stored exactly as typed.
        assertEquals("五五", server.state.user("10003").securityAnswer);

        shadowOf(login).receiveResult(questionIntent, Activity.RESULT_OK, null);
        // With both setup steps done, login goes on to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relaunchWithSavedLoginGoesStraightToMain() {
        // This saves a token and a user as a real login would, without showing any screen.
        TestServer.login(app, "13800000001", "123456");
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        // The launch screen's delayed step finds the saved token and opens the main screen, and
        // the IM client is connected again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10001", RongIM.getInstance().getCurrentUserId());
    }

    @Test
    public void contactsBadgeTurnsOnAtContactNotificationAndOffWhenNewFriendsOpen() {
        // Connects IM with the token the server issued, so messages delivered afterwards reach
        // this client.
        RongIM.connect(TestServer.login(app, "13800000001", "123456").getImToken(), null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View badge = main.findViewById(R.id.v_contacts_alert);
        assertEquals(View.GONE, badge.getVisibility());

        // A contact notification from 10003 turns on the contacts badge and sets the new-friend
        // count.
        RongIM.deliver("10003", "10001", "PRIVATE", "10003", "kit:ContactNtf",
                "{\"message\":\"王五请求添加你为好友\"}".getBytes(StandardCharsets.UTF_8));
        TextView count = main.findViewById(R.id.tv_new_friend);
        assertTrue(TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE && count.getVisibility() == View.VISIBLE));
        assertEquals("1", count.getText().toString());

        main.findViewById(R.id.tv_tab_contacts).performClick();
        main.findViewById(R.id.flyt_new_friend).performClick();
        // Opening the new-friend list clears the badge at once, before the next screen runs.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(AddFriendNewFriendListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupNotificationMakesMainReloadTheGroupInfo() {
        RongIM.connect(TestServer.login(app, "13800000001", "123456").getImToken(), null);
        Robolectric.setupActivity(MainActivity.class);
        // This renames the group only on the server; the app's cache still holds the old name.
        server.state.group("g1").groupName = "周日聚会";
        // A group notification makes the main screen fetch the group again, so the cache picks up
        // the new name.
        RongIM.deliver("10002", "10001", "GROUP", "g1", "kit:GrpNtf",
                "{\"message\":\"李四修改了群名称\"}".getBytes(StandardCharsets.UTF_8));
        assertTrue(TestServer.waitFor(() -> {
            GroupInfo g1 = DataManager.getInstance().getGroupInfo(app, "g1", false, null);
            return g1 != null && "周日聚会".equals(g1.getGroupName());
        }));
    }

    @Test
    public void logoutReturnsToWelcomeAndARelaunchShowsWelcome() {
        RongIM.connect(TestServer.login(app, "13800000001", "123456").getImToken(), null);
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.flyt_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Logout starts the welcome screen from the application context.
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // isKicked is false for a logout the user chose; the default of true makes a missing extra
        // fail the check.
        assertFalse(welcome.getBooleanExtra("isKicked", true));
        assertNull(DataManager.getInstance().readToken(app));
        // After logout the IM client reports an empty user id.
        assertEquals("", RongIM.getInstance().getCurrentUserId());

        // A relaunch without a token goes to the welcome screen, whose login button opens the
        // login screen.
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        welcome = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        page.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
