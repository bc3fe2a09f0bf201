package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.fragment.ConversationFragmentEx;

/**
 * The chat screen the IM kit opens (extras conversationType, targetId, title): a title bar over
 * ConversationFragmentEx, which reads the conversation from this activity's intent.
 */
public class ConversationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.llyt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flyt_conversation, new ConversationFragmentEx()).commit();
        }
    }
}
