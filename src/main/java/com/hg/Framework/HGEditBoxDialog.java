/*
 * Builds its layout in code from an EditBoxMessage and keeps a static flag that is true while any
 * edit dialog is showing. The result reaches the game on the GL thread: insertText on OK, or a 0
 * finish queued through queueEvent from the dismiss listener. mDone decides between the two, so
 * each dismissal reports exactly one outcome. When mMainView is null, nothing is reported.
 */
package com.hg.Framework;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text entry dialog that the engine opens through HGFrameworkActivity.showEditTextDialog. OK hands
 * the text to the game (insertText, which also reports the finish with 1); Cancel or Back only
 * reports the finish, with 0.
 */
public class HGEditBoxDialog extends Dialog
{
	public static boolean bShowEdit = false;
	/**
	 * Shared by every dialog instance.
	 */
	public static HGGLSurfaceView mMainView;
	
	public static native void SendInputFinish(int nResult);
	
	private final HGHandler.EditBoxMessage mMsg;
	private EditText mInput;
	private boolean mDone = false;
	
	public HGEditBoxDialog(Context context, HGHandler.EditBoxMessage msg)
	{
		super(context);
		mMsg = msg;
		// Every dismissal passes through this listener, including the one OK triggers.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				bShowEdit = false;
				// The OK path has already reported, so only Cancel or Back sends 0 here.
				if (!mDone && mMainView != null)
				{
					mMainView.queueEvent(new Runnable() {
						@Override
						public void run() {
							SendInputFinish(0);
						}
					});
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(mMsg.title);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView message = new TextView(getContext());
		message.setText(mMsg.message);
		layout.addView(message);
		
		mInput = new EditText(getContext());
		// Zero or negative values in the message leave the EditText defaults unchanged.
		if (mMsg.inputType != 0)
			mInput.setInputType(mMsg.inputType);
		if (mMsg.nColLimit > 0)
			mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMsg.nColLimit) });
		if (mMsg.FontSize > 0)
			mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMsg.FontSize);
		if (mMsg.nLineHeight > 0)
			mInput.setMaxLines(mMsg.nLineHeight);
		if (!mMsg.fullScreen)
			mInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mInput.setText(mMsg.defaultText);
		layout.addView(mInput);
		
		LinearLayout buttons = new LinearLayout(getContext());
		Button ok = new Button(getContext());
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before dismiss() so the dismiss listener does not report a cancel as well.
				mDone = true;
				if (mMainView != null)
					mMainView.insertText(mInput.getText().toString());
				dismiss();
			}
		});
		buttons.addView(ok);
		Button cancel = new Button(getContext());
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		buttons.addView(cancel);
		layout.addView(buttons);
		setContentView(layout);
	}
	
	@Override
	public void show()
	{
		// Set before the window appears, so the flag already reads true while the dialog opens.
		bShowEdit = true;
		super.show();
	}
}
