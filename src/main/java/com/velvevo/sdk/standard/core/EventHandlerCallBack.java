package com.velvevo.sdk.standard.core;

import android.os.Handler;

import com.sdkkit.gameplatform.statistic.util.RequestCallBack;

/**
 * Hands a statistic request's result to SDKKitCore's handler as a message: what = the request,
 * arg1 = 0 on success, obj = the reply's JSON text. Always posted, never handled in place.
 */
class EventHandlerCallBack implements RequestCallBack {

	private final Handler handler;

	EventHandlerCallBack(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int what, int code, String json) {
		handler.sendMessage(handler.obtainMessage(what, code, 0, json));
	}
}
