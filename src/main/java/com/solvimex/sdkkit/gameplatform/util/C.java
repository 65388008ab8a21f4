/*
 * Holds the platform's endpoint addresses and the SDK's process-wide flags as public static
 * fields. The endpoint URLs stay null until initConfig runs. InitConfig stores the domain in
 * DOMAIN and builds each URL by appending a fixed path to it. Before that call, DOMAIN alone has a
 * value, DOMAIN_DEBUG, and no URL is derived from it. The flags, screen sizes and help texts are
 * plain mutable statics with no synchronization.
 */
package com.solvimex.sdkkit.gameplatform.util;

/**
 * The platform's addresses and the SDK's shared flags.
 */
public class C {
	/** Base address of the platform's server in debug (HJR_SERVER_URL_DEBUG): the local stand-in. */
	public static final String DOMAIN_DEBUG = "http://127.0.0.1:18080";
	public static String DOMAIN = DOMAIN_DEBUG;
	/**
	 * RequestParamUtil sends this as the channel parameter. While it is unset, String.valueOf
	 * turns the null into the text "null" in every request body.
	 */
	public static String CHANNEL;

	public static String SYS_NET_URL;
	public static String GAME_START_URL;
	public static String SERVICE_TEL_URL;
	public static String CHECK_LOGIN_URL;
	public static String USER_LOGIN_URL;
	public static String AUTOLOGIN_URL;
	public static String GET_TMP_USER_URL;
	public static String TMP_USER_LOGIN_URL;
	public static String DELL_OGINRECORD_URL;
	public static String PERFECT_USER_URL;
	public static String ADD_SERVER_URL;
	public static String ORDER_PAYMENT_URL;
	public static String ORDER_FROM_URL;
	public static String SEND_ORDER_URL;
	public static String ORDER_THIRD_URL;
	public static String ORDER_RESULT_URL;
	public static String ABNORMAL_URL;

	/** 1 from account login, 2 from binding, 3 from the user center */
	public static int TO_WEBVIEW_FLAG;
	public static boolean IS_REGISTER_SUCCESS;
	public static boolean IS_USERCENTER_FAGE;
	public static boolean is_login_success;
	public static boolean isActive;
	public static int DEVICEX;
	public static int DEVICEY;
	public static String GAME_HELP_CONTENT;
	public static String GAME_ABOUT_CONTENT;

	public static void initConfig(String domain) {
		DOMAIN = domain;
		SYS_NET_URL = domain + "/api/sys/net";
		GAME_START_URL = domain + "/api/game/start";
		SERVICE_TEL_URL = domain + "/api/service/tel";
		CHECK_LOGIN_URL = domain + "/api/user/checklogin";
		USER_LOGIN_URL = domain + "/api/user/login";
		AUTOLOGIN_URL = domain + "/api/user/autologin";
		GET_TMP_USER_URL = domain + "/api/user/gettmpuser";
		TMP_USER_LOGIN_URL = domain + "/api/user/tmpuserlogin";
		DELL_OGINRECORD_URL = domain + "/api/user/delloginrecord";
		PERFECT_USER_URL = domain + "/api/user/perfect";
		ADD_SERVER_URL = domain + "/api/user/addserver";
		ORDER_PAYMENT_URL = domain + "/api/order/payment";
		ORDER_FROM_URL = domain + "/api/order/form";
		SEND_ORDER_URL = domain + "/api/order/send";
		ORDER_THIRD_URL = domain + "/api/order/third";
		ORDER_RESULT_URL = domain + "/api/order/result";
		ABNORMAL_URL = domain + "/api/abnormal";
	}
}
