package com.sdkkit.gameplatform.statistic.util;

/** Result of SDKKitStatisticSDK.init, on the main thread. */
public interface InitListener {

	void onSuccess();

	void onFailed();
}
