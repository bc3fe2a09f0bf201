/*
 * Reads the app's name and version name through SystemUtils and shows them in the title, prefixed
 * 关于, and in two text fields.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.util.SystemUtils;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because the title passed there is built from it.
        String appName = SystemUtils.getAppName(this);
        setContentView(R.layout.activity_about, "关于" + appName);
        ((TextView) findViewById(R.id.tv_app_name)).setText(appName);
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + SystemUtils.getAppVersionName(this));
    }
}
