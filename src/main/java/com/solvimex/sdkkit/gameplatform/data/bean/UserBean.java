/*
 * Holds the logged-in account: uid, account, nickname, role account, session, several flags kept
 * as strings, and two GameServerBean lists for the last servers and all servers. Both lists start
 * empty rather than null, so their getters give a usable list until a setter replaces it, possibly
 * with null. Initialpwd and status have only setters, so they cannot be read back through this
 * class.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

import java.util.ArrayList;
import java.util.List;

/** The logged-in account (cached under CacheKey.Bean.USER). */
public class UserBean {
	private String uid;
	private String session;
	private String nickname;
	private String mark;
	private String initialpwd;
	private String solidify;
	private String account;
	/**
	 * GetLastserver returns this very list rather than a copy, so adding to what it returns
	 * changes the bean. The same holds for servers.
	 */
	private List<GameServerBean> lastserver = new ArrayList<GameServerBean>();
	private String roleaccount;
	private String status;
	private List<GameServerBean> servers = new ArrayList<GameServerBean>();

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setInitialpwd(String initialpwd) {
		this.initialpwd = initialpwd;
	}

	public String getSolidify() {
		return solidify;
	}

	public void setSolidify(String solidify) {
		this.solidify = solidify;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public List<GameServerBean> getLastserver() {
		return lastserver;
	}

	public void setLastserver(List<GameServerBean> lastserver) {
		this.lastserver = lastserver;
	}

	public String getRoleaccount() {
		return roleaccount;
	}

	public void setRoleaccount(String roleaccount) {
		this.roleaccount = roleaccount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<GameServerBean> getServers() {
		return servers;
	}

	public void setServers(List<GameServerBean> servers) {
		this.servers = servers;
	}
}
