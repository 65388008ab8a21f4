package com.solvimex.sdkkit.gameplatform.impl;

/**
 * 用户中心返回结果
 */
public interface IUserCenterCallBackListener {
    /**
     * 退出
     */
    void onExit();

    /**
     * 注销
     */
    void onLogout();
}
