package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay billing SDK's PayTask, which the recharge screen calls to pay an order
 * through the Alipay app. Billing is not rebuilt here: no payment is ever made, and every call
 * answers unpaid, as the user closing the payment ("6001", cancelled) does. It never answers
 * "9000" (paid) or "8000" (being processed).
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * The real call blocks, so the recharge screen calls it off the main thread; this one answers at once.
	 */
	public String pay(String payInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
