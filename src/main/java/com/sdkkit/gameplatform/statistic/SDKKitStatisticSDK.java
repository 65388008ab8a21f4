package com.sdkkit.gameplatform.statistic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;

import com.sdkkit.gameplatform.statistic.util.InitListener;
import com.sdkkit.gameplatform.statistic.util.RequestCallBack;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;

/**
 * The statistic module: registers the app with the platform's statistic service, reports the
 * temporary-user session, fetches the login token, posts and queries orders and posts the game's
 * data reports. Its requests go to C.DOMAIN + "/api/stat/..." as form posts and are answered in
 * plain JSON; the times the app comes to and leaves the foreground are kept here.
 */
public class SDKKitStatisticSDK {

	private static SDKKitStatisticSDK instance;

	private Context context;
	private long frontTime;
	private long backTime;

	public static synchronized SDKKitStatisticSDK getInstance() {
		if (instance == null) {
			instance = new SDKKitStatisticSDK();
		}
		return instance;
	}

	public void init(Context ctx, Map<String, Object> params, final InitListener listener) {
		context = ctx.getApplicationContext();
		post("/api/stat/init", new HashMap<String, Object>(params), 0, new RequestCallBack() {
			@Override
			public void onResult(int what, int code, String json) {
				if (code == 0) {
					listener.onSuccess();
				} else {
					listener.onFailed();
				}
			}
		});
	}

	public void doTmpUserSession() {
		post("/api/stat/tmpsession", new HashMap<String, Object>(), 0, null);
	}

	public void saveFrontTime() {
		frontTime = System.currentTimeMillis();
	}

	public void saveBackTime() {
		backTime = System.currentTimeMillis();
	}

	/** Whether an activity of this app is in the foreground. */
	public boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (RunningAppProcessInfo p : am.getRunningAppProcesses()) {
				if (p.processName.equals(context.getPackageName())
						&& p.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	public void doOAuthToken(String uid, String extra, RequestCallBack cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("extra", extra);
		post("/api/stat/token", params, 3, cb);
	}

	public void doPostRechargeOrder(String orderId, int amount, String serverId, String productId,
			String productNum, String extInfo, String notifyUri, RequestCallBack cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appOrderId", orderId);
		params.put("amount", amount);
		params.put("serviceid", serverId);
		params.put("productid", productId);
		params.put("product_num", productNum);
		params.put("extInfo", extInfo);
		params.put("notifyUri", notifyUri);
		post("/api/stat/order", params, 1, cb);
	}

	public void doRechargeOrderStatus(String orderId, RequestCallBack cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appOrderId", orderId);
		post("/api/stat/orderstatus", params, 2, cb);
	}

	/** Reports the game's data of the type (DataTypes) with its values. */
	public void doPostDatas(int type, Bundle values) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (String key : values.keySet()) {
			params.put(key, values.get(key));
		}
		params.put("type", type);
		post("/api/stat/data", params, 4, null);
	}

	/**
	 * Posts in the background; the result reaches cb on the main thread with code 0 unless the
	 * reply's info.result says otherwise or the request failed.
	 */
	private void post(String path, HashMap<String, Object> params, final int what, final RequestCallBack cb) {
		IOManager.getInstance().addHttpPostTask(context, C.DOMAIN + path, params, new IEventHandler() {
			@Override
			public void handleTask(int event, Task task, int operation) {
				String json = task.getData();
				int code;
				try {
					JSONObject info = new JSONObject(json).optJSONObject("info");
					code = info == null ? 0 : Integer.parseInt(info.getString("result"));
				} catch (Exception e) {
					code = -1;
					json = "{\"info\":{\"result\":\"-1\",\"errorinfo\":"
							+ JSONObject.quote(String.valueOf(task.getErrMessage())) + "}}";
				}
				if (cb != null) {
					cb.onResult(what, code, json);
				}
			}
		});
	}
}
