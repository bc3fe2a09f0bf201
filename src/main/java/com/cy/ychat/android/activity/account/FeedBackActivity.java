/*
 * Collects free-text feedback and posts it together with the feedback type taken from the
 * launching intent. The loading dialog is built once in onCreate and reused by every submit. It is
 * shown just before the request and dismissed in onFinish. On success the user is thanked and the
 * screen closes; a failed result goes to ResultBase.handleError and the typed text stays for
 * another try.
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
import com.cy.ychat.android.pojo.RequestFeedback;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * 意见反馈（extra "type"：反馈类型，随反馈一起提交）
 */
public class FeedBackActivity extends TitleBarActivity {

    private EditText mEdtContent;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback, "意见反馈");
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed, so whitespace-only feedback is stopped here, before the dialog or any request.
        // The trimmed text is also what gets sent.
        String content = mEdtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "请输入反馈内容");
            return;
        }
        mDlgSubmit.show();
        // The type is read at submit time; when the extra is absent, 0 is sent.
        RequestFeedback requestFeedback = new RequestFeedback(this, getIntent().getIntExtra("type", 0), content);
        HttpUtils.postJson(Consts.FEEDBACK_PATH, requestFeedback, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "感谢你的反馈");
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}
