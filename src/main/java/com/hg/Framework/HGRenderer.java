/*
 * Renderer that passes each surface callback to the native game: create initialises, change
 * resizes, draw renders and finish destroys. The paths are set on it before the surface is
 * created.
 */
package com.hg.Framework;

public class HGRenderer implements  HGSurfaceView.Renderer {


	 /**
	  * Static, so the first size is shared by every renderer instance.
	  */
	 private static boolean s_bFlag = true;
	 private static int s_nW = 0;
	 private static int s_nH = 0;
	 public native static int  GameInit(int nW, int nH, int nOrientation, boolean NWithAlpha, String dir, String libdir);
	 public native static void GameRender();
	 public native static void GameResize(int w, int h);
	 public native static void GameDestroy();
	 public native static void TouchEvent(int[] int2ATouchInfo);
    private String sResourcePath;

    private String strLibPath;
    
    @Override
	public void onDrawFrame() {
		GameRender();
	}
	
	@Override
	public void onFinish() {
		GameDestroy();
	}
	
	@Override
	public void onSurfaceChanged(int w, int h) {
		GameResize(w, h);
	}	
	
	@Override
	public void onSurfaceCreated(int w, int h) {
		// the first surface size is kept for all later initialisations
		if (s_bFlag)
		{
			s_nW = w;
			s_nH = h;
			s_bFlag = false;
		}
	
		// Each create, including later ones, initialises with the first size seen and with the
		// resource and library paths set beforehand.
		GameInit(s_nW, s_nH, 0x8034, false, sResourcePath, strLibPath);
	}
	
	public void SetResPath(String rp)
	{
		sResourcePath = rp;
	}
	
	public void SetLibPath(String lp)
	{
		strLibPath = lp;
	}

	
	public native static void nativeSetEditTextResult(String text);

    public void SetEditTextResult(String text)
    {
		nativeSetEditTextResult(text);
    }
}
