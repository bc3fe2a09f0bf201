package com.cy.ychat.android.activity.account;

import com.cy.ychat.android.activity.BaseActivity;

public class ContactInfoActivity extends BaseActivity {
}
