/*
 * Sends single and group red packets and transfers from user 10001 through the real screens,
 * paying from the balance through the pay dialog's password box, and checks each outcome both in
 * the screen's result intent and in the server's balances, held in cents. Shared helpers open a
 * screen with a target id, enter amounts and drive the pay dialog; typing a full password is what
 * submits a balance payment. The other channel rows are clicked for their failure and cancel
 * answers, and a successful channel payment is produced by calling the base class's non-public
 * result handler directly.
 */
package com.cy.ychat.android.activity.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.BasePayActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendGroupRedPacketActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import com.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import com.cy.ychat.android.manager.AppManager;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import ychat.server.Server;

import static com.cy.ychat.android.activity.account.wallet.WalletTest.click;
import static com.cy.ychat.android.activity.account.wallet.WalletTest.typePassword;

/** Red packets and transfers paid from the balance or through the payment channel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTransferTest {

    private Server server;
    private Context context;

    @Before
    public void setUp() {
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
        // Logs in as 10001, balance 100000 cents, and connects the IM client with the token that
        // login returned.
        RongIM.connect(TestServer.login(context, "13800000001", "123456").getImToken(), null);
    }

    private <T extends Activity> T open(Class<T> type, String key, String id) {
        // Every screen gets group member count 3 whether it reads it or not; key names the target
        // extra the screen expects.
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra(key, id)
                .putExtra(SendGroupRedPacketActivity.GROUPD_MEMBER_COUNT, 3)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types "0." and deletes its 0, leaving a lone point, as a user may. */
    private static void lonePoint(Activity activity) {
        type(activity, R.id.edt_money, "0.");
        ((EditText) activity.findViewById(R.id.edt_money)).getText().delete(0, 1);
        assertEquals(".", ((EditText) activity.findViewById(R.id.edt_money)).getText().toString());
    }

    private static boolean sendable(Activity activity) {
        // A screen is ready to send only when the send button is enabled and no alert is visible.
        return activity.findViewById(R.id.tv_send).isEnabled() && activity.findViewById(R.id.tv_alert).getVisibility() != View.VISIBLE;
    }

    /** Opens the pay dialog through the screen's send button; answers the dialog's view. */
    private static View payDialog(Activity activity, int sendId) {
        click(activity, sendId);
        // The pay dialog is a MaterialDialog whose custom view holds the password box R.id.ps and
        // the channel rows.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    }

    /** Pays from the balance with the pay password; answers the screen's RESULT_OK data. */
    private static Intent payWithBalance(Activity activity, int sendId, String password) {
        typePassword(payDialog(activity, sendId).findViewById(R.id.ps), password);
        // Finishing with RESULT_OK is how the screen hands the paid item back.
        assertTrue(TestServer.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private long balance(String userId) {
        return server.state.user(userId).balance;
    }

    @Test
    public void singleRedPacketFromTheBalanceUpTo200() {
        SendSingleRedPacketActivity rp = open(SendSingleRedPacketActivity.class, SendSingleRedPacketActivity.TO_USER_ID, "10002");
        lonePoint(rp);
        // A lone point is not a valid amount.
        assertFalse(sendable(rp));
        type(rp, R.id.edt_money, "200.01");
        // 200.01 is over the single red packet limit of 200.
        assertFalse(sendable(rp));
        type(rp, R.id.edt_money, "0.29");
        assertTrue(sendable(rp));
        Intent data = payWithBalance(rp, R.id.tv_send, "123456");
        assertNotNull(data.getStringExtra("rp_id"));
        assertEquals(1, data.getIntExtra("rp_type", 0));
        assertEquals(((EditText) rp.findViewById(R.id.edt_remark)).getHint().toString(), data.getStringExtra("rp_remark"));
        // 0.29 is 29 cents, taken from 100000.
        assertEquals(100000 - 29, balance("10001"));
    }

    @Test
    public void groupRedPacketsNormalAndLucky() {
        SendGroupRedPacketActivity normal = open(SendGroupRedPacketActivity.class, SendGroupRedPacketActivity.TO_GROUP_ID, "g1");
        // This click switches the screen from the lucky kind, the default as the second screen
        // shows, to the normal kind, where the amount is per packet.
        click(normal, R.id.tv_msg_rp_type_change);
        lonePoint(normal);
        type(normal, R.id.edt_rp_count, "3");
        // With count 3 but only "." as amount, nothing can be sent.
        assertFalse(sendable(normal));
        type(normal, R.id.edt_money, "200.01");
        assertFalse(sendable(normal));
        type(normal, R.id.edt_money, "0.29");
        // 3 x 0.29 each
        assertEquals("0.87", ((TextView) normal.findViewById(R.id.tv_money)).getText().toString());
        // Type 10 marks a normal group packet; 87 cents (3 x 29) leave the balance.
        assertEquals(10, payWithBalance(normal, R.id.tv_send, "123456").getIntExtra("rp_type", 0));
        assertEquals(100000 - 87, balance("10001"));

        SendGroupRedPacketActivity lucky = open(SendGroupRedPacketActivity.class, SendGroupRedPacketActivity.TO_GROUP_ID, "g1");
        type(lucky, R.id.edt_rp_count, "2");
        // For a lucky packet the amount is the total, and 20000.01 is refused.
        type(lucky, R.id.edt_money, "20000.01");
        assertFalse(sendable(lucky));
        type(lucky, R.id.edt_money, "1.00");
        // The lucky total of 1.00 is not multiplied by the count of 2; it goes out as type 11 and
        // costs 100 cents, leaving 100000 - 87 - 100 = 99813.
        assertEquals("1.00", ((TextView) lucky.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(11, payWithBalance(lucky, R.id.tv_send, "123456").getIntExtra("rp_type", 0));
        assertEquals(100000 - 87 - 100, balance("10001"));
    }

    @Test
    public void channelAnswersUnpaidUnlessATestSetsItPaid() throws Exception {
        SendGroupRedPacketActivity lucky = open(SendGroupRedPacketActivity.class, SendGroupRedPacketActivity.TO_GROUP_ID, "g1");
        type(lucky, R.id.edt_rp_count, "2");
        type(lucky, R.id.edt_money, "1.00");
        View dialog = payDialog(lucky, R.id.tv_send);
        dialog.findViewById(R.id.flyt_alipay).performClick();
        // With no paid answer, the first channel row ends in the payment-failed toast and the
        // second in the payment-cancelled one, and the screen stays open.
        assertTrue(TestServer.waitFor(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast())));
        dialog.findViewById(R.id.flyt_wx).performClick();
        assertTrue(TestServer.waitFor(() -> "付款取消".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(lucky.isFinishing());

        // the channel as a test sets it to paid: its answer for the last charge is SUCCESS
        Method paid = BasePayActivity.class.getDeclaredMethod("onPayResult", BasePayActivity.PayModeType.class,
                BasePayActivity.PayResultType.class, String.class);
        // onPayResult is not public, so it is reached by reflection; SUCCESS for WECHAT makes the
        // screen finish with the packet's result as if that channel had paid.
        paid.setAccessible(true);
        paid.invoke(lucky, BasePayActivity.PayModeType.WECHAT, BasePayActivity.PayResultType.SUCCESS, "");
        assertTrue(lucky.isFinishing());
        Intent data = shadowOf(lucky).getResultIntent();
        assertNotNull(data.getStringExtra("rp_id"));
        assertEquals(11, data.getIntExtra("rp_type", 0));
        // the channel paid, not the balance
        assertEquals(100000, balance("10001"));
    }

    @Test
    public void wrongPasswordLowBalanceAndRecentResetAreRefused() {
        // Switches to user 10005, whose balance is 1000 cents, as the last check shows.
        TestServer.login(context, "13800000005", "123456");
        SendSingleRedPacketActivity rp = open(SendSingleRedPacketActivity.class, SendSingleRedPacketActivity.TO_USER_ID, "10001");
        type(rp, R.id.edt_money, "1.00");
        // The dialog and its box stay open across the three cases; each new password entry submits
        // again with the amount then in the field.
        View ps = payDialog(rp, R.id.tv_send).findViewById(R.id.ps);
        String[][] cases = {{"1.00", "000000", "支付密码错误"}, {"10.01", "111111", "余额不足"},
                {"1.00", "111111", "支付密码重置后24小时内不能进行资金操作"}};
        for (String[] c : cases) {
            // Only the last case backdates the reset, putting it inside the 24-hour lock so the
            // request is refused with the reset-lock message.
            if (c[2].startsWith("支付密码重置")) {
                // 23 * 3600 * 1000L is 82,800,000 ms; the L keeps the product in long arithmetic.
                server.state.user("10005").payPwdResetTime = System.currentTimeMillis() - 23 * 3600 * 1000L;
            }
            type(rp, R.id.edt_money, c[0]);
            typePassword(ps, c[1]);
            // The case's expected text is also the assertion message, so a failure names its case.
            assertTrue(c[2], TestServer.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast())));
        }
        assertFalse(rp.isFinishing());
        // None of the refusals touched the 1000-cent balance.
        assertEquals(1000, balance("10005"));
    }

    @Test
    public void transferToAFriendCreditsThePayeeButNotToYourself() {
        TransferActivity transfer = open(TransferActivity.class, TransferActivity.TO_USER_ID, "10002");
        lonePoint(transfer);
        // A lone point also disables the transfer button.
        assertFalse(transfer.findViewById(R.id.tv_tansfer).isEnabled());
        ((EditText) transfer.findViewById(R.id.edt_money)).getText().clear();
        type(transfer, R.id.edt_money, "12.34");
        Intent data = payWithBalance(transfer, R.id.tv_tansfer, "123456");
        assertNotNull(data.getStringExtra(TransferActivity.TR_ID));
        // The result carries the amount in cents: 12.34 becomes 1234.
        assertEquals(1234, data.getLongExtra(TransferActivity.TR_MONEY, 0));
        // The payee had 5000 cents and gains 1234; the payer loses the same 1234.
        assertEquals(5000 + 1234, balance("10002"));
        assertEquals(100000 - 1234, balance("10001"));

        TransferActivity self = open(TransferActivity.class, TransferActivity.TO_USER_ID, "10001");
        type(self, R.id.edt_money, "1");
        // Paying yourself ends at a dialog, and the balance stays unchanged.
        click(self, R.id.tv_tansfer);
        assertEquals("不支持向自己付款", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(100000 - 1234, balance("10001"));
    }

    @Test
    public void qrTransferFromAPaymentCodeWithItsAmount() {
        Activity scanner = Robolectric.setupActivity(Activity.class);
        // The text payCodeText builds for 10002 with 520 cents is fed to the QR handler as if
        // scanned; TransferActivity is started later, hence the wait.
        AppManager.getInstance().handlerQRResult(scanner, AppManager.payCodeText("10002", 520));
        assertTrue(TestServer.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null));
        Intent started = shadowOf(scanner).getNextStartedActivity();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, started).setup().get();
        assertEquals("二维码转账", ((TextView) transfer.findViewById(R.id.tv_title)).getText().toString());
        // The amount is prefilled from the code: 520 cents shows as "5.20".
        assertEquals("5.20", ((TextView) transfer.findViewById(R.id.edt_money)).getText().toString());
        payWithBalance(transfer, R.id.tv_tansfer, "123456");
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        // 10002 ends with 5000 + 520 = 5520 cents.
        assertEquals(5000 + 520, balance("10002"));
    }
}
