package com.solvimex.sdkkit.gameplatform.impl;

import android.app.Activity;
import android.content.Context;

import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;

/**
 * 游戏平台接口
 *
 *
 */
public interface GamePlatform {

    /**
     * 初始化接口
     *
     * @param initListener 回调接口，初始化完成后回调
     */
    public abstract void init(Context context, ICallBackListener initListener);

    /**
     * 登录界面
     *
     * @param listener 登录回调
     */
    public abstract void login(Context context, IOnLoginListener listener);

    /**
     * 登录界面
     *
     * @param isShowServer 是否显示服务器
     * @param listener     登录回调
     */
    public abstract void login(Context context, boolean isShowServer, IOnLoginListener listener);

    /**
     * 更新游戏服务器信息
     *
     * @param gameServerBean 游戏服务器
     * @param listener       回调接口
     * @see GameServerBean
     */
    void updateServer(GameServerBean gameServerBean, ICallBackListener listener);

    /**
     * 用户中心
     *
     * @param context
     * @return 是否打开用户中心界面
     */
    public abstract boolean openUserCenter(Activity context);

    /**
     * 充值中心
     *
     * @param ctx
     * @param gameUserId     游戏用户id
     * @param gameExtend     游戏透传参数
     * @param chargeTitle    充值title
     * @param gameServerName 游戏区服名
     * @param money          充值金额
     * @param listener       充值回调
     */
    public abstract void recharge(Context ctx, String gameUserId, String gameExtend, String chargeTitle,
                                  String gameServerName, boolean isQuota, int money, IOnRechargeListener listener);

}
