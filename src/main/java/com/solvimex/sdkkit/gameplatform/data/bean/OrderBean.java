/*
 * Holds a created order's details as strings, each filled through a setter. Of them, only the
 * order number and the amount can be read back. UnionpayFragment copies both into its recharge
 * result, next to a failed message and a false success flag.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

/** The order the platform created (cached under CacheKey.Bean.ORDER). */
public class OrderBean {
	private String logopic;
	private String gameid;
	private String gamename;
	private String account;
	private String email;
	private String payname;
	private String servername;
	private String order_number;
	/**
	 * Kept as text rather than a number, so no arithmetic or range check is done on it here. The
	 * server's format passes through unchanged.
	 */
	private String amount;
	private String unit;
	private String mail;
	/**
	 * Stored as a string with no date parsing, so any time format is accepted.
	 */
	private String create_time;

	public void setLogopic(String logopic) {
		this.logopic = logopic;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
