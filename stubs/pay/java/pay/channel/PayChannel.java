// Stand-in for the payment channels (Alipay SDK, WeChat pay SDK): billing services that can't be had here.
// It never pays: every charge is answered unpaid (CANCEL for WeChat, FAIL for Alipay, CANCEL for an empty
// charge), on the main thread, as the real SDKs report back. Only test code may make it answer otherwise,
// through the protected setTestResult of a subclass that lies among the tests.
package pay.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PayChannel {

    public static final String ALIPAY = "alipay";
    public static final String WX = "wx";

    public enum Result {
        SUCCESS, CANCEL, FAIL
    }

    public interface Callback {
        void onResult(Result result, String message);
    }

    private static Result testResult;

    protected PayChannel() {
    }

    /**
     * For tests only (call it from a subclass under src/test): the answer every later pay() gives;
     * null restores the unpaid answer.
     */
    protected static void setTestResult(Result result) {
        testResult = result;
    }

    public static void pay(Activity activity, String channel, String charge, final Callback callback) {
        final Result result;
        final String message;
        if (testResult != null) {
            result = testResult;
            message = "";
        } else if (TextUtils.isEmpty(charge)) {
            result = Result.CANCEL;
            message = "订单为空";
        } else if (WX.equals(channel)) {
            result = Result.CANCEL;
            message = "未安装微信";
        } else {
            result = Result.FAIL;
            message = "支付宝不可用";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, message);
            }
        });
    }
}
