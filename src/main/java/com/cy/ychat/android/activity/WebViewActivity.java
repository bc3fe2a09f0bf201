package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cy.ychat.android.R;

/**
 * Shows the page at extra "url" under the title of extra "title"; links open in the same view.
 */
public class WebViewActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view, getIntent().getStringExtra("title"));
        WebView wvContent = (WebView) findViewById(R.id.wv_content);
        wvContent.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            wvContent.loadUrl(url);
        }
    }
}
