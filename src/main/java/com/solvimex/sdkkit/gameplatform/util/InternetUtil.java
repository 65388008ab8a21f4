/*
 * Reports whether the device is online. It asks ConnectivityManager for the active network, and
 * having none (a null NetworkInfo) counts as offline.
 */
package com.solvimex.sdkkit.gameplatform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtil {

	/** Whether a network is connected. */
	public static boolean checkNetWorkStatus(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
