package com.cy.ychat.android.activity.conversion;

import com.cy.ychat.android.activity.BaseActivity;

public class SearchAllActivity extends BaseActivity {
}
