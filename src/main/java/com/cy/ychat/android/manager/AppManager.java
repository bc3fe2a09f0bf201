package com.cy.ychat.android.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUpdate;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

/**
 * App-wide settings and actions that don't belong to one screen.
 */
public class AppManager {

    private static volatile AppManager mManager;
    private static final String PREFS = "app_manager";
    private static final String FIRST_START = "first_start";

    public static AppManager getInstance() {
        if (mManager == null) {
            synchronized (AppManager.class) {
                if (mManager == null) {
                    mManager = new AppManager();
                }
            }
        }
        return mManager;
    }

    private AppManager() {
    }

    /**
     * True until setFirstStartApp(context, false) has been called once.
     */
    public boolean isFirstStartApp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(FIRST_START, true);
    }

    public void setFirstStartApp(Context context, boolean isFirst) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(FIRST_START, isFirst).apply();
    }

    /**
     * A client of the picture store at Consts.OSS_ENDPOINT; the login token serves as its key.
     */
    public OSS getOssObject(Context context) {
        String token = DataManager.getInstance().readToken(context);
        return new OSSClient(context.getApplicationContext(), Consts.OSS_ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(token, token));
    }

    /**
     * Asks the server for the newest version; with isShowResult the outcome is shown as a toast.
     */
    public void checkUpdate(final Activity activity, final boolean isShowResult) {
        HttpUtils.get(activity, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            @Override
            public void onError(Call call, Exception e) {
                if (isShowResult) {
                    ToastUtils.showShort(activity, "服务器开小差了");
                }
            }

            @Override
            public void onResponse(Call call, ResultUpdate result) {
                if (!isShowResult) {
                    return;
                }
                if (result.isSuccessful()) {
                    ResultUpdate.UpdateInfo info = result.getData();
                    if (info.getVersionCode() > SystemUtils.getAppVersionCode(activity)) {
                        ToastUtils.showShort(activity, "发现新版本 " + info.getVersionName());
                    } else {
                        ToastUtils.showShort(activity, "已是最新版本");
                    }
                } else {
                    ResultBase.handleError(activity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Acts on a scanned QR code; for now the text is shown to the user.
     */
    public void handlerQRResult(Activity activity, String result) {
        ToastUtils.showShort(activity, result);
    }
}
