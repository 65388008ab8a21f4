/*
 * Holds one user's session and in-game role details as a mutable bag of fields with plain getters
 * and setters; nothing here validates, derives or links values. Most strings start empty, roleId
 * starts at "0", roleLevel and zoneId start at "1", and state and expiresIn start at -1. A setter
 * stores whatever it is given, null included, in place of the default.
 */
package com.hg.sdksupport;

public class SDKUser {
	private String channel_id = "";
	private String session = "";
	private String id_account = "";
	private String sdk_account_id = "";
	private String niken_name = "";
	/**
	 * Stays -1 until setState is called, so -1 tells a caller that no state has been stored.
	 */
	private int state = -1;
	/**
	 * Boxed Long rather than long, so setExpires(null) is accepted and getExpires then returns
	 * null instead of -1.
	 */
	private Long expiresIn = -1L;
	private String ip = "";
	private String machineid = "";
	/**
	 * Role and zone fields are kept as strings, numeric defaults included, so callers compare them
	 * as text, for example "1".equals(getZoneId()).
	 */
	private String roleId = "0";
	private String roleName = "";
	private String roleLevel = "1";
	private String zoneId = "1";
	private String zoneName = "";
	private String balance = "";
	private String vip = "";
	private String partyName = "";

	public String getBalance() {
		return this.balance;
	}

	public String getChannel_id() {
		return this.channel_id;
	}

	/**
	 * The accessor pair for expiresIn is named getExpires and setExpires, without the "In" suffix.
	 */
	public Long getExpires() {
		return this.expiresIn;
	}

	public String getId_account() {
		return this.id_account;
	}

	public String getIp() {
		return this.ip;
	}

	public String getMachineid() {
		return this.machineid;
	}

	public String getNiken_name() {
		return this.niken_name;
	}

	public String getPartyName() {
		return this.partyName;
	}

	public String getRoleId() {
		return this.roleId;
	}

	public String getRoleLevel() {
		return this.roleLevel;
	}

	public String getRoleName() {
		return this.roleName;
	}

	/**
	 * Reads sdk_account_id, which is separate from id_account; each has its own setter.
	 */
	public String getSDKAccountID() {
		return this.sdk_account_id;
	}

	public String getSession() {
		return this.session;
	}

	public int getState() {
		return this.state;
	}

	public String getVip() {
		return this.vip;
	}

	public String getZoneId() {
		return this.zoneId;
	}

	public String getZoneName() {
		return this.zoneName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public void setExpires(Long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setId_account(String id_account) {
		this.id_account = id_account;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMachineid(String machineid) {
		this.machineid = machineid;
	}

	public void setNiken_name(String niken_name) {
		this.niken_name = niken_name;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setSDKAccountID(String sdk_account_id) {
		this.sdk_account_id = sdk_account_id;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
