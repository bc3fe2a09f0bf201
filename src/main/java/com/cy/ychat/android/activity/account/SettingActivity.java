/*
 * Runs the settings screen: it binds the layout's views, labels the about row with the app name,
 * and asks the server on open whether a newer version exists, showing a marker icon if so. Every
 * tap on a row goes through onViewClicked. That method switches on the view id to close the
 * screen, open a sub-screen, run the update check again through AppManager, or confirm and perform
 * logout.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.ResultUpdate;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	/**
	 * These fields are filled by ButterKnife.bind in onCreate and stay null until then.
	 */
	@BindView(R.id.tv_back)
	TextView tvBack;
	@BindView(R.id.llyt_back)
	LinearLayout llytBack;
	@BindView(R.id.flyt_private)
	FrameLayout flytPrivate;
	@BindView(R.id.flyt_about)
	FrameLayout flytAbout;
	@BindView(R.id.flyt_help)
	FrameLayout flytHelp;
	@BindView(R.id.flyt_feedback)
	FrameLayout flytFeedback;
	@BindView(R.id.flyt_logout)
	FrameLayout flytLogout;
	@BindView(R.id.tv_about)
	TextView tvAbout;
	@BindView(R.id.flyt_update)
	FrameLayout flytUpdate;
	@BindView(R.id.flyt_change_pwd)
	FrameLayout flytChangePwd;
	@BindView(R.id.iv_contact_alert)
	ImageView ivContactAlert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bind, because bind finds these ids in the content view;
		// init runs after bind because it writes to tvAbout.
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		tvAbout.setText("关于" + SystemUtils.getAppName(this));
		checkUpdate();
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate() {
		// The result only affects the alert icon; errors and completion are ignored, so a failed
		// request leaves the icon as it was.
		HttpUtils.get(mActivity, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(Call call, ResultUpdate result) {
				if (result.isSuccessful()) {
					ResultUpdate.UpdateInfo info = result.getData();
					// The marker shows only when the server's code is strictly higher: server 12
					// against installed 11 shows it, while 11 against 11 does not, and nothing
					// here ever hides it again.
					if (info.getVersionCode() > SystemUtils.getAppVersionCode(mActivity)) {
						ivContactAlert.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Registered for all nine clickable ids; each tap arrives here and is dispatched by the
	 * clicked view's id.
	 */
	@OnClick({ R.id.llyt_back, R.id.flyt_private, R.id.flyt_mute, R.id.flyt_about, R.id.flyt_update, R.id.flyt_change_pwd, R.id.flyt_help, R.id.flyt_feedback, R.id.flyt_logout })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.llyt_back:
				finish();
				break;
			case R.id.flyt_private:
				startActivity(new Intent(mActivity, PrivateActivity.class));
				break;
			case R.id.flyt_mute:
				startActivity(new Intent(mActivity, MuteActivity.class));
				break;
			case R.id.flyt_about:
				startActivity(new Intent(mActivity, AboutActivity.class));
				break;
			case R.id.flyt_help:
				// Help opens the shared web view screen, passing the help address and page title
				// as the url and title extras.
				Intent intentHelp = new Intent(mActivity, WebViewActivity.class);
				intentHelp.putExtra("url", Consts.HELP_URL);
				intentHelp.putExtra("title", "帮助");
				startActivity(intentHelp);
				break;
			case R.id.flyt_feedback:
				Intent intent = new Intent(mActivity, FeedBackActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
				break;
			case R.id.flyt_update:
				// Unlike the silent check made on open, this tap hands the check to AppManager
				// with true as its second argument.
				AppManager.getInstance().checkUpdate(mActivity, true);
				break;
			case R.id.flyt_change_pwd:
				startActivity(new Intent(mActivity, ChangeLoginPwdActivity.class));
				break;
			case R.id.flyt_logout:
				// Logout is deferred to the dialog's callback, so quit(false) runs only when that
				// callback fires, not on the tap itself.
				CustomDialog.alert(this, "确定要退出登录？", new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						YChatAppContext.getInstance().quit(false);
					}
				}).show();
				break;
		}
	}
}
