/*
 * Signs the user in and then walks them through the required account setup. login checks both
 * fields and posts the phone number with an MD5 of the password. On success it stores the token
 * and user, connects RongIM and calls route. route starts at most one setup screen for result.
 * onActivityResult reads the cached user again after each RESULT_OK and calls route again, so the
 * chain ends when both flags are set and the main screen replaces the task.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录：手机号 + 密码（以 MD5 发送）。成功后保存 token 和用户信息、连接融云，再像启动页一样分流：
 * 未设支付密码 → 设置支付密码；未设安全问题 → 设置安全问题；否则进入主页。
 */
public class LoginActivity extends TitleBarActivity {

	private EditText edtPhone;
	private EditText edtPassword;
	private MaterialDialog mDlgLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login, "登录");
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		mDlgLoading = CustomDialog.loading(this, "登录中...");
		findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String phone = edtPhone.getText().toString().trim();
		// Unlike the phone number, the password is not trimmed, so leading or trailing spaces are
		// part of the hashed value.
		String password = edtPassword.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort(mActivity, "请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showShort(mActivity, "请输入密码");
			return;
		}
		mDlgLoading.show();
		Map<String, String> body = new HashMap<>();
		body.put("mobilePhone", phone);
		// Only the MD5 of the raw password is placed in the body; the plain text is not sent.
		body.put("password", FileUtils.MD5(password));
		// The reply's data is the user's info plus the login token, so it is read as plain JSON.
		HttpUtils.postJson(Consts.LOGIN_PATH, body, new HttpUtils.ResultCallback<JsonObject>() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(mActivity, "服务器开小差了");
			}

			@Override
			public void onResponse(Call call, JsonObject response) {
				Gson gson = new Gson();
				// The same JSON is parsed twice: first as ResultBase for the status, then its data
				// object as UserInfo.
				ResultBase result = gson.fromJson(response, ResultBase.class);
				if (result.isSuccessful()) {
					JsonObject data = response.getAsJsonObject("data");
					UserInfo userInfo = gson.fromJson(data, UserInfo.class);
					// The token sits inside data next to the user fields, so it is read by key
					// rather than from UserInfo.
					DataManager.getInstance().saveToken(mActivity, data.get("token").getAsString());
					DataManager.getInstance().saveUserInfo(mActivity, userInfo);
					// 连接融云
					RongIM.connect(userInfo.getImToken(), null);
					// route runs at once; RongIM.connect gets no callback, so nothing waits for
					// the connection.
					route(userInfo);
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

	/**
	 * One setup screen at a time; each returns RESULT_OK when done, and the next step is chosen
	 * from the cached user it updated.
	 */
	private void route(UserInfo userInfo) {
		// 0 means not set. The pay password is checked first, so a user missing both sets the pay
		// password, comes back through onActivityResult, and is then sent on to the security
		// questions.
		if (userInfo.getIsSetPayPassword() == 0) {
			Intent intent = new Intent(mActivity, PaymentPwdAboutActivity.class);
			intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.SET);
			// Both setup screens use request code 1; onActivityResult ignores the code and looks
			// only at the result code.
			startActivityForResult(intent, 1);
		} else if (userInfo.getIsSetSecurityQuestion() == 0) {
			startActivityForResult(new Intent(mActivity, SetSafeQuestionActivity.class), 1);
		} else {
			// 主页；欢迎页和登录页不再留在返回栈里
			startActivity(new Intent(mActivity, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves the user on the login page, with the token and user already
		// saved.
		if (resultCode == RESULT_OK) {
			route(DataManager.getInstance().getUserInfo(mActivity, false, null));
		}
	}
}
