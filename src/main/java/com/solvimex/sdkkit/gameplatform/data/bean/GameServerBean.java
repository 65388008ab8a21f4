/*
 * A plain data holder for one game server entry, with getters and setters for each field. Apart
 * from the int id and the boolean check, every field is kept as a String, so callers must compare
 * the text values themselves. check defaults to false, is not one of the server's string fields,
 * and can be toggled on its own.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

/**
 * @see 游戏区服信息 Bean
 * 
 */
public class GameServerBean {
	/**
	 * The only numeric field; it stays 0 until setServer_id is called.
	 */
	private int server_id;
	/**
	 * 服代名
	 */
	private String server_no;
	private String server_name;
	private String server_url;
	/**
	 * 是否开启
	 */
	private String server_enabled;
	private String server_net;
	/**
	 * 是否是新服
	 */
	private String is_new;
	/**
	 * Like the other is_ fields, stored as raw text.
	 */
	private String is_command;
	/**
	 * is_full是否爆满
	 */
	private String is_full;
	/**
	 * 是否显示
	 */
	private String is_show;
	/**
	 * 是否维护
	 */
	private String is_weihu;
	/**
	 * 是否开服
	 */
	private String is_open;
	/**
	 * Stored as text and not parsed here.
	 */
	private String open_time;
	/**
	 * Defaults to false for every new bean.
	 */
	private boolean check=false;
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public int getServer_id() {
		return server_id;
	}
	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}
	public String getServer_no() {
		return server_no;
	}
	public void setServer_no(String server_no) {
		this.server_no = server_no;
	}
	public String getServer_name() {
		return server_name;
	}
	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}
	public String getServer_url() {
		return server_url;
	}
	public void setServer_url(String server_url) {
		this.server_url = server_url;
	}
	public String getServer_enabled() {
		return server_enabled;
	}
	public void setServer_enabled(String server_enabled) {
		this.server_enabled = server_enabled;
	}
	public String getServer_net() {
		return server_net;
	}
	public void setServer_net(String server_net) {
		this.server_net = server_net;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getIs_command() {
		return is_command;
	}
	public void setIs_command(String is_command) {
		this.is_command = is_command;
	}
	public String getIs_full() {
		return is_full;
	}
	public void setIs_full(String is_full) {
		this.is_full = is_full;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public String getIs_weihu() {
		return is_weihu;
	}
	public void setIs_weihu(String is_weihu) {
		this.is_weihu = is_weihu;
	}
	public String getIs_open() {
		return is_open;
	}
	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}
	public String getOpen_time() {
		return open_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	
}
