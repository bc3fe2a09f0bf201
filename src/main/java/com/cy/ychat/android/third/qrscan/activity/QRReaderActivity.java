package com.cy.ychat.android.third.qrscan.activity;

import com.cy.ychat.android.activity.BaseActivity;

public class QRReaderActivity extends BaseActivity {
}
