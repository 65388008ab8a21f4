/*
 * Carries one recharge outcome. The two-argument constructor sets only the success flag and
 * message; amount, order number and status are filled in afterwards through setters. Status has a
 * setter but no getter here, so it cannot be read back through this class.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

/** A recharge's outcome for the SDK core. */
public class RechargeResult {
	private boolean success;
	private String msg;
	private String amount;
	private String order_number;
	private int status;

	/**
	 * With the no-argument constructor, success is false, status is 0 and every string is null
	 * until it is set.
	 */
	public RechargeResult() {
	}

	public RechargeResult(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
