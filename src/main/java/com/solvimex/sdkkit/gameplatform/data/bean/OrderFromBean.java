/*
 * Holds a pay channel's order form as strings plus two lists: game servers and recharge amounts.
 * Everything is filled through setters. Getters exist only for the game id, captcha address, pay
 * id and channel id.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

import java.util.List;

/** The order form of a pay channel. */
public class OrderFromBean {
	private String logopic;
	private String gameid;
	private String gamename;
	private String account;
	private String email;
	private String unit;
	/**
	 * Text, not a number, so any check against it has to compare strings.
	 */
	private String status;
	private String captchaurl;
	private String payid;
	private String payname;
	private String channelid;
	private String mold;
	/**
	 * Both list setters store the caller's list reference, not a copy. Later changes the caller
	 * makes to that list show through here.
	 */
	private List<GameServerBean> servers;
	private List<RechargeAmountBean> amounts;

	public void setLogopic(String logopic) {
		this.logopic = logopic;
	}

	public String getGameid() {
		return gameid;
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

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCaptchaurl() {
		return captchaurl;
	}

	public void setCaptchaurl(String captchaurl) {
		this.captchaurl = captchaurl;
	}

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setMold(String mold) {
		this.mold = mold;
	}

	public void setServers(List<GameServerBean> servers) {
		this.servers = servers;
	}

	public void setAmounts(List<RechargeAmountBean> amounts) {
		this.amounts = amounts;
	}
}
