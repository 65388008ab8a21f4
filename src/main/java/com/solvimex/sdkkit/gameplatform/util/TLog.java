/*
 * Thin wrappers over android.util.Log that print only while isDeBug is true. Overloads take an
 * explicit tag, a numeric type that picks one of three fixed tags, or just a message logged under
 * TAG.
 */
package com.solvimex.sdkkit.gameplatform.util;

import android.util.Log;

public class TLog {
	/**
	 * This is the single switch for all output; setting it to false makes every method return
	 * without logging.
	 */
	private static Boolean isDeBug = true;
	private static String TAG = "Test";
	private static String TAG2 = "Spe";
	private static String TAG3 = "aboutUI";

	public static void i(String tag, String msg) {
		if (isDeBug)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (isDeBug)
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDeBug)
			Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (isDeBug)
			Log.d(tag, msg);
	}

	public static void i(int type, String msg) {

		if (isDeBug) {

			// Type 1 selects TAG, 2 selects TAG2 and 3 selects TAG3; any other number drops the
			// message silently.
			switch (type) {
			case 1:

				Log.i(TAG, msg);
				break;

			case 2:

				Log.i(TAG2, msg);
				break;

			case 3:

				Log.i(TAG3, msg);
				break;
			default:
				break;
			}
		}
	}

	public static void w(int type, String msg) {

		if (isDeBug) {

			switch (type) {
			case 1:

				Log.w(TAG, msg);
				break;

			case 2:

				Log.w(TAG2, msg);
				break;

			case 3:
				Log.i(TAG3, msg);
				break;
			default:
				break;
			}

		}
	}

	public static void e(int type, String msg) {

		if (isDeBug) {

			switch (type) {
			case 1:
				Log.e(TAG, msg);
				break;

			case 2:
				Log.e(TAG2, msg);
				break;
			case 3:
				Log.i(TAG3, msg);
				break;
			default:
				break;
			}
		}
	}

	public static void d(int type, String msg) {
		if (isDeBug) {
			switch (type) {
			case 1:

				Log.d(TAG, msg);
				break;

			case 2:

				Log.d(TAG2, msg);
				break;
			case 3:
				Log.i(TAG3, msg);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Message-only overloads always log under TAG, the same tag as type 1.
	 */
	public static void i(String msg) {

		if (isDeBug) {

			Log.i(TAG, msg);

		}
	}

	public static void w(String msg) {

		if (isDeBug) {

			Log.w(TAG, msg);

		}
	}

	public static void e(String msg) {

		if (isDeBug) {

			Log.e(TAG, msg);

		}
	}

	public static void d(String msg) {

		if (isDeBug) {

			Log.d(TAG, msg);

		}
	}

}
