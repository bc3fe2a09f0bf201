/*
 * Drives the wallet screens against a local server started in setUp: balance display, trade
 * paging, binding payout accounts, changing and resetting the pay password, and the gathering QR
 * code. Each test runs as the user logged in with phone 13800000001, id 10001, opens activities
 * through Robolectric and uses TestServer.waitFor for replies that arrive later. Assertions read
 * both the screens and server.state, so each screen's effect is checked where it lands. Amounts
 * travel in cents and show as yuan with two decimals.
 */
package com.cy.ychat.android.activity.account.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.view.CustomRefreshLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ychat.server.Server;
import ychat.server.State;

/** The wallet screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Server server;
    private Context context;

    @Before
    public void setUp() {
        // The returned Server exposes its state, which tests seed before opening a screen and
        // inspect after acting.
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
        // Logs in as 10001, whose seeded balance is 100000 cents, shown as "¥ 1000.00" in the
        // first test.
        TestServer.login(context, "13800000001", "123456");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so views are laid out and whatever those
        // callbacks start has begun before the test touches the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks (and lets ButterKnife's click debouncing settle). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper also runs anything the click posted; without it a later click in
        // the same test can be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clickAndGetStarted(Activity activity, int id) {
        click(activity, id);
        // getNextStartedActivity removes the oldest queued start, so with one start per click it
        // is the one this click made.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void walletShowsBalanceAndEachRowOpensItsScreen() {
        final MyWalletActivity wallet = open(MyWalletActivity.class, null);
        assertTrue(TestServer.waitFor(() -> text(wallet, R.id.tv_money).equals("¥ 1000.00")));
        Intent detail = clickAndGetStarted(wallet, R.id.flyt_money);
        assertEquals(MoneyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the balance in cents: 100000 for ¥ 1000.00.
        assertEquals(100000, detail.getLongExtra("money", 0));
        int[] rows = {R.id.flyt_gather, R.id.flyt_pay_account, R.id.flyt_pay_manage};
        Class<?>[] screens = {GatherActivity.class, PayAccountActivity.class, PayPwdManageActivity.class};
        // Rows and screens pair by index; each row's click must start the activity at the same
        // index.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), clickAndGetStarted(wallet, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void moneyDetailListsTradesPagedWithRefreshAndLoadMore() {
        // Adds eleven outgoing transfers of 1 to 11 cents from 10001 to 10004 on top of the seeded
        // trades.
        for (int i = 1; i <= 11; i++) {
            State.Trade t = new State.Trade();
            t.type = "transfer";
            t.fromUserId = "10001";
            t.toUserId = "10004";
            t.money = i;
            server.state.trades.add(t);
        }
        final MoneyDetailActivity detail = open(MoneyDetailActivity.class,
                new Intent(context, MoneyDetailActivity.class).putExtra("money", 100000L));
        assertEquals("零钱 ¥ 1000.00", text(detail, R.id.tv_money));
        final ListView list = detail.findViewById(R.id.lv_trades);
        // The first page holds 10 rows, newest first: the last one added, 11 cents, is row 0 as
        // "-0.11".
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 10));
        assertEquals("转账给赵六  -0.11", row(list, 0));

        // an upward drag near the end of the list loads page 2: the rest, down to the seed's incoming transfer
        CustomRefreshLayout refresh = detail.findViewById(R.id.refresh_layout);
        // An upward drag from y 400 to y 100, then selecting row 9, the last of page one, makes
        // the screen load page 2.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.setSelection(9);
        // 12 rows: the 11 added trades plus one seeded incoming transfer of 1000 cents, shown last
        // as "+10.00".
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 12));
        assertEquals("收到李四的转账  +10.00", row(list, 11));

        // refreshing (where a pull ends) starts again from page 1
        server.state.trades.remove(server.state.trades.size() - 1);
        list.setSelection(0);
        // The newest trade (11 cents) was removed, so reloading page 1 puts the 10-cent trade at
        // row 0 and the count falls from 12 back to 10.
        refresh.setRefreshing(true);
        // Advancing the looper clock by 100 ms runs what setRefreshing posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(TestServer.waitFor(() -> row(list, 0).endsWith("-0.10")));
        assertEquals(10, list.getAdapter().getCount());
    }

    private static String row(ListView list, int position) {
        // Builds the row view straight from the adapter, so rows outside the visible area can be
        // read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    private String bind(Intent started, String account) {
        // Opens the bind screen with the intent PayAccountActivity started, so its title shows
        // which account is being bound.
        final BindPayAccountActivity bind = open(BindPayAccountActivity.class, started);
        ((EditText) bind.findViewById(R.id.edt_account)).setText("");
        bind.findViewById(R.id.tv_sure).performClick();
        // An empty account is refused on the screen itself, so the toast is there without waiting.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edt_account)).setText(account);
        bind.findViewById(R.id.tv_sure).performClick();
        // A filled-in account goes to the server, and the screen finishes with RESULT_OK once the
        // reply arrives.
        assertTrue(TestServer.waitFor(bind::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        return text(bind, R.id.tv_title);
    }

    @Test
    public void bindAlipayAndWeChatAccountsAndSeeThemMasked() {
        final PayAccountActivity accounts = open(PayAccountActivity.class, null);
        // Before any binding, the first row shows the seeded account, the login phone number
        // masked by hidePhoneNumber.
        assertTrue(TestServer.waitFor(() -> text(accounts, R.id.tv_alipay).equals(FormatString.hidePhoneNumber("13800000001"))));

        Intent wx = clickAndGetStarted(accounts, R.id.flyt_wx);
        assertEquals(BindPayAccountWXActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals("绑定微信", bind(wx, "zhangsan_wx"));
        Intent alipay = clickAndGetStarted(accounts, R.id.flyt_alipay);
        assertEquals("绑定支付宝", bind(alipay, "zhangsan@example.com"));
        // The second row's account is stored on the user as weixinAccount.
        assertEquals("zhangsan_wx", server.state.user("10001").weixinAccount);

        // Handing RESULT_OK back to the accounts screen makes it reload, so the first row then
        // shows the bound email masked by hideEmail and the second row the other account masked by
        // hideAccount.
        shadowOf(accounts).receiveResult(alipay, Activity.RESULT_OK, null);
        assertTrue(TestServer.waitFor(() -> text(accounts, R.id.tv_alipay).equals(FormatString.hideEmail("zhangsan@example.com"))));
        assertEquals(FormatString.hideAccount("zhangsan_wx"), text(accounts, R.id.tv_wx));
    }

    /** Types into a GridPasswordView (its box is its one child). */
    public static void typePassword(View gridPasswordView, String password) {
        ((EditText) ((ViewGroup) gridPasswordView).getChildAt(0)).setText(password);
    }

    @Test
    public void changePayPassword() {
        Intent started = clickAndGetStarted(open(PayPwdManageActivity.class, null), R.id.flyt_change_pay_pwd);
        // The manage screen passes CHANGE as "option_type", which selects the change flow on the
        // pay-password screen.
        assertEquals(PaymentPwdAboutActivity.OptionType.CHANGE, started.getSerializableExtra("option_type"));
        final PaymentPwdAboutActivity change = open(PaymentPwdAboutActivity.class, started);
        View password = change.findViewById(R.id.gpv_password);
        // The same box takes the current password (123456), then the new one and its confirmation;
        // after the third entry the screen finishes.
        for (String pwd : new String[]{"123456", "246810", "246810"}) {
            typePassword(password, pwd);
        }
        assertTrue(TestServer.waitFor(change::isFinishing));
        // The server keeps the MD5 of the pay password, not its text.
        assertEquals(FileUtils.MD5("246810"), server.state.user("10001").payPassword);
    }

    @Test
    public void forgotPayPasswordResetThroughTheSecurityQuestion() {
        PayPwdManageActivity manage = open(PayPwdManageActivity.class, null);
        click(manage, R.id.flyt_forgot_pay_pwd);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The forgot row first shows a confirmation dialog; only its positive button starts
        // ForgotPayPwdActivity.
        Intent started = shadowOf(manage).getNextStartedActivity();
        assertEquals(ForgotPayPwdActivity.class.getName(), started.getComponent().getClassName());

        final ForgotPayPwdActivity forgot = open(ForgotPayPwdActivity.class, started);
        // The security question is fetched for the user and appears once the reply arrives.
        assertTrue(TestServer.waitFor(() -> text(forgot, R.id.tv_question).equals("安全问题：我的出生地是？")));
        ((EditText) forgot.findViewById(R.id.edt_answer)).setText("北京");
        ((EditText) forgot.findViewById(R.id.edt_pwd)).setText("654321");
        ((EditText) forgot.findViewById(R.id.edt_pwd_again)).setText("654320");
        forgot.findViewById(R.id.tv_sure).performClick();
        // Mismatched passwords are caught on the screen, so this toast needs no wait.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.edt_pwd_again)).setText("654321");
        forgot.findViewById(R.id.tv_sure).performClick();
        // With matching passwords the answer goes to the server, and its reply produces the
        // wrong-answer toast, hence the wait.
        assertTrue(TestServer.waitFor(() -> "安全问题答案错误".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) forgot.findViewById(R.id.edt_answer)).setText("深圳");
        forgot.findViewById(R.id.tv_sure).performClick();
        assertTrue(TestServer.waitFor(forgot::isFinishing));
        State.User me = server.state.user("10001");
        // After the right answer the new password is stored as MD5 and payPwdResetTime holds the
        // reset moment, checked to be within the last minute.
        assertEquals(FileUtils.MD5("654321"), me.payPassword);
        assertTrue(System.currentTimeMillis() - me.payPwdResetTime < 60000);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the bitmap's ARGB pixels row by row, stride equal to the width, into ZXing's
        // luminance source; decode throws when no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void gatherCodeHoldsUserAndAmountAndIsSavedForAChat() throws Exception {
        GatherActivity gather = open(GatherActivity.class, null);
        ImageView qr = gather.findViewById(R.id.iv_qr);
        // With no amount set, the code holds only the user's pay link.
        assertEquals("ychat://pay/10001", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        gather.findViewById(R.id.tv_set_money).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("12.5");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("¥ 12.50", text(gather, R.id.tv_money));
        // The amount goes into the code in cents: 12.5 entered becomes money=1250 and shows as "¥
        // 12.50".
        assertEquals("ychat://pay/10001?money=1250", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        // A new gather screen opened with "is_send" true saves its code on send and finishes with
        // RESULT_OK and a "qr_path" to the image file.
        gather = open(GatherActivity.class, new Intent(context, GatherActivity.class).putExtra("is_send", true));
        gather.findViewById(R.id.tv_send).performClick();
        assertTrue(gather.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gather).getResultCode());
        String path = shadowOf(gather).getResultIntent().getStringExtra("qr_path");
        assertNotNull(path);
        // This new screen had no amount set, so its saved image decodes to the plain link.
        assertEquals("ychat://pay/10001", decode(BitmapFactory.decodeFile(path)));
    }
}
