/*
 * Finds resource ids by name and type in the app's own package through Resources.getIdentifier.
 * Each typed getter passes its type name to get. A missing name yields id 0, and getStrByRes turns
 * that 0 into "" instead of calling getString with it.
 */
package com.solvimex.sdkkit.gameplatform.util;

import android.content.Context;

/** Finds the app's resources by name (0 when there is none). */
public class ResourceUtil {

	/**
	 * Searches only under ctx's package name, so the resource must belong to that package. A wrong
	 * name or type returns 0 rather than throwing.
	 */
	private static int get(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getId(Context ctx, String name) {
		return get(ctx, name, "id");
	}

	public static int getLayoutId(Context ctx, String name) {
		return get(ctx, name, "layout");
	}

	public static int getStringId(Context ctx, String name) {
		return get(ctx, name, "string");
	}

	public static int getDrawableId(Context ctx, String name) {
		return get(ctx, name, "drawable");
	}

	public static int getStyleId(Context ctx, String name) {
		return get(ctx, name, "style");
	}

	public static int getAnimId(Context ctx, String name) {
		return get(ctx, name, "anim");
	}

	public static int getColorId(Context ctx, String name) {
		return get(ctx, name, "color");
	}

	/** The string's text, "" when there is no such string. */
	public static String getStrByRes(Context ctx, String name) {
		int id = getStringId(ctx, name);
		return id == 0 ? "" : ctx.getString(id);
	}
}
