/*
 * Lets the user enter a security question and its answer, then posts both, trimmed, with the
 * session token. A loading dialog covers the request and is dismissed in onFinish whatever the
 * outcome. On success the cached UserInfo is flagged as having a security question and saved back
 * through DataManager. The screen then closes with RESULT_OK so the caller can react.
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
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设置安全问题（找回支付密码时回答）。成功后更新缓存的用户信息，RESULT_OK 并关闭。
 */
public class SetSafeQuestionActivity extends TitleBarActivity {

	private EditText edtQuestion;
	private EditText edtAnswer;
	private MaterialDialog mDlgSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_safe_question, "设置安全问题");
		edtQuestion = (EditText) findViewById(R.id.edt_question);
		edtAnswer = (EditText) findViewById(R.id.edt_answer);
		mDlgSubmit = CustomDialog.loading(this, "提交中...");
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String question = edtQuestion.getText().toString().trim();
		String answer = edtAnswer.getText().toString().trim();
		// Trimming first means input made only of spaces counts as empty and is refused before any
		// request is made.
		if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
			ToastUtils.showShort(mActivity, "请填写安全问题和答案");
			return;
		}
		mDlgSubmit.show();
		Map<String, String> body = new HashMap<>();
		body.put("token", DataManager.getInstance().readToken(mActivity));
		body.put("question", question);
		body.put("answer", answer);
		HttpUtils.postJson(Consts.SET_SAFE_QUESTION_PATH, body, new HttpUtils.ResultCallback<ResultBase>() {
			@Override
			public void onError(Call call, Exception e) {
				// On a network failure the inputs are kept, so the user can submit again.
				ToastUtils.showShort(mActivity, "服务器开小差了");
			}

			@Override
			public void onResponse(Call call, ResultBase result) {
				if (result.isSuccessful()) {
					// The cached profile is updated locally rather than fetched again:
					// IsSetSecurityQuestion is set to 1 and the object is saved, so later reads of
					// the cache see the change.
					UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
					userInfo.setIsSetSecurityQuestion(1);
					DataManager.getInstance().saveUserInfo(mActivity, userInfo);
					setResult(RESULT_OK);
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
