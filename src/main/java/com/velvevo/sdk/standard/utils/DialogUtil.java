package com.velvevo.sdk.standard.utils;

import android.app.Activity;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.core.ExitDialogHolder;

public class DialogUtil {

	/** Shows the exit dialog on activity; the choice goes to callBack. */
	public static void showExitDialog(Activity activity, ISDKKitCallBack callBack) {
		new ExitDialogHolder(activity, callBack).show();
	}
}
