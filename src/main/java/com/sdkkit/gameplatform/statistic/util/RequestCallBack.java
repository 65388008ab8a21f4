package com.sdkkit.gameplatform.statistic.util;

/**
 * Result of a statistic request: what names the request (1 order, 2 order status, 3 token), code
 * is 0 on success, json is the reply (on a transport failure an info envelope with the error).
 */
public interface RequestCallBack {

	void onResult(int what, int code, String json);
}
