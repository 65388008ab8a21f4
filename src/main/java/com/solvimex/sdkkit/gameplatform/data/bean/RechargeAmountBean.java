package com.solvimex.sdkkit.gameplatform.data.bean;

/** A face value of a card channel. */
public class RechargeAmountBean {
	private String id;
	private String amount;

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
