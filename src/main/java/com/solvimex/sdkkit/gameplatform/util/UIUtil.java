package com.solvimex.sdkkit.gameplatform.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UIUtil {

	/** Taps closer together than this count as one. */
	private static final long DOUBLE_CLICK_INTERVAL = 500;

	private static long lastClickTime;

	/**
	 * The display's width and height in pixels, in the current orientation.
	 */
	public static int[] getXY(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * True when the previous call was less than DOUBLE_CLICK_INTERVAL ago; every call is recorded.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < DOUBLE_CLICK_INTERVAL;
		lastClickTime = time;
		return fast;
	}
}
