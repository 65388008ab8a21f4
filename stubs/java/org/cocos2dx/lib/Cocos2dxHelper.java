/*
 * Stand-in for the engine's Java helper org.cocos2dx.lib.Cocos2dxHelper (part of the game engine,
 * not served by any registry). Only init, which the game calls, is here: it keeps the context, the
 * package name and the files folder, and calls no native code.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	private static Context sContext = null;
	private static String sPackageName = null;
	private static String sFileDirectory = null;

	public static void init(final Context context, final Object listener) {
		sContext = context;
		sPackageName = context.getPackageName();
		sFileDirectory = context.getFilesDir().getAbsolutePath();
	}
}
