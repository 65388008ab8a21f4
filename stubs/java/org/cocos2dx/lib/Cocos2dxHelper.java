/*
 * Stand-in for the engine's Java helper org.cocos2dx.lib.Cocos2dxHelper (part of the game engine,
 * not served by any registry). Only init, which the game calls, is here. The engine stand-in calls
 * no helper back, so init keeps nothing and calls no native code.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	public static void init(final Context context, final Object listener) {
	}
}
