package com.cy.ychat.android.activity.conversion.gather;

import com.cy.ychat.android.activity.BaseActivity;

public class GatherActivity extends BaseActivity {
}
