package com.solvimex.sdkkit.gameplatform.impl;

import com.solvimex.sdkkit.gameplatform.data.bean.LoginResult;

/**
 * 登录回调接口
 *
 *
 */
public interface IOnLoginListener {
	/**
	 * 登录回调
	 * @param result
	 */
	public void onLogin(LoginResult result);
}
