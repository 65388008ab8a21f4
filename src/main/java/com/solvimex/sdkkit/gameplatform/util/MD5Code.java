package com.solvimex.sdkkit.gameplatform.util;

import java.security.MessageDigest;

public class MD5Code {

	/** MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String encode(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
