/*
 * Holds the game's pay settings as strings, alongside its list of pay modes. getPaymentModes
 * returns the very list passed to setPaymentModes, or null before that call.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

import java.util.List;

/** The game's pay modes (cached under CacheKey.Bean.PAYMENT). */
public class PaymentBean {
	/**
	 * gameRate and min_money_number are stored as text, so setting them does no numeric parse or
	 * check.
	 */
	private String gameRate;
	private String min_money_number;
	private String gameId;
	private String gameName;
	private String gameIcon;
	private String account;
	private String email;
	private List<PaymentModeBean> paymentModes;

	public void setGameRate(String gameRate) {
		this.gameRate = gameRate;
	}

	public void setMin_money_number(String min_money_number) {
		this.min_money_number = min_money_number;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<PaymentModeBean> getPaymentModes() {
		return paymentModes;
	}

	public void setPaymentModes(List<PaymentModeBean> paymentModes) {
		this.paymentModes = paymentModes;
	}
}
