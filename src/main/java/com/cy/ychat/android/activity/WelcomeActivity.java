/*
 * Shows the welcome layout and wires its single button to open LoginActivity; the welcome screen
 * is not finished, so it stays beneath the login screen.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.LoginActivity;

/**
 * 欢迎页：未登录、退出登录或被踢下线后到达这里，只有一个登录按钮。
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			}
		});
	}
}
