/*
 * Holds the SDK type code 101 and app credential strings as constants.
 */
package com.rennonix.hg;

public class SDKConstant {

	public static final int CUR_SDK_TYPE = 101;
	
	public static final String appId = "YOUR_APP_ID";
	public static final String appKey = "YOUR_APP_KEY";
	public static final String securitykey = "YOUR_SECURITY_KEY";
}
