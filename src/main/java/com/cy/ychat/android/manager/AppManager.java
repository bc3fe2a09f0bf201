/*
 * Holds app-wide actions behind one lazily built instance: a first-start flag in shared
 * preferences, an OSS client keyed by the stored login token, an update check that leads to
 * download and install, and building, drawing and reading QR code texts. The download's OkHttp
 * callbacks run off the main thread, so every dialog and install step there is posted to a
 * main-looper Handler. The texts made by userCardText and payCodeText use the same prefixes that
 * handlerQRResult parses back. Apart from the singleton and the preferences, nothing is kept
 * between calls.
 */
package com.cy.ychat.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUpdate;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * App-wide settings and actions that don't belong to one screen.
 */
public class AppManager {

    /**
     * volatile so a thread that sees a non-null reference in getInstance also sees the fully built
     * object.
     */
    private static volatile AppManager mManager;
    private static final String PREFS = "app_manager";
    private static final String FIRST_START = "first_start";

    public static AppManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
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
        // The default true covers a fresh install where the key was never written; apply() in
        // setFirstStartApp updates the in-memory value at once, so this read sees it straight
        // away.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(FIRST_START, true);
    }

    public void setFirstStartApp(Context context, boolean isFirst) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(FIRST_START, isFirst).apply();
    }

    /**
     * A client of the picture store at Consts.OSS_ENDPOINT; the login token serves as its key.
     */
    public OSS getOssObject(Context context) {
        // The same token is passed below as both key id and secret, so the client signs with
        // whatever token is stored when it is built; a later login needs a new client.
        String token = DataManager.getInstance().readToken(context);
        // The client sends this Host header when the endpoint's host is an IP address, and fails
        // without it.
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setIpWithHeader(Uri.parse(Consts.OSS_ENDPOINT).getAuthority());
        return new OSSClient(context.getApplicationContext(), Consts.OSS_ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(token, token), configuration);
    }

    /**
     * Asks the server for the newest version: a newer one is offered for download and then
     * installed; with isShowResult "already the latest" and errors are shown as toasts.
     */
    public void checkUpdate(final Activity activity, final boolean isShowResult) {
        HttpUtils.get(activity, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            @Override
            public void onError(Call call, Exception e) {
                // With isShowResult false a failed check shows nothing.
                if (isShowResult) {
                    ToastUtils.showShort(activity, "服务器开小差了");
                }
            }

            @Override
            public void onResponse(Call call, ResultUpdate result) {
                if (result.isSuccessful()) {
                    final ResultUpdate.UpdateInfo info = result.getData();
                    // Only a strictly higher versionCode counts: server 12 against installed 12
                    // falls through to the "latest" toast when results are shown, or to nothing.
                    if (info.getVersionCode() > SystemUtils.getAppVersionCode(activity)) {
                        CustomDialog.alert(activity, "发现新版本 " + info.getVersionName(), info.getDescription(), "下载", "取消",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The download starts only from this dialog callback, not
                                        // from the check itself.
                                        download(activity, info.getUrl());
                                    }
                                }).show();
                    } else if (isShowResult) {
                        ToastUtils.showShort(activity, "已是最新版本");
                    }
                } else if (isShowResult) {
                    // Server-side failures reach the shared error handler only when results are
                    // shown.
                    ResultBase.handleError(activity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Downloads the installer with a progress dialog, then hands it to the system installer.
     */
    private void download(final Activity activity, String url) {
        // A fixed name, so each download overwrites the previous installer.
        final File file = new File(FileUtils.getSDCardFilesSavePath(), "ychat.apk");
        // Every dialog or Activity touch below is posted here so it runs on the main thread
        // instead of OkHttp's worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // One-slot array because the anonymous callbacks can't assign a captured local but can set
        // its element; it stays null until a response arrives, which is why onFailure checks it.
        final MaterialDialog[] dlgDownload = new MaterialDialog[1];
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // open when the transfer itself failed
                        if (dlgDownload[0] != null) {
                            dlgDownload[0].dismiss();
                        }
                        ToastUtils.showShort(activity, "下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long length = response.body().contentLength();
                // Posted before any progress post, and the main looper runs posts in order, so
                // dlgDownload[0] is set before the first setProgress runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dlgDownload[0] = CustomDialog.download(activity, length);
                        dlgDownload[0].show();
                    }
                });
                try {
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int count;
                    long done = 0;
                    // read returns -1 at the end and may fill less than the buffer, so only count
                    // bytes are written each time.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        // Progress is the byte count so far, the same unit as length, e.g. 24576
                        // after three full 8192-byte reads.
                        final int progress = (int) done;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dlgDownload[0].setProgress(progress);
                            }
                        });
                    }
                    out.close();
                    response.close();
                } catch (IOException e) {
                    // Reuses the failure path; its post runs after the one that created the
                    // dialog, so the dialog gets dismissed, and return skips the install step.
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dlgDownload[0].dismiss();
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The read grant lets the system installer open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * The text of a user card QR code: USER_CARD + userId.
     */
    public static final String USER_CARD = "ychat://user/";
    /**
     * The text of a payment QR code: PAY_CODE + userId, then "?money=" + fen when an amount is set.
     */
    public static final String PAY_CODE = "ychat://pay/";

    public static String userCardText(String userId) {
        return USER_CARD + userId;
    }

    public static String payCodeText(String userId, long money) {
        return PAY_CODE + userId + (money > 0 ? "?money=" + money : "");
    }

    /**
     * A size x size QR code image of text (black on white).
     */
    public static Bitmap qrBitmap(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // Row-major pixels at index y * size + x, so size 200 needs 40000 ints.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Rethrown unchecked so callers need no try block; encoding fails, for instance, on
            // text too long for a QR code.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Acts on a scanned QR code: a user card opens the user's info, a payment code a QR transfer,
     * anything else is shown as text.
     */
    public void handlerQRResult(final Activity activity, String result) {
        // The prefixes are checked in order, and only texts starting with the two strings built
        // above get special handling.
        if (result.startsWith(USER_CARD)) {
            ContactInfoActivity.start(activity, result.substring(USER_CARD.length()));
        } else if (result.startsWith(PAY_CODE)) {
            String[] parts = result.substring(PAY_CODE.length()).split("\\?money=");
            final Intent intent = new Intent(activity, TransferActivity.class);
            intent.putExtra(TransferActivity.IS_QR_TRANSFER, true);
            intent.putExtra(TransferActivity.TO_USER_ID, parts[0]);
            if (parts.length > 1) {
                // The amount is in fen, as payCodeText wrote it; parseLong throws
                // NumberFormatException on a non-number.
                intent.putExtra(TransferActivity.TR_MONEY, Long.parseLong(parts[1]));
            }
            // The transfer screen starts only after the payee's info arrives, so it can show a
            // name and avatar.
            DataManager.getInstance().getUserInfoById(activity, parts[0], true, new DataManager.OnGetInfoCallBack<UserInfo>() {
                @Override
                public void onResponse(UserInfo info) {
                    // Once the show name is in the intent, later calls of onResponse skip, so the
                    // screen starts at most once; null info starts nothing. A note name, when set,
                    // is shown instead of the nickname.
                    if (info != null && !intent.hasExtra(TransferActivity.TO_USER_SHOW_NAME)) {
                        intent.putExtra(TransferActivity.TO_USER_SHOW_NAME, TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName());
                        intent.putExtra(TransferActivity.TO_USER_AVATAR, info.getHeadPortrait());
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShort(activity, "服务器开小差了");
                }
            });
        } else {
            // Anything else, such as a plain web link, is shown as raw text in an alert.
            CustomDialog.alert(activity, result, "确定", null).show();
        }
    }
}
