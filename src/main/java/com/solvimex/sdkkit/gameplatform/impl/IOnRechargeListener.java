/*
 * Callback that receives the result of a recharge started through GamePlatform.recharge.
 */
package com.solvimex.sdkkit.gameplatform.impl;

import com.solvimex.sdkkit.gameplatform.data.bean.RechargeResult;

/**
 * 充值结果回调
 *
 *
 */
public interface IOnRechargeListener {
    public void onRecharge(RechargeResult rechargeResult);
}
