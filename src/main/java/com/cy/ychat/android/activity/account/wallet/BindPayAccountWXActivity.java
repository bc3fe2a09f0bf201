package com.cy.ychat.android.activity.account.wallet;

import com.cy.ychat.android.activity.BaseActivity;

public class BindPayAccountWXActivity extends BaseActivity {
}
