/*
 * Common base for server replies: an int success flag plus an error text, with a static helper
 * that turns a failed reply into user feedback, either a logout alert or a short toast.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

public class ResultBase {
    /**
     * Raw flag from the reply; isSuccessful() treats exactly 1 as success, so every other value
     * counts as failure.
     */
    private int isSuccessful;

    public int getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(int isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return isSuccessful == 1;
    }

    public static void handleError(final Context context, ResultBase result) {
        // Only 0 is handled; any other failing value, and 1 itself, passes through with no
        // feedback at all.
        switch (result.getIsSuccessful()) {
            case 0:
                // An error text equal to this exact string brings up the same alert the connection
                // listener shows when kicked offline, and its button logs out via quit(true),
                // which needs YChatAppContext.init to have run; any other text is only toasted.
                if (result.getError().equals("用户不存在")) {
                    CustomDialog.alert(context, "\u4f60\u7684\u8373\u804a\u5e10\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\u3002\u8bf7\u7559\u610f\u8fd9\u662f\u4e0d\u662f\u4f60\u672c\u4eba\u7684\u64cd\u4f5c\u3002", "确定",
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    YChatAppContext.getInstance().quit(true);
                                }
                            }).show();
                } else {
                    ToastUtils.showShort(context, result.getError());
                }
                break;
        }
    }
}
