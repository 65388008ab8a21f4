/*
 * GL view that forwards touches, pause and resume to native code and connects the soft keyboard to
 * a hidden text field. Touches are packed into int arrays and handed to queueEvent, and typed text
 * reaches the renderer the same way through insertText. initView must run before setTqRenderer and
 * setTextField, because it stores the paths the renderer receives and creates the shared text
 * watcher. It also creates the handler that the static openIMEKeyboard and closeIMEKeyboard post
 * to. The handler, the watcher and mainView are static, so the view initialised last serves every
 * caller.
 */
package com.hg.Framework;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class HGGLSurfaceView extends HGSurfaceView {

    //
    // Used by the IME keyboard handler to reach the input method service.
    //
    public static HGGLSurfaceView mainView;
    private HGRenderer mRenderer;
    private static final int HANDLER_OPEN_IME_KEYBOARD = 2;
    private static final int HANDLER_CLOSE_IME_KEYBOARD = 3;
    private static Handler handler;
    private static TextInputWraper textInputWraper;  

    private String sResourcePath;
    private String sLibPath;

    private HGEditText mTextField;
   
    public HGGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);    
        setEGLConfigChooser(8 , 8, 8, 0, 16, 8);
        MainContext = context;
    }
    
    public static Context MainContext = null;
    
    static int MAX_TOUCH_POINTER = 5;
    
    public static native void TouchEvent(int[] int2ATouchInfo);
    
    class TouchEventRunnable implements Runnable {
    	int[] iTouchInfo;
    	public TouchEventRunnable(int[] it) {
    		iTouchInfo = it;
    	}

		@Override
		public void run() {
			TouchEvent(iTouchInfo);
		}
    }
    @Override   
    public boolean onTouchEvent(MotionEvent event) {
        // At most five pointers are sent. The array is [count, action, x0, y0, x1, y1, ...], so
        // two fingers give a length of 6.
        int iCount = Math.min(event.getPointerCount(), MAX_TOUCH_POINTER);
        int[] iTouchInfo = new int[2+iCount*2];
        int iIdx = 0;
        iTouchInfo[iIdx++] = iCount;
        // getAction is the raw value, so for secondary pointers it carries the pointer index bits
        // along with the action.
        iTouchInfo[iIdx++] = event.getAction();
        for ( int i  = 0; i < iCount; i++ ) {
        	iTouchInfo[iIdx] = (int) event.getX(i);
        	iIdx++;
        	iTouchInfo[iIdx] = (int) event.getY(i);
        	iIdx++;
        }
        
        // Passed to queueEvent instead of calling TouchEvent directly, unlike onPause and
        // onResume.
        queueEvent(new TouchEventRunnable(iTouchInfo));
        
        return true;
    }
    
    public void initView(String rp, String lp)
    {
    	this.sResourcePath = rp;
    	this.sLibPath = lp;
    	
    	this.setFocusableInTouchMode(true);
    	
    	HGEditBoxDialog.mMainView = this;
    	
        textInputWraper = new TextInputWraper(this);
        
        // Created on the thread that calls initView, so keyboard messages are handled there; the
        // no-argument Handler needs that thread to have a Looper.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                	case HANDLER_OPEN_IME_KEYBOARD:
                		// The watcher is detached while the text is replaced, so the reset and the
                		// preset text are not reported as edits. It is reattached once the
                		// original text is recorded.
                		if (null != mTextField && mTextField.requestFocus()) {
                			mTextField.removeTextChangedListener(textInputWraper);
                			mTextField.setText("");
                			String text = (String)msg.obj;
                			mTextField.append(text);
                			mTextField.setHint("<请输入>");
                			textInputWraper.setOriginText(text);
                			mTextField.addTextChangedListener(textInputWraper);
                			// Uses the context of mainView, the view initialised last, which need
                			// not be this instance.
                			InputMethodManager imm = (InputMethodManager)mainView.getContext().getSystemService(
                					Context.INPUT_METHOD_SERVICE);
                			imm.showSoftInput(mTextField, 0);
                			Log.d("GLSurfaceView", "showSoftInput");
                		} 
                		break;
                	case HANDLER_CLOSE_IME_KEYBOARD:
                		if (null != mTextField) {
                			mTextField.removeTextChangedListener(textInputWraper);
                			InputMethodManager imm = (InputMethodManager)mainView.getContext().getSystemService(
                					Context.INPUT_METHOD_SERVICE);
                			imm.hideSoftInputFromWindow(mTextField.getWindowToken(), 0);
                			Log.d("GLSurfaceView", "HideSoftInput");
                		}
                		break;
                }
            }
        };
        mainView = this;
        
      
    }
    
    @Override
    public void onPause() {
    	// Sent directly rather than queued, with a pointer count of 0. The pause and resume calls
    	// differ only in the third element, 0 on pause and 1 on resume.
    	int[] iTouchInfo = new int[8];
        iTouchInfo[0] = 0;
        iTouchInfo[1] = 1;
        iTouchInfo[2] = 0;
    	TouchEvent(iTouchInfo);
    	super.onPause();
    }
    @Override
    public void onResume() {
    	int[] iTouchInfo = new int[8];
        iTouchInfo[0] = 0;
        iTouchInfo[1] = 1;
        iTouchInfo[2] = 1;
    	TouchEvent(iTouchInfo);
    	super.onResume();
    }

    /**
     * Call after initView, or the renderer receives null paths.
     */
    public void setTqRenderer(HGRenderer renderer)
    {
    	mRenderer = renderer;
    	
        setRenderer(mRenderer);
        
    	mRenderer.SetResPath(sResourcePath);
        mRenderer.SetLibPath(sLibPath);

    }
    

    /**
     * A null text opens the field empty; both keyboard methods need initView to have created the
     * handler.
     */
    public static void openIMEKeyboard(String oldText) {
        Message msg = new Message();
        msg.what = HGGLSurfaceView.HANDLER_OPEN_IME_KEYBOARD;
        if (oldText == null)
        	msg.obj = "";
        else
        	msg.obj = oldText;
        handler.sendMessage(msg);
    }

    public static void closeIMEKeyboard() {
        Message msg = new Message();
        msg.what = HGGLSurfaceView.HANDLER_CLOSE_IME_KEYBOARD;
        handler.sendMessage(msg);
    }

    /**
     * The result is set and input finish is reported inside one queued task, so native code sees
     * them in that order.
     */
    public void insertText(final String text) {    	
    	queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.SetEditTextResult(text);
				HGEditBoxDialog.SendInputFinish(1);
			}
    	}
        );
    }
    
    public void deleteBackward() {
    	queueEvent(new Runnable() {
			@Override
			public void run() {
			}
    	}
        );
    }

    private String getContentText() {
    	return "";
    }

    /**
     *
     * @return the <code>EditText</code> to open IME keyboard with  defaultValue.
     */
    public TextView getTextField() {
        return mTextField;
    }

    /**
     * Set the <code>EditText</code> to open IME keyboard with defaultValue
     *
     * @param   value   a <code>EditText<code>.
     */
    public void setTextField(HGEditText value) {
        mTextField = value;
        // Listeners are attached only if initView already created the watcher; otherwise the field
        // is stored without them.
        if (null != mTextField && null != textInputWraper) {

            mTextField.setOnEditorActionListener(textInputWraper);
            mTextField.setMainView(this);
            this.requestFocus();
        }
    }

}
