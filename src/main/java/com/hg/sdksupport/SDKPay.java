/*
 * Plain mutable holder for one pay order, the type SDKUserListener.onPaySuccess receives. Each
 * getter returns the value last set. The strings start empty rather than null, and money starts at
 * 0.
 */
package com.hg.sdksupport;

/**
 * The order of the latest pay call: goods, order ids, raw money and status.
 */
public class SDKPay {
	private String extra = "";
	private int money = 0;
	private String recharge_id = "";
	private String urecharge_id = "";
	private String good = "";
	/**
	 * Starts at -1, so a fresh object reports -1 until setStatus stores another value.
	 */
	private int status = -1;

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getMoney() {
		return this.money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getRecharge_id() {
		return this.recharge_id;
	}

	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}

	public void setUrecharge_id(String urecharge_id) {
		this.urecharge_id = urecharge_id;
	}

	public String getGood() {
		return this.good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
