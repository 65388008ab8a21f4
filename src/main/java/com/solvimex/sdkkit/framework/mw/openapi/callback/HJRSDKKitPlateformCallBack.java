package com.solvimex.sdkkit.framework.mw.openapi.callback;

/**
 * The game's side of the platform: results of init, login, logout, pay, order query and exit,
 * on the main thread. status 1 is success.
 */
public interface HJRSDKKitPlateformCallBack {

	void initCallBack(int status, String message);

	void loginCallBack(String old_uniqueid, String funcode, String uniqueid, String username, int status, String message);

	void logoutCallBack(int status, String message);

	void getOrderResultCallBack(String orderId, int status, String message);

	void payCallBack(String OrderId, int status, String message);

	void exitGameCallBack(int status, String message);
}
