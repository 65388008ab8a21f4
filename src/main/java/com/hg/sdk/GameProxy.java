package com.hg.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hg.game.HGMainActivity;
import com.hg.sdksupport.ISDKCallBack;
import com.hg.sdksupport.SDKAn_Obj;
import com.hg.sdksupport.SDKPay;
import com.hg.sdksupport.SDKUser;
import com.hg.sdksupport.SDKUserListener;
import com.rennonix.hg.SDKAn_Base;

/**
 * Passes the game's calls, and the login, logout, pay, user centre and role data calls of the
 * engine, to the channel's SDK object, and turns the SDK's reports into calls on the main activity.
 */
public class GameProxy implements SDKUserListener
{
	private static GameProxy sInstance = null;
	
	// SDKAn_Base is the SDK object of channel 101, SDKConstant.CUR_SDK_TYPE.
	private final SDKAn_Obj mSDK = new SDKAn_Base();
	private Activity mMainActivity = null;
	private ISDKCallBack mInitCallBack = null;
	
	public static synchronized GameProxy getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new GameProxy();
		}
		return sInstance;
	}
	
	// Channel 101's SDK has no hook for the application's start.
	public void applictionAttachContext(Context base)
	{
	}
	
	public void applicationCreate(Application app)
	{
	}
	
	public void applicateDestroy(Context ctx)
	{
		mSDK.applicateDestroy(ctx);
	}
	
	/**
	 * True would mean the SDK runs the callback itself later; channel 101 has no launch step.
	 */
	public boolean onLauchFirstAnimationEnd(Activity activity, ISDKCallBack cb)
	{
		return false;
	}
	
	/**
	 * cb starts the game once the SDK reports the end of its init (onInitEnd).
	 */
	public void applicateInit(Activity activity, ISDKCallBack cb)
	{
		mMainActivity = activity;
		mInitCallBack = cb;
		mSDK.applicateInit(activity, this);
	}
	
	// Only the activity given to applicateInit starts the SDK.
	public void onCreate(Activity activity)
	{
		if (activity == mMainActivity)
		{
			mSDK.onCreate(activity);
		}
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		mSDK.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public void onPause(Activity activity)
	{
		mSDK.onPause(activity);
	}
	
	public void onResume(Activity activity)
	{
		mSDK.onResume(activity);
	}
	
	public void onStop(Activity activity)
	{
		mSDK.onStop(activity);
	}
	
	public void onRestart(Activity activity)
	{
		mSDK.onRestart(activity);
	}
	
	// Runs once for the main activity, however often it is called.
	public void onDestroy(Activity activity)
	{
		if (activity == mMainActivity)
		{
			mMainActivity = null;
			mSDK.onDestroy(activity);
		}
	}
	
	// Exceptions reach the caller: showExit falls back to its own dialog on one.
	public void TakeAction(Context ctx, int command)
	{
		mSDK.TakeAction(ctx, command);
	}
	
	public void setOutBundle(Bundle outBundle)
	{
		mSDK.setOutBundle(outBundle);
	}
	
	public void login(Context ctx, int type, String param)
	{
		mSDK.login(ctx, type, param);
	}
	
	public void logout(Context ctx, String reason)
	{
		mSDK.logout(ctx, reason);
	}
	
	public void pay(String goodsName, String orderId, int num)
	{
		mSDK.pay(goodsName, orderId, num);
	}
	
	public void ShowCenter(Context ctx)
	{
		mSDK.ShowCenter(ctx);
	}
	
	public void setExtraData(String id, String content)
	{
		mSDK.setExtraData(id, content);
	}
	
	@Override
	public void onInitEnd()
	{
		final ISDKCallBack cb = mInitCallBack;
		mInitCallBack = null;
		if (cb != null)
		{
			mMainActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					cb.callback();
				}
			});
		}
	}
	
	// The game declares no native call that takes a login or a logout.
	@Override
	public void onLoginSuccess(SDKUser user)
	{
	}
	
	@Override
	public void onLogout(int code)
	{
	}
	
	@Override
	public void onPaySuccess(SDKPay pay)
	{
		HGMainActivity.NotifyPayResult(pay.getStatus());
	}
	
	@Override
	public void onExit()
	{
		final HGMainActivity main = (HGMainActivity) mMainActivity;
		main.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				main.ShowMyExit();
			}
		});
	}
	
	@Override
	public void ExitProcess()
	{
		final HGMainActivity main = (HGMainActivity) mMainActivity;
		main.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				main.ExitProcess();
			}
		});
	}
}
