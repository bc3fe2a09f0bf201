/*
 * Fetches the user's security question as soon as the screen opens and shows it. If that fetch
 * fails the screen closes, since there is then nothing to answer. resetPwd checks the answer and
 * the new password locally, then posts the answer together with the hashed password. One loading
 * dialog serves both requests: it is shown before each one and dismissed in each onFinish.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultSafeQuestion;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Resets the pay password: the answer to the user's security question and a new 6-digit
 * password. The server refuses money moves for 24 hours after the reset.
 */
public class ForgotPayPwdActivity extends TitleBarActivity {

    private TextView tvQuestion;
    private EditText edtAnswer, edtPwd, edtPwdAgain;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pay_pwd, "忘记支付密码");
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        edtAnswer = (EditText) findViewById(R.id.edt_answer);
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        edtPwdAgain = (EditText) findViewById(R.id.edt_pwd_again);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
        // The question request starts in onCreate, with the loading dialog shown first.
        mDlgLoading = CustomDialog.loading(this);
        mDlgLoading.show();
        HttpUtils.get(mActivity, Consts.GET_SAFE_QUESTION_PATH, new HttpUtils.ResultCallback<ResultSafeQuestion>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
                // Without the question the form cannot be used, so a network error closes the
                // screen as well as showing the toast.
                finish();
            }

            @Override
            public void onResponse(Call call, ResultSafeQuestion result) {
                if (result.isSuccessful()) {
                    // The label is a fixed prefix plus the server's text, e.g. question "Q" shows
                    // "安全问题：Q".
                    tvQuestion.setText("安全问题：" + result.getData().getQuestion());
                } else {
                    ResultBase.handleError(mActivity, result);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }

    private void resetPwd() {
        String answer = edtAnswer.getText().toString().trim();
        // The answer is trimmed but the password is not, so spaces count toward its length.
        String pwd = edtPwd.getText().toString();
        if (answer.isEmpty()) {
            ToastUtils.showShort(mActivity, "请输入安全问题的答案");
            return;
        }
        // Only the length is checked here: "12345" and "1234567" are refused, and any six
        // characters go on to the next check.
        if (pwd.length() != 6) {
            ToastUtils.showShort(mActivity, "请输入6位数字支付密码");
            return;
        }
        // Both fields are compared untrimmed, so they must match character for character.
        if (!pwd.equals(edtPwdAgain.getText().toString())) {
            ToastUtils.showShort(mActivity, "两次输入的密码不一致");
            return;
        }
        mDlgLoading.show();
        Map<String, String> body = new HashMap<>();
        body.put("token", DataManager.getInstance().readToken(this));
        body.put("answer", answer);
        // The password is sent through FileUtils.MD5, never as typed; the answer goes as plain
        // trimmed text.
        body.put("payPassword", FileUtils.MD5(pwd));
        HttpUtils.postJson(Consts.FORGOT_PAY_PWD_PATH, body, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                // On success the screen closes without setting a result code.
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "支付密码已重置，24小时后生效");
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }
}
