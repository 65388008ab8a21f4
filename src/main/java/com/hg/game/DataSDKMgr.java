package com.hg.game;

/**
 * Hook for a channel's data SDK. Channel 101 ships none, so the calls do nothing; onPause and
 * onResume may come before Init.
 */
public class DataSDKMgr
{
	private static DataSDKMgr sInstance = null;
	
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
	}
	
	public void onPause(HGMainActivity activity)
	{
	}
	
	public void onResume(HGMainActivity activity)
	{
	}
}
