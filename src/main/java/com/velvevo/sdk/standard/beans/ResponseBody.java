/*
 * Holds the payload part of an SDKKitResponse. Its login fields are the auth token, open id, user
 * id and user name; its pay fields are the kit order id, amount and order id. Only the auth token,
 * user id and user name have getters; openId and all three pay fields are set-only in this class.
 */
package com.velvevo.sdk.standard.beans;

public class ResponseBody {
	private String loginAuthToken;
	private String openId;
	private String loginUserId;
	private String loginUserName;
	private String payKitOrderId;
	private String payOrderAmount;
	private String payOrderId;

	public String getLoginAuthToken() {
		return loginAuthToken;
	}

	public void setLoginAuthToken(String loginAuthToken) {
		this.loginAuthToken = loginAuthToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public void setPayKitOrderId(String payKitOrderId) {
		this.payKitOrderId = payKitOrderId;
	}

	public void setPayOrderAmount(String payOrderAmount) {
		this.payOrderAmount = payOrderAmount;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}
}
