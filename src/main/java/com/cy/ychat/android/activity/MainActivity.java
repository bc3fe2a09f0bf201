package com.cy.ychat.android.activity;

public class MainActivity extends BaseActivity {

	public void setContactsAlertVisibility(boolean visible) {
	}
}
