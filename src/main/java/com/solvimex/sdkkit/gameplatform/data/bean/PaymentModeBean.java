/*
 * Holds one payment mode as filled in from the platform's data, with its id, code and list of
 * PayChannelBean channels. Icon, desc and name have setters but no getters here. Channels has no
 * initial value, so getChannels returns null until setChannels runs.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

import java.util.List;

/** A pay mode and its channels. */
public class PaymentModeBean {
	private String id;
	private String icon;
	private String desc;
	private String name;
	private String code;
	private List<PayChannelBean> channels;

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

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<PayChannelBean> getChannels() {
		return channels;
	}

	public void setChannels(List<PayChannelBean> channels) {
		this.channels = channels;
	}
}
