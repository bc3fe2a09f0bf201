package com.cy.ychat.android.activity.account.wallet;

/**
 * Binds the WeChat payout account: the Alipay screen without a "type" extra.
 */
public class BindPayAccountWXActivity extends BindPayAccountActivity {
}
