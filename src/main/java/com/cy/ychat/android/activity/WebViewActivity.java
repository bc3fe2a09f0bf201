package com.cy.ychat.android.activity;

public class WebViewActivity extends BaseActivity {
}
