package com.solvimex.sdkkit.gameplatform.data.bean;

/** An account of the login records. */
public class AccountBean {
	private String account;
	private String nickName;
	private String type;
	private String uid;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** The account, or the nickname for an account without one (a temporary account). */
	public String getShowName() {
		return account != null && account.length() > 0 ? account : nickName;
	}
}
