package com.solvimex.sdkkit.gameplatform.util;

public class TimeUtil {

	/**
	 * The Unix time in seconds, as the server reads the timestamp parameter.
	 */
	public static long getTiemStamp() {
		return System.currentTimeMillis() / 1000;
	}
}
