/*
 * Holds the outcome part of an SDKKitResponse. RequestCode and code are set-only here, so readers
 * see only status and errorMsg. ErrorMsg also carries the message for a success, as the exit
 * dialog's results show.
 */
package com.velvevo.sdk.standard.beans;

/** status 1 success, -1 failure (0 a cancelled exit). */
public class ResponseHead {
	private int status;
	private String errorMsg;
	private int requestCode;
	private String code;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
