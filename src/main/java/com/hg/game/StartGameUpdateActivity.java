/*
 * Shows an update-progress screen while a background task runs the game update, then returns a
 * result to the activity that started it. onCreate builds m_handler on the main thread, which maps
 * message codes to status and progress text and, on code 1, calls ReturnMainView. It then posts
 * runnable on a new HandlerThread after three seconds. The runnable calls
 * HGFrameworkActivity.StartGameUpdate, may report code 17 and call GameHelper's ExtraLostHPD, then
 * sends code 1. m_handler is public and static, so it can be reached without an instance; Back
 * opens an exit confirmation.
 */
package com.hg.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;

public class StartGameUpdateActivity extends Activity 
{
	public ProgressBar mProgressDetailBar = null;
	public TextView mProgressText = null;
	public TextView m_text = null;
	/**
	 * Instance field, so it is false in each new onCreate and one worker thread starts per
	 * activity creation.
	 */
	private boolean mIsThreadRunning = false;
	private UpdateHandler mUpdateHandler = null;
	public static Handler m_handler = null;
	public static boolean s_StartOnce = false;
	private Intent data = null;
	/**
	 * Cast to Activity and finished when exit is confirmed, so it must hold an Activity before the
	 * user can confirm.
	 */
	public static Context MainContext;
	public static Class<?> Maincls;
	
