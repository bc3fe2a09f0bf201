package com.cy.ychat.android.activity.account.wallet;

import com.cy.ychat.android.activity.BaseActivity;

public class PaymentPwdAboutActivity extends BaseActivity {

	public enum OptionType {
		SET, CHANGE
	}
}
