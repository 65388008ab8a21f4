package com.hg.game;

/**
 * Hook for a channel's data SDK. Channel 101 ships none, so it only keeps the activity it was
 * started with; onPause and onResume may come before Init.
 */
public class DataSDKMgr
{
	private static DataSDKMgr sInstance = null;
	private HGMainActivity mActivity = null;
	
	public static synchronized DataSDKMgr getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new DataSDKMgr();
		}
		return sInstance;
	}
	
	public void Init(HGMainActivity activity)
	{
		mActivity = activity;
	}
	
	public void onPause(HGMainActivity activity)
	{
	}
	
	public void onResume(HGMainActivity activity)
	{
	}
}
