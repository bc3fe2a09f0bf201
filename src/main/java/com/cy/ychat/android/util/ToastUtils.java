/*
 * Shows short or long toasts through one shared Toast, so a new message replaces the text and
 * duration of the current toast instead of queuing another. The Toast is created on first use from
 * the application context and placed at the bottom, 50 px up.
 */
package com.cy.ychat.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Shared by every call and never reset; both show overloads create it only while it is still
     * null.
     */
    private static Toast mToast;

    private static void show(Context context, CharSequence message, int duration) {
            if (mToast == null) {
                    mToast = Toast.makeText(context.getApplicationContext(), message, duration);
                    mToast.setGravity(Gravity.BOTTOM, 0, 50);
            } else {
                    mToast.setText(message);
                    mToast.setDuration(duration);
            }
            mToast.show();
    }

    /**
     * Same as the text overload, with the message given as a string resource id.
     */
    private static void show(Context context, int messageId, int duration) {
            if (mToast == null) {
                    mToast = Toast.makeText(context.getApplicationContext(), messageId, duration);
                    mToast.setGravity(Gravity.BOTTOM, 0, 50);
            } else {
                    mToast.setText(messageId);
                    mToast.setDuration(duration);
            }
            mToast.show();
    }

    public static void showShort(Context context, CharSequence message) {
            show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int messageId) {
            show(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
            show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int messageId) {
            show(context, messageId, Toast.LENGTH_LONG);
    }
}
