// Stand-in for the UMeng share SDK's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity).
// WeChat isn't here, so nothing calls back: it closes at once if ever started.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
