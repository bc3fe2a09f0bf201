package com.cy.ychat.android.activity;

public class WelcomeActivity extends BaseActivity {
}
