/*
 * Holds a status code and message, and derives success from the code.
 */
package com.solvimex.sdkkit.gameplatform.data.bean;

/**
 * @see Result Bean
 * 
 */
public class Result {
	private int state;
	private String message;
	private boolean success=false;

	public boolean isSuccess() {
		return success;
	}

	public int getState() {
		return state;
	}

	public void setState(int resultCode) {
		this.state = resultCode;
		// Code 0 gives success; any other code, such as 1 or -1, gives failure. Before setState is
		// called, isSuccess stays false.
		if (resultCode == 0) {
			success = true;
		} else {
			success = false;
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
