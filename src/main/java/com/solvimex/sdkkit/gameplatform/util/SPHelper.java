/*
 * Static helpers that save and read string and boolean entries in one private SharedPreferences
 * file named "config", which every method opens, so keys from all callers share one namespace.
 * Writes use commit(). A null Context makes most methods return early with a fallback value.
 * getBoolean has no null check and relies on catching the resulting exception.
 */
package com.solvimex.sdkkit.gameplatform.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

public class SPHelper {
	/**
	 * This is the name of the only preferences file used; changing it leaves previously saved
	 * values unreachable through these methods.
	 */
	private final static String FILENAME = "config";

	public static void putValue(Context context, String key, String value) {
		if (context == null) {
			return;
		}
		SharedPreferences sharedData = context.getSharedPreferences(FILENAME,
				Activity.MODE_PRIVATE);
		Editor editor = sharedData.edit();
		editor.putString(key, value);
		// commit() blocks the calling thread until the change is written to storage.
		editor.commit();
	}

	/**
	 * 存储布尔类型的值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * 
	 */
	public static void putValue(Context context, String key, Boolean value) {
		if (context == null) {
			return;
		}
		SharedPreferences sharedData = context.getSharedPreferences(FILENAME,
				Activity.MODE_PRIVATE);
		Editor editor = sharedData.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取字符串类型的值，context为空时返回空字符串
	 * 
	 * @param context
	 * @param key
	 * 
	 */
	public static String getValue(Context context, String key) {
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				FILENAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	/**
	 * 获取字符串类型的值，context为空时返回空字符串
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * 
	 */
	public static String getValue(Context context, String key, String defValue) {
		if (context == null) {
			// With no Context the empty string is returned, not defValue; for example,
			// getValue(null, "k", "x") yields "".
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				FILENAME, Activity.MODE_PRIVATE);
		return sharedPreferences.getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		// False is returned whenever the read throws, including for a null context, so
		// getBoolean(null, "k", true) returns false, not true.
		boolean tbool = false;
		try {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(FILENAME, Activity.MODE_PRIVATE);
			tbool = sharedPreferences.getBoolean(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tbool;
	}

	/**
	 * 清空SP中的内容
	 */
	public static void emptyFile(Context context) {
		if (context == null)
			return;
		SharedPreferences sharedData = context.getSharedPreferences(FILENAME,
				Activity.MODE_PRIVATE);
		// 清除数据
		sharedData.edit().clear().commit();

	}

	/**
	 * 获取xml的键值对
	 */
	public static Map getAllByFileName(Context context) {
		if (context == null)
			return null;
		SharedPreferences sharedData = context.getSharedPreferences(FILENAME,
				Activity.MODE_PRIVATE);
		return sharedData.getAll();
	}
}
