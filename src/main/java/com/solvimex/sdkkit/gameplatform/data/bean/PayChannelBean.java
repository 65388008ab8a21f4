/*
 * Holds one pay channel's display strings and codes, a third flag, two int indexes and its list of
 * recharge amounts. UnionpayFragment.buildChannelData keeps the bean it is handed and returns its
 * shared fragment.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

import java.util.List;

/** A pay channel of a pay mode. */
public class PayChannelBean {
	private String id;
	private String icon;
	private String desc;
	private String name;
	private String code;
	private String off_swith_icon;
	private String on_swith_icon;
	private String payModeCode;
	/**
	 * Defaults to false until setThird is called.
	 */
	private boolean third;
	/**
	 * Both indexes start at 0. A bean whose indexes were never set reads the same as one set to 0
	 * and 0.
	 */
	private int payModeIndex;
	private int payChanelIndex;
	/**
	 * setAmounts stores the given reference and getAmounts returns it. Editing the returned list
	 * therefore edits this bean's list, and the result is null before any set.
	 */
	private List<RechargeAmountBean> amounts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setOff_swith_icon(String off_swith_icon) {
		this.off_swith_icon = off_swith_icon;
	}

	public void setOn_swith_icon(String on_swith_icon) {
		this.on_swith_icon = on_swith_icon;
	}

	public String getPayModeCode() {
		return payModeCode;
	}

	public void setPayModeCode(String payModeCode) {
		this.payModeCode = payModeCode;
	}

	public void setThird(boolean third) {
		this.third = third;
	}

	public int getPayModeIndex() {
		return payModeIndex;
	}

	public void setPayModeIndex(int payModeIndex) {
		this.payModeIndex = payModeIndex;
	}

	public int getPayChanelIndex() {
		return payChanelIndex;
	}

	public void setPayChanelIndex(int payChanelIndex) {
		this.payChanelIndex = payChanelIndex;
	}

	public List<RechargeAmountBean> getAmounts() {
		return amounts;
	}

	public void setAmounts(List<RechargeAmountBean> amounts) {
		this.amounts = amounts;
	}
}
