package com.cy.ychat.android.activity;

import pay.channel.PayChannel;

/**
 * Base for the screens that can pay through a payment channel (Alipay / WeChat pay): the server's
 * charge goes to the channel and its outcome comes back in onPayResult.
 */
public abstract class BasePayActivity extends BaseActivity {

	public enum PayModeType {
		ALIPAY, WECHAT
	}

	public enum PayResultType {
		SUCCESS, CANCEL, FAIL
	}

	protected void onAlipay(String charge) {
		pay(PayModeType.ALIPAY, PayChannel.ALIPAY, charge);
	}

	protected void onWeChat(String charge) {
		pay(PayModeType.WECHAT, PayChannel.WX, charge);
	}

	private void pay(final PayModeType mode, String channel, String charge) {
		PayChannel.pay(this, channel, charge, new PayChannel.Callback() {
			@Override
			public void onResult(PayChannel.Result result, String message) {
				onPayResult(mode, PayResultType.valueOf(result.name()), message);
			}
		});
	}

	/**
	 * Called on the main thread with the channel's outcome; message is the channel's text.
	 */
	protected abstract void onPayResult(PayModeType mode, PayResultType result, String message);
}
