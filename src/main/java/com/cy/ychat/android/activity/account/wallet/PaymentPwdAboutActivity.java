/*
 * Takes six-digit codes from a GridPasswordView one step at a time, then posts them. mStep decides
 * what a finished entry means. Step 0 stores the old password and step 1 the new one. Step 2
 * compares the entry with the new one, submitting on a match and going back to step 1 on a
 * mismatch. setStep is the only place steps change and it always clears the grid; a failed submit
 * restarts at the mode's first step.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设置（SET）或修改（CHANGE）支付密码，由 "option_type" 决定。CHANGE 先输入原密码；之后输入两次新密码，
 * 一致才提交（MD5）。成功后更新缓存的用户信息，RESULT_OK 并关闭。
 */
public class PaymentPwdAboutActivity extends TitleBarActivity {

	public enum OptionType {
		SET, CHANGE
	}

	private TextView tvTip;
	private GridPasswordView gpvPassword;
	private MaterialDialog mDlgSubmit;
	/**
	 * Null when the extra is missing, and every check here treats that case as SET.
	 */
	private OptionType mType;
	/** 0 原密码，1 新密码，2 再次输入新密码 */
	private int mStep;
	/**
	 * Filled only in CHANGE mode, since step 0 is never entered in SET; submit leaves oldPassword
	 * out while this is null.
	 */
	private String mOldPwd;
	private String mNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = (OptionType) getIntent().getSerializableExtra("option_type");
		setContentView(R.layout.activity_payment_pwd_about, mType == OptionType.CHANGE ? "修改支付密码" : "设置支付密码");
		tvTip = (TextView) findViewById(R.id.tv_tip);
		gpvPassword = (GridPasswordView) findViewById(R.id.gpv_password);
		mDlgSubmit = CustomDialog.loading(this, "提交中...");
		gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				// Each complete entry advances the steps; onTextChanged ignores partial input.
				onPassword(psw);
			}
		});
		setStep(mType == OptionType.CHANGE ? 0 : 1);
	}

	private void setStep(int step) {
		mStep = step;
		tvTip.setText(step == 0 ? "请输入原支付密码" : step == 1 ? "请设置6位数字支付密码" : "请再次输入支付密码");
		// Clearing lets the same grid take the next entry, which would otherwise start with the
		// previous digits still in it.
		gpvPassword.clearPassword();
	}

	private void onPassword(String psw) {
		if (mStep == 0) {
			mOldPwd = psw;
			setStep(1);
		} else if (mStep == 1) {
			mNewPwd = psw;
			setStep(2);
		} else if (!psw.equals(mNewPwd)) {
			ToastUtils.showShort(mActivity, "两次输入的密码不一致");
			setStep(1);
		} else {
			submit();
		}
	}

	private void submit() {
		mDlgSubmit.show();
		Map<String, String> body = new HashMap<>();
		body.put("token", DataManager.getInstance().readToken(mActivity));
		// SET sends token and payPassword; CHANGE also sends oldPassword, and both passwords go
		// through FileUtils.MD5.
		if (mOldPwd != null) {
			body.put("oldPassword", FileUtils.MD5(mOldPwd));
		}
		body.put("payPassword", FileUtils.MD5(mNewPwd));
		HttpUtils.postJson(Consts.SET_PAY_PWD_PATH, body, new HttpUtils.ResultCallback<ResultBase>() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(mActivity, "服务器开小差了");
				// Restarting after an error means a fresh old-password entry in CHANGE mode, which
				// overwrites mOldPwd.
				setStep(mType == OptionType.CHANGE ? 0 : 1);
			}

			@Override
			public void onResponse(Call call, ResultBase result) {
				if (result.isSuccessful()) {
					// The cached profile gets IsSetPayPassword 1 in both modes and is saved back.
					UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
					userInfo.setIsSetPayPassword(1);
					DataManager.getInstance().saveUserInfo(mActivity, userInfo);
					ToastUtils.showShort(mActivity, mType == OptionType.CHANGE ? "支付密码已修改" : "支付密码已设置");
					setResult(RESULT_OK);
					finish();
				} else {
					ResultBase.handleError(mActivity, result);
					setStep(mType == OptionType.CHANGE ? 0 : 1);
				}
			}

			@Override
			public void onFinish() {
				mDlgSubmit.dismiss();
			}
		});
	}
}
