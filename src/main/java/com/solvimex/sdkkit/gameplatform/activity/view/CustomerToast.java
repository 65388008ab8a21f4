package com.solvimex.sdkkit.gameplatform.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Plain toasts for the SDK's screens. A null or empty text, such as the message of a reply that
 * could not be read, shows nothing.
 */
public class CustomerToast {

	public static void showToast(Context ctx, String text) {
		showToast(ctx, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context ctx, int stringResId) {
		showToast(ctx, stringResId, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context ctx, int stringResId, int duration) {
		showToast(ctx, ctx.getString(stringResId), duration);
	}

	public static void showToast(Context ctx, String text, int duration) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(ctx.getApplicationContext(), text, duration).show();
	}

	public static void showToastLength(Context ctx, String text) {
		showToast(ctx, text, Toast.LENGTH_LONG);
	}
}
