package com.hg.Framework;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The small hidden text field under the GL view that takes IME input for the game. Back while it
 * has focus hands the focus back to the GL view, which ends the input.
 */
public class HGEditText extends EditText
{
	private HGGLSurfaceView mMainView;
	
	public HGEditText(Context context)
	{
		super(context);
	}
	
	public void setMainView(HGGLSurfaceView view)
	{
		mMainView = view;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && mMainView != null)
		{
			mMainView.requestFocus();
		}
		return super.onKeyDown(keyCode, event);
	}
}
