/*
 * Shows one text field for a payout account and posts its value, with the token and the numeric
 * type, to the bind endpoint. mType is read once in onCreate. It picks the title, the hint, which
 * bound account pre-fills the field, and the "type" sent to the server, so the Alipay and WeChat
 * screens differ only in that value. Success closes with RESULT_OK, while failures leave the
 * screen open for another try.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPayAccount;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Binds the payout account: "type" 1 = Alipay; BindPayAccountWXActivity (started without a type)
 * binds the WeChat one. "account_info" holds the accounts bound so far (may be null).
 */
public class BindPayAccountActivity extends TitleBarActivity {

    private EditText edtAccount;
    /**
     * 1 means Alipay; any other value, 2 when the extra is absent, gets the WeChat texts and is
     * sent to the server unchanged.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 2);
        setContentView(R.layout.activity_bind_pay_account, mType == 1 ? "绑定支付宝" : "绑定微信");
        edtAccount = (EditText) findViewById(R.id.edt_account);
        edtAccount.setHint(mType == 1 ? "请输入支付宝账号" : "请输入微信账号");
        ResultPayAccount.Data account = (ResultPayAccount.Data) getIntent().getSerializableExtra("account_info");
        // With no bound accounts the field starts empty; otherwise it shows the current account of
        // this type so the user can edit it.
        if (account != null) {
            edtAccount.setText(mType == 1 ? account.getAlipayAccount() : account.getWeixinAccount());
        }
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        String account = edtAccount.getText().toString().trim();
        // Only blank input is refused here; the account's format is left to the server.
        if (account.isEmpty()) {
            ToastUtils.showShort(mActivity, "请输入账号");
            return;
        }
        // A new loading dialog is made for each tap and kept final, so the callback's onFinish
        // dismisses that same one.
        final MaterialDialog dlgLoading = CustomDialog.loading(this, "提交中...");
        dlgLoading.show();
        Map<String, String> body = new HashMap<>();
        body.put("token", DataManager.getInstance().readToken(this));
        // The type goes out as a string, e.g. "1" from the Alipay screen and "2" from the WeChat
        // one started without a type.
        body.put("type", String.valueOf(mType));
        body.put("account", account);
        HttpUtils.postJson(Consts.BIND_PAY_ACCOUNT_PATH, body, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "绑定成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                dlgLoading.dismiss();
            }
        });
    }
}
