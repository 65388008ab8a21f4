package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay billing SDK's PayTask, which the recharge screen calls to pay an order
 * through the Alipay app. Billing is not rebuilt here: no payment is ever made, and every call
 * answers unpaid, as the user closing the payment ("6001", cancelled) does, unless a test's own
 * call to setAnswer sets another answer.
 */
public class PayTask {

	private static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";
	private static String answer = UNPAID;

	public PayTask(Activity activity) {
	}

	/** For a test only: the answer pay gives from now on; null restores the unpaid answer. */
	public static void setAnswer(String result) {
		answer = result == null ? UNPAID : result;
	}

	/**
	 * The real call blocks, so the recharge screen calls it off the main thread; this one answers at once.
	 */
	public String pay(String payInfo) {
		return answer;
	}
}
