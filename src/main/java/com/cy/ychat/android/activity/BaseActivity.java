/*
 * Base screen for the app's activities: onCreate locks portrait, makes the status and navigation
 * bars translucent on API 19+, hides the soft keyboard and registers the instance with
 * YChatAppContext, and onDestroy undoes that registration. The checkPermission helpers each pair a
 * permission with a request code. When the first permission of a request is denied,
 * onRequestPermissionsResult maps the code back to a message and offers a button that opens the
 * app's system detail page.
 */
package com.cy.ychat.android.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.view.CustomDialog;

public class BaseActivity extends AppCompatActivity {

	protected BaseActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 固定竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mActivity = this;
		// Paired with popActivity in onDestroy, so subclasses overriding either method must call
		// super to keep the two balanced.
		YChatAppContext.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YChatAppContext.getInstance().popActivity(this);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		// Resetting the configuration to defaults on every lookup (for example fontScale 1) keeps
		// layouts from following the system font size setting.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first result is examined, so in a multi-permission request a denial of a later
		// permission shows nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(this)
					.positiveText("前去设置").negativeText("取消")
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							SystemUtils.openAppDetail(mActivity);
						}
					}));
			// Codes 2 to 6 match the single-permission helpers below; code 1 from
			// checkPermissionAll has no case, so its denial shows no dialog.
			switch (requestCode) {
				case 2:
					builder.content("定位相关权限未被允许！").show();
					break;
				case 3:
					builder.content("文件存储相关权限未被允许！").show();
					break;
				case 4:
					builder.content("拍照相关权限未被允许！").show();
					break;
				case 5:
					builder.content("语音相关权限未被允许！").show();
					break;
				case 6:
					builder.content("通讯录相关权限未被允许！").show();
					break;
			}
		}
	}

	/**
	 * android 6.0以上需要动态申请权限
	 */
	protected boolean checkPermission(int requestCode, String[] permission) {
		boolean isHavePermission = false;// 是否已有权限
		// Only permission[0] decides; if it is missing, every entry in the array is requested. The
		// request is asynchronous, so false means "not yet" and the caller must retry after the
		// user answers.
		if (ContextCompat.checkSelfPermission(this, permission[0]) !=
				PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, permission, requestCode);
		} else {
			isHavePermission = true;
		}
		return isHavePermission;
	}

	public boolean checkPermissionLocate() {
		return checkPermission(2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
	}

	public boolean checkPermissionRW() {
		return checkPermission(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
	}

	public boolean checkPermissionCamera() {
		return checkPermission(4, new String[]{Manifest.permission.CAMERA});
	}

	public boolean checkPermissionAudio() {
		return checkPermission(5, new String[]{Manifest.permission.RECORD_AUDIO});
	}

	public boolean checkPermissionReadContacts() {
		return checkPermission(6, new String[]{Manifest.permission.READ_CONTACTS});
	}

	public boolean checkPermissionAll() {
		// Returns true whenever the camera is granted, even if storage or location are not,
		// because only the first entry is checked.
		return checkPermission(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION});
	}
}
