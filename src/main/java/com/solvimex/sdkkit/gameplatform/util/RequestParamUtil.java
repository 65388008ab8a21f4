package com.solvimex.sdkkit.gameplatform.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Builds the body of every platform request: the common parameters (session, game key, channel,
 * source, device id, time) and the request's own, URL-encoded.
 */
public class RequestParamUtil {

	public static String gamekey;
	public static String source;

	private static RequestParamUtil instance;

	private Context context;
	private String session = "";
	private String wlan;

	/** ctx may be null; the last context given is kept. */
	public static synchronized RequestParamUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new RequestParamUtil();
		}
		if (ctx != null) {
			instance.context = ctx.getApplicationContext();
		}
		return instance;
	}

	public static RequestParamUtil getInstance() {
		return getInstance(null);
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/** The device id: the WLAN MAC, or the Android id where the system hides the MAC. */
	public String getWlan() {
		if (wlan == null && context != null) {
			WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			wlan = info == null ? null : info.getMacAddress();
			if (wlan == null || wlan.startsWith("02:00:00")) {
				wlan = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return wlan == null ? "" : wlan;
	}

	public String getRequestParams(HashMap<String, Object> params) {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		all.put("session", session);
		all.put("gamekey", gamekey);
		all.put("channel", C.CHANNEL);
		all.put("source", source);
		all.put("wlan", getWlan());
		all.put("timestamp", TimeUtil.getTiemStamp());
		all.putAll(params);
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : all.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
