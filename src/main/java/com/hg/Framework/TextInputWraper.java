package com.hg.Framework;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Joins the hidden HGEditText to the game: typed text goes to the GL view with insertText, each
 * deleted character with deleteBackward, and the editor's action closes the keyboard.
 */
public class TextInputWraper implements TextWatcher, TextView.OnEditorActionListener
{
	private final HGGLSurfaceView mMainView;
	
	// the field's text as the game last got it
	private String mText = "";
	
	public TextInputWraper(HGGLSurfaceView view)
	{
		mMainView = view;
	}
	
	public void setOriginText(String text)
	{
		mText = text;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		String text = s.toString();
		int same = 0;
		while (same < text.length() && same < mText.length() && text.charAt(same) == mText.charAt(same))
		{
			same++;
		}
		for (int i = mText.length(); i > same; i--)
		{
			mMainView.deleteBackward();
		}
		if (text.length() > same)
		{
			mMainView.insertText(text.substring(same));
		}
		mText = text;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		HGGLSurfaceView.closeIMEKeyboard();
		mMainView.requestFocus();
		return true;
	}
}
