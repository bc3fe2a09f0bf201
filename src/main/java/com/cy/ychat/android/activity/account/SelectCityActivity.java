package com.cy.ychat.android.activity.account;

import com.cy.ychat.android.activity.BaseActivity;

public class SelectCityActivity extends BaseActivity {
}
