/*
 * Pairs a success flag with its message. Both are fixed by the constructor and never change
 * afterwards, since there are no setters.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

/** Outcome of the platform's init. */
public class CallBackResult {
	private boolean success;
	private String msg;

	public CallBackResult(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
