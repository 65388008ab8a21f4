package com.solvimex.sdkkit.gameplatform.util;

import android.util.Log;

/** The SDK's log switch: nothing is logged until turnOn. */
public class L {
	public static boolean ERROR = false;

	public static void turnOn() {
		ERROR = true;
	}

	public static void w(String tag, String msg) {
		if (ERROR) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (ERROR) {
			Log.e(tag, msg);
		}
	}
}
