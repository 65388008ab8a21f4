/*
 * Runs on the main looper of the game activity, so code on any thread can post a message that
 * builds UI.
 */
package com.hg.Framework;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread handler of the game activity. Message 2 shows the text entry dialog described by its
 * EditBoxMessage.
 */
public class HGHandler extends Handler
{
	private final HGFrameworkActivity mActivity;
	
	public HGHandler(HGFrameworkActivity activity)
	{
		super(activity.getMainLooper());
		mActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Other message codes are ignored; for code 2, obj must be an EditBoxMessage.
		if (msg.what == 2)
		{
			new HGEditBoxDialog(mActivity, (EditBoxMessage) msg.obj).show();
		}
	}
	
	/**
	 * Plain carrier of dialog settings; zero counts and sizes mean the default.
	 */
	public static class EditBoxMessage
	{
		public String title;
		public String message;
		public int inputType;
		public boolean fullScreen;
		public String defaultText;
		public int nColLimit;
		public int FontSize;
		public int nLineHeight;
		
		public EditBoxMessage(String title, String message, int inputType, boolean fullScreen, String defaultText, int nColLimit, int FontSize, int nLineHeight)
		{
			this.title = title;
			this.message = message;
			this.inputType = inputType;
			this.fullScreen = fullScreen;
			this.defaultText = defaultText;
			this.nColLimit = nColLimit;
			this.FontSize = FontSize;
			this.nLineHeight = nLineHeight;
		}
	}
}
