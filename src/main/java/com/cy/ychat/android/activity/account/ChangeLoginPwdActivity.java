/*
 * Checks the three fields locally before anything is sent, then posts the two hashes with a
 * loading dialog up. Success shows a toast and closes the screen; a server error goes to
 * ResultBase.handleError and leaves the screen open for another try.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestLoginPwd;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * 修改登录密码：原密码、新密码、确认新密码（以 MD5 提交）
 */
public class ChangeLoginPwdActivity extends TitleBarActivity {

    private EditText mEdtOldPwd;
    private EditText mEdtNewPwd;
    private EditText mEdtAgainPwd;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pwd, "修改登录密码");
        mEdtOldPwd = (EditText) findViewById(R.id.edt_old_pwd);
        mEdtNewPwd = (EditText) findViewById(R.id.edt_new_pwd);
        mEdtAgainPwd = (EditText) findViewById(R.id.edt_again_pwd);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Not trimmed, so spaces count as characters and must match exactly.
        String oldPwd = mEdtOldPwd.getText().toString();
        String newPwd = mEdtNewPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort(this, "请输入密码");
            return;
        }
        // Only the new password is compared with the confirmation; an empty confirmation fails
        // here, since the new password is already known to be non-empty.
        if (!newPwd.equals(mEdtAgainPwd.getText().toString())) {
            ToastUtils.showShort(this, "两次输入的新密码不一致");
            return;
        }
        mDlgSubmit.show();
        // The request carries the two hashes and is built with this activity as its context.
        RequestLoginPwd requestLoginPwd = new RequestLoginPwd(this, FileUtils.MD5(oldPwd), FileUtils.MD5(newPwd));
        HttpUtils.postJson(Consts.CHANGE_LOGIN_PWD_PATH, requestLoginPwd, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "密码修改成功");
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the dialog never stays up after the request ends.
                mDlgSubmit.dismiss();
            }
        });
    }
}
