package com.solvimex.sdkkit.gameplatform.impl;

import com.solvimex.sdkkit.gameplatform.data.bean.CallBackResult;

/**
 * 回调统一
 *
 *
 */
public interface ICallBackListener {
	/**
	 * 回调结果
	 * @param msg
	 */
	void onBack(CallBackResult msg);
}
