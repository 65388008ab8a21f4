/*
 * Groups integer keys for cached data: user, payment data, orders and saved account lists. The
 * values are not consecutive.
 */
package com.solvimex.sdkkit.gameplatform.data.factory;

public class CacheKey {
    public static class Bean {
    	
    	/** 用户缓存 */
    	public static final int USER = 100;
    	
    	/** 支付cp方数据 */
    	public static final int PAYMENT = 102;
    	
    	/** 订单 */
    	public static final int ORDER = 103;
    	
    	/** 已保存的账号列表 */
    	public static final int ACCOUNT_LIST = 106;
        
    }
}
