package com.cy.ychat.android.activity;

import android.view.View;
import android.widget.TextView;

import com.cy.ychat.android.R;

/**
 * A screen whose layout includes view_title_bar: the title is set and 返回 closes the screen.
 */
public class TitleBarActivity extends BaseActivity {

    protected void setContentView(int layoutResID, String title) {
        setContentView(layoutResID);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.llyt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
