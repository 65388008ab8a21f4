/*
 * Mutable result holder. The two-argument constructor fills only the flag and message. The
 * no-argument one leaves success false and every reference null.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

/** The platform login's outcome for the SDK core. */
public class LoginResult {
	private boolean success;
	private String msg;
	private String userId;
	private GameServerBean gameServer;
	/**
	 * Like userId and gameServer, this stays null until its setter runs, whichever constructor
	 * built the object.
	 */
	private String sessionId;

	public LoginResult() {
	}

	public LoginResult(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGameServer(GameServerBean gameServer) {
		this.gameServer = gameServer;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