	//取字符串格式化
	public String GetFormatSize(int len)
	{
        String sLen = "";
		if(len >= 1000000)
		{
			float FileLen = (float) len;
			
			FileLen = FileLen / 1000000;
			
			sLen = String.format("%.2fMB", FileLen);
		}
		else if(len >= 1000)
		{
			float FileLen = (float) len;
			
			FileLen = FileLen / 1000;
			
			sLen = String.format("%.2fKB", FileLen);
		}
		else
		{
			float FileLen = (float) len;
			
			sLen = String.format("%.2fByte", FileLen);
		}

		return sLen;
	}
	/**
	 * Passes the launching intent back as result data, with code HGMainActivity.R_UpdateFinish.
	 */
	protected void ReturnMainView()
	{
		
		setResult(HGMainActivity.R_UpdateFinish, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		data = getIntent();
		// 设置屏幕方向
		if (HGFrameworkActivity.GetDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT)
	    {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    else
	    {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
		
		setContentView(DynamicActivityId.MainQuery("startgame_update", "layout"));	
		
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		Resources RM = HGMainActivity.mMainActivity.getResources();	
		String	PKGNAME = HGMainActivity.mMainActivity.getPackageName();	
		mProgressText = (TextView) findViewById(DynamicActivityId.Query(this, "detailPercentNew", "id"));    	
		m_text = (TextView) findViewById(DynamicActivityId.id.cp_startupdatetextView1);
		
		// A Handler built without a looper binds to the calling thread's looper, here the main
		// thread. Views can therefore be updated in handleMessage even though messages come from
		// the worker thread.
		m_handler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				try
				{
					// Exceptions from any case are caught and ignored. Codes 2, 3 and 17 check the
					// views for null; codes 4, 5 and 6 do not.
					switch (msg.what) 
					{
						case 1: 
						{ // 开始游戏
							ReturnMainView();
							break;
						}
						case 2:
						{
							if(m_text != null)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_checkversion).toString());
							}
							if(mProgressText != null)
							{
								mProgressText.setText("");
							}
							break;
						}
						case 3:
						{
							if(m_text != null)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_getserverlist).toString());
							}
							if(mProgressText != null)
							{
								mProgressText.setText("");
							}
							break;
						}
						case 4:
						{
							// arg1 carries total bytes and arg2 bytes downloaded so far.
							int total = msg.arg1;
							int downloaded = msg.arg2;
							int percent = 0;
							mProgressText.setText(getString(DynamicActivityId.strid.str_update_downloadprocess).toString()+
									GetFormatSize(downloaded)+"/"+ GetFormatSize(total));
							if(total > 0)
							{
								// Multiply as long, because 30,000,000 bytes times 100 would
								// overflow int. 450 of 1000 gives 45. percent stays 0 when total is
								// not positive.
								percent = (int) (((long) downloaded * 100) / total);
							}
							
							// Each band includes its upper bound. 450 of 1000 gives 45 and the 45p
							// text; 46 falls to the 65p text.
							if(percent <= 5)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_5p).toString());
							}
							else if(percent <= 20)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_20p).toString());
							}
							else if(percent <= 40)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_40p).toString());
							}
							else if(percent <= 45)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_45p).toString());
							}
							else if(percent <= 65)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_65p).toString());
							}
							else if(percent <= 85)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_85p).toString());
							}
							else if(percent <= 90)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_90p).toString());
							}
							else
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_biger90p).toString());
							}
							
							break;
						}
						case 5:
						{
							m_text.setText(getString(DynamicActivityId.strid.str_update_getnewestdownload).toString());
							mProgressText.setText("");
							break;
						}
						case 6:
						{
							m_text.setText(getString(DynamicActivityId.strid.str_update_getannouncement).toString());
							mProgressText.setText("");
							break;
						}
						case 17:
						{
							if(m_text != null)
							{
								m_text.setText(getString(DynamicActivityId.strid.str_update_getfailed).toString());
							}
							break;
						}
						default:
							break;
					}
				}
				catch(Exception ex)
				{
					
				}
				
				super.handleMessage(msg);
			}

		};
		// 开线程，3秒后执行更新检查
		if (mIsThreadRunning == false) 
		{
			// The update runs on this thread's looper, off the main thread, while m_handler shows
			// progress.
			HandlerThread handlerThread = new HandlerThread("threadhandler");
			handlerThread.start();

			mUpdateHandler = new UpdateHandler(handlerThread.getLooper());
			mUpdateHandler.postDelayed(runnable, 3000);
		}

		mIsThreadRunning = true;		
	}
    public Runnable runnable = new Runnable()
    {
 	   @Override
 	   public void run() 
 	   {
 		   //检查程序更新
 		  try
 		  {
 			 HGFrameworkActivity.StartGameUpdate();
 		  }
 		  catch(Exception ex)
 		  {
 			 
 		  }
 		 
		  
		  // Runs after StartGameUpdate returns or throws. Code 17 is queued ahead of code 1, so
		  // the failure text shows only until code 1 finishes the activity.
		  if(GameHelper.getInstance().checkHasHPDLost())
		  {
			   Message msg = new Message();
			   msg.what = 17;
			   m_handler.sendMessage(msg);
			   mUpdateHandler.removeCallbacks(runnable);	
			   GameHelper.getInstance().ExtraLostHPD();
		  }
		  
		  // Sent on every path, so the screen always returns to its caller once the update step
		  // ends.
		  Message msg = new Message(); 
		  msg.what = 1;
		  m_handler.sendMessage(msg); 	
		  mUpdateHandler.removeCallbacks(runnable);
 	   }    
    };      
    
	/**
	 * Adds nothing beyond binding to the given looper; it is used only to post and remove
	 * runnable.
	 */
	private class UpdateHandler extends Handler 
	{
		public UpdateHandler(Looper looper) 
		{
			super(looper);
		}
	}    
	
	@Override
	protected void onDestroy() 
	{
		// Drops the task if it is still pending, and ends its thread once a started task returns.
		mUpdateHandler.removeCallbacks(runnable);
		mUpdateHandler.getLooper().quit();
		super.onDestroy();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // Back shows a two-button dialog built from string resources, with both buttons sharing
        // listener. Every key, Back included, returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {	
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	AlertDialog dialog = builder.create();
        	dialog.setTitle(getString(DynamicActivityId.strid.str_update_outdlg_title).toString());
    		dialog.setMessage(getString(DynamicActivityId.strid.str_update_outdlg_cancle).toString());
        	dialog.setButton(getString(DynamicActivityId.strid.str_update_outdlg_btn_confirm).toString(),  listener);
        	dialog.setButton2(getString(DynamicActivityId.strid.str_update_outdlg_btn_cancle).toString(), listener);
        	dialog.show();
        }
        return false;
    }
	
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	{         
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			switch (which)
			{         
			case AlertDialog.BUTTON_POSITIVE: // "确认"按钮退出程序            
				// Confirm finishes this screen and the MainContext activity, then kills the whole
				// process. Cancel does nothing, and the dialog closes on its own.
				finish();
				((Activity) MainContext).finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;         
			case AlertDialog.BUTTON_NEGATIVE: // "取消"第二个按钮取消对话框             
				break;         
			default:
				break;         
			}         
		}         
	};
	
	@Override
	protected void onPause() 
	{
	    super.onPause();
	    // Keep-screen-on is added in onResume and cleared here, so the screen stays awake only
	    // while this screen is in front.
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 	    
	}
	
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}		    
}
