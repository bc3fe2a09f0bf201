package com.cy.ychat.android.activity.account;

import com.cy.ychat.android.activity.BaseActivity;

public class LoginActivity extends BaseActivity {
}
