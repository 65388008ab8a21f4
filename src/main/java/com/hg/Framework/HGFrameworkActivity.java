/*
 * Base activity that gates game start behind a one-time update check and a one-time asset
 * extraction, then builds the GL view hierarchy. A subclass calls EnterGame, which loads the
 * exit-dialog strings, creates the shared handler and launches StartGameUpdateActivity. ExtractRes
 * copies bundled assets through CopyResFilesActivity when the stored resource version is missing
 * or older than the app version code. EnterGameReal then scales the standard game size to the
 * screen, stacks a small HGEditText under HGGLSurfaceView, and wires up the renderer, web and
 * sensor adapters. The static flags are only ever set here, so each gated step runs once while its
 * flag stays set.
 */
package com.hg.Framework;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg.game.HGMainActivity;
import com.hg.game.StartGameUpdateActivity;
import com.rennonix.hg.SDKConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HGFrameworkActivity extends Activity
{
	/**
	 * the <code>GLSurfaceView</code> of game.
	 */
	protected HGGLSurfaceView mGLView;
	
	public static native void StartGameUpdate();
	public static native void UrlInit();
	public static native void SetSDKType(int nType);
	
	/**
	 * Set by the first ExtractRes call; later calls return false at once.
	 */
	protected static boolean s_bExtract = false;
	/**
	 * Set by the first CheckUpdate call, so the update activity is launched only once while it
	 * stays true.
	 */
	protected static boolean s_bUpdate = false; 
	public 		 static boolean IsCHeckUpdate = false;
	
	protected boolean bInit = false;
	/**
	 * Created in EnterGame; showEditTextDialog posts to it, so EnterGame must have run before that
	 * method is used.
	 */
	private static HGHandler mHandler;
	
	public 		HGGLSurfaceView getGLView()
	{
		return mGLView;
	}
	
	public native static void SetScreenRealWH(int nW,int nH);
	
	/**
	 * Screen width and height in pixels, read by EnterGameReal for scaling; nothing in this class
	 * assigns them.
	 */
	public static int sW = 0;
	public static int sH = 0;
	/**
	 * Cleared by ExtractRes when it finishes this activity to start the copy activity, and reset
	 * to true in onCreate.
	 */
	public  static boolean CanSystemExit = true;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CanSystemExit = true;
	}
	
	public static int GetDeviceOrientation()
	{
		return 0;
	}

	public native static int GetSTDWidth ();
	public native static int GetSTDHeight();
	
	static boolean s_bInit = false;
	
    /**
     * Used both as the preferences file name and as the key that holds the last extracted resource
     * version.
     */
    public static final String STR_RES_RES_INTEGRITY = "res_intergrity";
	
	/**
	 * Returns true only when it launches StartGameUpdateActivity, and false if an update check
	 * already ran. The native URL and SDK type are set before the launch, and the update activity
	 * is handed this activity and its runtime class; the result comes back under
	 * HGMainActivity.R_UpdateFinish.
	 */
	public boolean CheckUpdate()
	{
		if(s_bUpdate)
		{
			return false;
		}
		
		s_bUpdate = true;
		StartGameUpdateActivity.s_StartOnce = true;
		StartGameUpdateActivity.MainContext = this;
		UrlInit();
		SetSDKType(SDKConstant.CUR_SDK_TYPE);
		Intent intent = new Intent();
        
    	StartGameUpdateActivity.Maincls = getClass();
        
    	intent.setClass(this, StartGameUpdateActivity.class);
        startActivityForResult(intent, HGMainActivity.R_UpdateFinish); 
		return true;
	}
	
	public String strappexitgametitle = "";
	public String strappexitgame = "";
	public String strappexitok = "";
	public String strappexitcancel = "";
	public String strWifiNot = "";
	/**
	 * Called for the back key; it does nothing in this class, so the key is simply consumed.
	 */
	public void showExit()
	{
	}
	
	/**
	 * Kills the current process at once, without finishing any activity first.
	 */
	public static void terminateProcess() 
    {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	
	public String strRes = "";
	public String strLib = "";
	public boolean bStart = false;
	/**
	 * Returns false on the first call, because CheckUpdate then starts the update activity and the
	 * caller has to wait for its result; once an update has been launched, later calls return
	 * true. DynamicActivityId must be initialised before the getString lookups that use its ids,
	 * and the paths are kept for EnterGameReal.
	 */
	public boolean EnterGame(String strRes,String strLib)
	{
	    s_bInit = true;
		mHandler = new HGHandler(this);
		DynamicActivityId.InitActivityID(this);
		strappexitgametitle = getString(DynamicActivityId.strid.str_appexitgametitle).toString();
		strappexitgame = getString(DynamicActivityId.strid.str_appexitgame).toString();
		strappexitok = getString(DynamicActivityId.strid.str_appexitok).toString();
		strappexitcancel = getString(DynamicActivityId.strid.str_appexitcancel).toString();
		strWifiNot = getString(DynamicActivityId.strid.str_wifinot).toString();
		HGUpdateActivity.MainContext = this;
		this.strRes = strRes;
		this.strLib = strLib;
		return !CheckUpdate();
	}
	/**
	 * Builds the layout and starts the GL view; sW and sH must already hold the screen size.
	 */
	public boolean EnterGameReal()
	{
		int WScreen = GetSTDWidth();
		int HScreen = GetSTDHeight();
		// fH is the aspect ratio scaled by 18: 2340x1080 gives 39, 1920x1080 gives 32, and
		// 1024x768 gives 24.
		float fH = sW * 18;
		fH = fH / sH;
		float fScale = (float)sW / (float)WScreen;
		float fDScale = (float)sH / (float)HScreen;
		// Above 32 the scale fits the height (fDScale), and below 27 the width is scaled against a
		// fixed 960. In between, the larger of the two ratios wins, so the view covers the screen
		// and may overflow on one side.
		if (fH > 32)
		{
			fScale = fDScale;
		}
		else if (fH < 27)
		{
			fScale = (float)sW / 960.0f;
		}
		else
		{
			if(fScale < fDScale) fScale = fDScale;
		}
		// The scaled game size can be larger than the screen; CENTER_IN_PARENT keeps it centred.
		WScreen = (int)(WScreen * fScale);
    	HScreen = (int)(HScreen * fScale);
    	LinearLayout linear;
		linear = new LinearLayout(this);
		RelativeLayout.LayoutParams ptrLayoutParams = new RelativeLayout.LayoutParams(
				WScreen,
				HScreen);
		ptrLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		linear.setLayoutParams(ptrLayoutParams);
		linear.setGravity(Gravity.CENTER);
		
		RelativeLayout relLayout = new RelativeLayout(this);
		relLayout.setLayoutParams(ptrLayoutParams);
		
		
		// The 10 by 10 text field is added before the GL view, so the GL view sits above it while
		// the field can still take keyboard focus.
		RelativeLayout.LayoutParams ptlayParams = new RelativeLayout.LayoutParams(
				10,
				10);
		ptlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		HGEditText viewForTextField;
		viewForTextField = new HGEditText(this);
		viewForTextField.setLayoutParams(ptlayParams);
		relLayout.addView(viewForTextField);
		
		mGLView = new HGGLSurfaceView(this);
		relLayout.addView(mGLView);
		linear.addView(relLayout);
		
		// Order matters: initView stores the paths and creates the text watcher, and setTqRenderer
		// and setTextField both rely on them.
		mGLView.initView(strRes,strLib);
		mGLView.setTqRenderer(new HGRenderer());
        mGLView.setTextField(viewForTextField);
		
        HGWebAdapter.sharedInstance().SetGLSurfaceView(this, mGLView);
        HGWebAdapter.sharedInstance().setDestResPath(strRes);
        
        HGSensorAdapter.sharedInstance().UseSensor(this);
        
		setContentView(linear);
		
        // the native side gets the size clamped to the screen, the view keeps the scaled size
        SetScreenRealWH(sW < WScreen ? sW : WScreen, sH < HScreen ? sH : HScreen);
        
        // A new params object lets the text field keep its 10 by 10 size while the GL view takes
        // the full scaled game area.
        ptlayParams = new RelativeLayout.LayoutParams(
        		WScreen,
        		HScreen);
        ptlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGLView.setLayoutParams(ptlayParams);
        
        bStart = true;
		return true;
	}
	
	private AssetManager mAssetManager=null;
	/**
	 * True when the asset folder lists at least one entry; a missing folder or an IOException
	 * gives false.
	 */
	private  boolean IsAssetsContainRes(String strResPath)
	{
		boolean bFlag = false;
		try {
			String[] TempStringArry = this.getAssets().list(strResPath);
			if(null != TempStringArry && 0 != TempStringArry.length)
			{
				bFlag = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return bFlag;
		}
		
		return bFlag;  		
	}
	
	/**
	 * Returns true only when it starts CopyResFilesActivity and finishes this activity. It returns
	 * false on a repeat call, when the assets hold no resources, or when the stored version is
	 * current. On a first call the waiting dialog opens whatever the result.
	 */
	public boolean ExtractRes(String strResPath, String strExtractResPath)
	{   
		if(!s_bExtract)
		{
			s_bExtract = true;
		}
		else
		{
			return false;
		}
		HGMainActivity.OpenCommonWaitingDlg();
		
		
		SharedPreferences sharedPreferences = getSharedPreferences(STR_RES_RES_INTEGRITY, Activity.MODE_PRIVATE);
		
		int nCurrentVersion = 0;
		int nVersionExt = 0;
		boolean bHaveRes = false;
	
		CopyResFilesActivity.MainContext = this;
		
		
		bHaveRes = IsAssetsContainRes(strResPath);
		if (bHaveRes)
		{
			try
			{
		   		// The app version code stands for the bundled resource version; without assets it
		   		// stays 0.
		   		nCurrentVersion = getVersionCode();		   		
			}
			catch(Exception e)
			{
				
			}
			
		}
		
		// 获取外部版本
		if(sharedPreferences.contains(STR_RES_RES_INTEGRITY))
		{
			try
			{
				nVersionExt = sharedPreferences.getInt(STR_RES_RES_INTEGRITY,0);
			}
			catch(Exception e)
			{
				
			}
		}
		
		// 检测是否需要拷贝资源文件
		if ((0 == nVersionExt) || ((0 != nVersionExt) && (nVersionExt < nCurrentVersion)))
		{
			if(bHaveRes)
			{
				Intent intent = new Intent();
				intent.putExtra("srcResPath", strResPath);
				intent.putExtra("destResPath", strExtractResPath);
				intent.putExtra("nCurVer", nCurrentVersion);
				
		        {
		        	CopyResFilesActivity.Maincls = getClass();
		        }
				intent.setClass(this, CopyResFilesActivity.class);	
		        startActivityForResult(intent, 0); 
		       
		        // Cleared before finish; onCreate sets it back when an activity of this class
		        // starts again.
		        CanSystemExit = false;
		        finish();
		        
		        return true;
			}
	 		
		}
		
		return false;
	}
	
	/**
	 * Returns the package versionCode, or 0 if the package lookup fails.
	 */
	private int getVersionCode()
	{
		int version = 0;
		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionCode;
		}catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
		
	}	
	/**
	 * Reads at most the first 1024 bytes of the asset and parses them as an integer. The zero
	 * written after the data, like the rest of the zeroed buffer, is removed by trim, since trim
	 * drops characters at or below a space. Anything other than a plain number throws
	 * NumberFormatException.
	 */
	public int OpenAssetVerFile(String filename) throws IOException
	{
		InputStream inputstream;
		BufferedInputStream bis;	
		mAssetManager = getAssets();
		inputstream = mAssetManager.open(filename);
		bis = new BufferedInputStream(inputstream);	
		String content;
		try {
			byte[] buffer = new byte[1024];
			int end = bis.read(buffer);
			if (end >= 0 && end < buffer.length)
				buffer[end] = 0;
			content = new String(buffer);
		} finally {
			bis.close();
			inputstream.close();
		}
		return Integer.parseInt(content.trim());
	}
	
	private static final String regEx = "\r\n";
	
	/**
	 * Parses a version from a file whose first line is [public] and whose second line is
	 * key=value, split on CRLF only: "[public]\r\nver=12" gives 12. A missing file or any other
	 * layout returns 1000, and a non-numeric value throws NumberFormatException.
	 */
	public int OpenResVerFile(String file) throws IOException
	{
		File f = new File(file);
		if(!f.exists())
		{
			return 1000;
		}
		
		FileInputStream bis = new FileInputStream(file);
		String content;
		try {
			byte[] buffer = new byte[1024];
			int end = bis.read(buffer);
			if (end >= 0 && end < buffer.length)
				buffer[end] = 0;
			content = new String(buffer);
		} finally {
			bis.close();
		}
		
		String[] arrContent = content.trim().split(regEx);
		if (arrContent.length >= 2)
		{
			String strPublic = arrContent[0].trim();
			String strVerFlag = arrContent[1].trim();
			if (strPublic.equalsIgnoreCase("[public]"))
			{
				int idx = strVerFlag.indexOf("=");
				// With no '=' in the line, indexOf gives -1 and the whole line is kept.
				strVerFlag = strVerFlag.substring(idx+1);
				strVerFlag = strVerFlag.trim();
				
				return Integer.parseInt(strVerFlag.trim());
			}
		}
		return 1000;
	}
	
	/**
	 * The GL view is paused on stop and resumed on restart, not in onPause and onResume, so it
	 * keeps running while the activity is still visible but paused.
	 */
	@Override
	protected void onStop() 
	{
		super.onStop();
		if (mGLView != null)
		{
			mGLView.onPause();
		}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		 if (mGLView != null)
		 {
			 mGLView.onResume();
		 }
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	};
        
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) 
    {
  	  // 如果点击了返回键
  	  if (nKeyCode == KeyEvent.KEYCODE_BACK) 
  	  {
  		  showExit();
  		  return true;
  	  }
  	  return super.onKeyDown(nKeyCode, event);
    }
    
    /**
     * Posts message 2 to open the edit box unless HGEditBoxDialog reports one already showing;
     * mHandler must have been created by EnterGame.
     */
    public static void showEditTextDialog(String title, String message,int inputType, boolean fullScreen,String defaultText,int nColLimit,int FontSize,int nLineHeight)
    {
    	if(!HGEditBoxDialog.bShowEdit)
    	{
	    	Message msg = new Message();
	    	msg.what = 2;
	    	msg.obj = new HGHandler.EditBoxMessage(title, message, inputType, fullScreen,defaultText,nColLimit,FontSize,nLineHeight);
	    	
	    	mHandler.sendMessage(msg);
    	}
    }
    
}
