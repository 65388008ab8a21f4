/*
 * Singleton entry point that copies the app's manifest meta-data into shared request and config
 * fields, then forwards every interface call to the GWPlatformSelf singleton. init must run first,
 * because it is what assigns the delegate. Each forwarding method catches
 * OnlineNotSupportException and only logs a warning, so an unsupported feature returns silently.
 * openUserCenter catches any Exception instead and then returns false.
 */
package com.solvimex.sdkkit.gameplatform.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;
import com.solvimex.sdkkit.gameplatform.exception.OnlineNotSupportException;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.L;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;

/**
 * 平台入口，读取配置后转交给具体平台实现
 */
public class GWPlatform implements GamePlatform {

    /**
     * Created on the first getInstance call; L.turnOn() runs only at that moment, not on later
     * calls.
     */
    private static GWPlatform instance;
    private static final String TAG = "GWPlatform";


    /**
     * Delegate for every call; it stays null until initSDK assigns it inside init.
     */
    private GamePlatform platform;

    public static GWPlatform getInstance() {
        if (instance == null) {
            instance = new GWPlatform();
            L.turnOn();
        }
        return instance;
    }

    @Override
    public void init(Context context, ICallBackListener initListener) {
        // initSDK must come before the delegate call, since it is what sets platform.
        initSDK(context);

        platform.init(context, initListener);
    }

    /**
     * Reads the application's meta-data Bundle; HJR_SERVER_URL_DEBUG picks the domain passed to
     * C.initConfig, e.g. true gives C.DOMAIN_DEBUG, while false or an absent key gives C.DOMAIN.
     */
    private void initSDK(Context context) {
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle bundle = info.metaData;

        //platform
        RequestParamUtil.gamekey = bundle.getString("HJR_GAMEKEY").trim();
        RequestParamUtil.source = "YOUR_SOURCE_KEY";
        // String.valueOf over bundle.get lets a numeric manifest value be read as text; an absent
        // key becomes the text "null".
        C.CHANNEL = String.valueOf(bundle.get("HJR_CHANNEL")).trim();
        C.initConfig(bundle.getBoolean("HJR_SERVER_URL_DEBUG") ? C.DOMAIN_DEBUG : C.DOMAIN);

        platform = GWPlatformSelf.getInstance();
    }

    @Override
    public void login(Context context, IOnLoginListener listener) {
        try {
            // The one-listener overload forwards with isShowServer fixed to false.
            platform.login(context,false, listener);
        } catch (OnlineNotSupportException e) {
            L.w(TAG, "当前渠道不支持该方法or功能");
        }
    }
    @Override
    public void login(Context context, boolean isShowServer, IOnLoginListener listener) {
        try {
            platform.login(context,isShowServer, listener);
        } catch (OnlineNotSupportException e) {
            L.w(TAG, "当前渠道不支持该方法or功能");
        }

    }

    @Override
    public void updateServer(GameServerBean gameServerBean, ICallBackListener listener) {
        try {
            platform.updateServer(gameServerBean, listener);
        } catch (OnlineNotSupportException e) {
            L.w(TAG, "当前渠道不支持该方法or功能");
        }
    }

    @Override
    public boolean openUserCenter(Activity context) {
        // Stays false when the delegate throws; unlike the other methods, any Exception is caught
        // here.
        boolean b = false;
        try {
            b = platform.openUserCenter(context);
        } catch (Exception e) {
            L.w(TAG, "当前渠道不支持该方法or功能");
        }
        return b;
    }

    @Override
    public void recharge(Context ctx, String gameUserId, String gameExtend, String chargeTitle, String gameServerName, boolean isQuota, int payMoney, IOnRechargeListener listener) {
        try {
            platform.recharge(ctx, gameUserId, gameExtend, chargeTitle, gameServerName, isQuota, payMoney, listener);
        } catch (OnlineNotSupportException e) {
            L.w(TAG, "当前渠道不支持该方法or功能");
        }
    }
}
