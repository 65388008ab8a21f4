/*
 * Singleton that relays web events through the GL view's event queue and opens pages in HGWebDlg
 * dialogs. SetGLSurfaceView must be called first, because it supplies the activity whose UI thread
 * shows dialogs and the view whose queue carries events. setDestResPath supplies the root folder
 * for local pages.
 */
package com.hg.Framework;

import android.app.Activity;

public class HGWebAdapter {
	private static HGWebAdapter instance = new HGWebAdapter();
	private Activity	mainActivity = null;
	
	private HGWebAdapter()
	{
	}
	
	public static HGWebAdapter sharedInstance()
	{
		return instance;
	}
	
	protected HGGLSurfaceView mGLView;
	public void SetGLSurfaceView(Activity activity, HGGLSurfaceView view)
	{
		mainActivity = activity;
		mGLView = view;
	}
	
    private int 	mnEventID;
    private int   	mwParam;
    private int	   	mlParam;
	
    public static int TQWebEvent(int nEventID, int nwParam, int nlParam)
    {
    	return 0;
    }
	/**
	 * Returns 0 at once; TQWebEvent runs later from the view's queue with the captured arguments,
	 * while the fields keep only the latest call.
	 */
	public int TQWebEvent2JniCall(final int nEventID, final int wParam, final int lParam)
	{
		mnEventID = nEventID;
		mwParam = wParam;
		mlParam = lParam;
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				TQWebEvent(nEventID, wParam, lParam);
			}
		});
		return 0;
	}   

  private HGWebDlg mWebDlg;
  public void openWeb(final String strURLText, final String strTitleText)
  {
	  // Nothing happens without an activity or with an empty URL. Each call creates a new dialog,
	  // and showWeb shows the latest one again.
	  if (mainActivity != null && !"".equals(strURLText))
	  {
		  mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebDlg = new HGWebDlg(mainActivity);
				mWebDlg.show();
				mWebDlg.loadURL(strURLText, strTitleText);
			}
		  });
	  }
  }
  
  private String strDestResPath;
  public void setDestResPath(String strResPath)
  {
	  strDestResPath = strResPath;
  }
  public void openLocalWeb(String fileName, final String strTitleText)
  {
	  if (mainActivity != null && !"".equals(fileName))
	  {
		  String str = strDestResPath + "/" + fileName;
		  str = "file://" + str.replaceAll("//", "/");
		  final String strURL = str;
		  mainActivity.runOnUiThread(new Runnable() 
		  {
			@Override
			public void run() {
				mWebDlg = new HGWebDlg(mainActivity);
				mWebDlg.show();
				
				mWebDlg.loadURL(strURL, strTitleText);
			}
		  });
	  }
  }
  
  public void showWeb()
  {
	  if (mWebDlg != null)
		  mWebDlg.show();
  }
}
