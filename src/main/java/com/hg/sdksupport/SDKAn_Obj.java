/*
 * Each channel subclasses this; GameProxy holds one and forwards the game's calls to it. The only
 * shared state kept here is an output Bundle.
 */
package com.hg.sdksupport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel's SDK as the game sees it; GameProxy forwards the game's calls to one of these.
 */
public abstract class SDKAn_Obj
{
	/**
	 * Null until setOutBundle is called.
	 */
	private Bundle mOutBundle = null;
	
	public Bundle getOutBundle()
	{
		return mOutBundle;
	}
	
	public void setOutBundle(Bundle outBundle)
	{
		mOutBundle = outBundle;
	}
	
	public abstract void pay(String goodsName, String orderId, int num);
	public abstract void setExtraData(String id, String content);
	public abstract void TakeAction(Context ctx, int command);
	/**
	 * The listener receives the SDK's reports, such as onInitEnd; GameProxy passes itself here and
	 * starts the game only after onInitEnd.
	 */
	public abstract void applicateInit(Context ctx, SDKUserListener listener);
	public abstract void applicateDestroy(Context ctx);
	public abstract void onStart(Context ctx);
	public abstract void onRestart(Context ctx);
	public abstract void onCreate(Context ctx);
	public abstract void onResume(Context ctx);
	public abstract void onPause(Context ctx);
	public abstract void login(Context ctx, int type, String param);
	public abstract void logout(Context ctx, String reason);
	public abstract void exit(Context ctx);
	public abstract void doCharge();
	public abstract void ShowCenter(Context ctx);
	public abstract void onStop(Context ctx);
	public abstract void onDestroy(Context ctx);
	public abstract void setMainContext(Context ctx);
	public abstract SDKPay getSDKPay();
	public abstract void onActivityResult(Context ctx, int requestCode, int resultCode, Intent data);
	public abstract SDKUser getUser();
	public abstract void onConfigurationChanged(Configuration newConfig);
	public abstract void setUserListener(SDKUserListener listener);
}
