/*
 * Handles WeChat SDK callbacks entirely through the inherited Umeng callback activity.
 */
package com.cy.ychat.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
