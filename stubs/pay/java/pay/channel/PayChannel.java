// Stand-in for the payment channels (Alipay SDK, WeChat pay SDK): billing services that can't be had here.
// It never pays: every charge is answered unpaid (CANCEL for WeChat, FAIL for Alipay), on the main thread,
// as the real SDKs report back.
package pay.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayChannel {

    public static final String ALIPAY = "alipay";
    public static final String WX = "wx";

    public enum Result {
        CANCEL, FAIL
    }

    public interface Callback {
        void onResult(Result result, String message);
    }

    public static void pay(Activity activity, String channel, String charge, final Callback callback) {
        final Result result;
        final String message;
        if (WX.equals(channel)) {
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
