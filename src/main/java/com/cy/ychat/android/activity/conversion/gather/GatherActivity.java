/*
 * Draws the user's payment QR code and lets them set an amount to embed in it. showCode is the one
 * place the code is built. It sets the amount label, regenerates the bitmap from the user id and
 * mMoney through AppManager, and keeps it in mQrBitmap for sendCode to write out. The send button
 * is wired only when the caller asked for it. Sending saves the bitmap last drawn as a PNG before
 * returning its path.
 */
package com.cy.ychat.android.activity.conversion.gather;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 收钱: the user's payment QR code (AppManager.payCodeText: the user id and, once set, an amount).
 * With "is_send" true (from a chat) 发送 saves the code as a PNG and returns RESULT_OK with its
 * path in "qr_path".
 */
public class GatherActivity extends TitleBarActivity {

    /**
     * The size handed to AppManager.qrBitmap for every code drawn here.
     */
    private static final int QR_SIZE = 400;

    private ImageView ivQr;
    private TextView tvMoney;
    private Bitmap mQrBitmap;
    /**
     * The amount in fen; 0 means no amount is embedded and the label shows the scan prompt.
     */
    private long mMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather, "收钱");
        ivQr = (ImageView) findViewById(R.id.iv_qr);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        findViewById(R.id.tv_set_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.inputDialog(mActivity, "设置金额", "请输入金额（元），空为不设金额", null, 0, 8,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String money = dialog.getInputEditText().getText().toString().trim();
                                try {
                                    // Converts yuan to fen with rounding, e.g. "1.1" gives
                                    // 110.00000000000001 before rounding and 110 after; empty
                                    // input clears the amount.
                                    mMoney = money.isEmpty() ? 0 : Math.round(Double.valueOf(money) * 100);
                                } catch (NumberFormatException e) {
                                    // The exception is thrown before the assignment, so mMoney and
                                    // the shown code stay as they were.
                                    ToastUtils.showShort(mActivity, "请输入正确的金额");
                                    return;
                                }
                                showCode();
                            }
                        }).show();
            }
        });
        View tvSend = findViewById(R.id.tv_send);
        // Without is_send the button keeps the visibility set by the layout and gets no listener.
        if (getIntent().getBooleanExtra("is_send", false)) {
            tvSend.setVisibility(View.VISIBLE);
            tvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCode();
                }
            });
        }
        showCode();
    }

    private void showCode() {
        // Only a positive amount is shown as money; 0, or a negative entry, shows the scan prompt
        // instead.
        tvMoney.setText(mMoney > 0 ? "¥ " + FormatString.formatMoney(mMoney) : "扫一扫二维码，向我付钱");
        mQrBitmap = AppManager.qrBitmap(AppManager.payCodeText(DataManager.getInstance().getUserId(this), mMoney), QR_SIZE);
        ivQr.setImageBitmap(mQrBitmap);
    }

    private void sendCode() {
        // The millisecond timestamp in the name, as in gather_<millis>.png, gives each send its
        // own file.
        File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), "gather_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream both when writing succeeds and when it fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mQrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtils.showShort(mActivity, "二维码保存失败");
            return;
        }
        // The path is absolute, so the caller can open the file directly.
        setResult(RESULT_OK, new Intent().putExtra("qr_path", file.getAbsolutePath()));
        finish();
    }
}
