package com.velvevo.sdk.standard;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * Receives the results of ISDKKitCore's requests; requestCode names the request (0 init, 1 login,
 * 6 pay, 16 order query, ExitDialogHolder.REQUEST_EXIT exit).
 */
public interface ISDKKitCallBack {

	void onResponse(SDKKitResponse response, int requestCode);

	void onError(SDKKitResponse response, int requestCode);
}
