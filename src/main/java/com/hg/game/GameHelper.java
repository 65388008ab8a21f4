package com.hg.game;

import java.io.IOException;

/**
 * Reaches the main activity from outside it: the update screen's thread checks and restores the
 * resource packs through it.
 */
public class GameHelper
{
	private static GameHelper sInstance = null;
	private HGMainActivity mMainActivity = null;
	
	public static synchronized GameHelper getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new GameHelper();
		}
		return sInstance;
	}
	
	public void setMainActivity(HGMainActivity activity)
	{
		mMainActivity = activity;
	}
	
	/**
	 * False while no main activity is set.
	 */
	public boolean checkHasHPDLost()
	{
		return mMainActivity != null && mMainActivity.checkHasHPDLost();
	}
	
	public void ExtraLostHPD()
	{
		if (mMainActivity != null)
		{
			try
			{
				mMainActivity.ExtraLostHPD();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
