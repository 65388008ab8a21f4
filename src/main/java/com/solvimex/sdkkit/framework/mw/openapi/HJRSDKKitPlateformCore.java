package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sdkkit.gameplatform.statistic.SDKKitStatisticSDK;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.core.ExitDialogHolder;
import com.velvevo.sdk.standard.core.SDKKitCore;

/**
 * The middleware between the game's channel class and the SDK core: Business carries the game's
 * requests to ISDKKitCore on the main thread, the core's results come back to the game's
 * HJRSDKKitPlateformCallBack, Collections takes the game's data reports and LifeCycle the
 * activity's lifecycle.
 */
public class HJRSDKKitPlateformCore {

	private static final String TAG = "HJRSDKKitPlateformCore";
	static HJRSDKKitPlateformCore instance;

	public final BusinessApi Business = new BusinessApi();
	public final CollectionsApi Collections = new CollectionsApi();
	public final LifeCycleApi LifeCycle = new LifeCycleApi();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ResultCallBack result = new ResultCallBack(null);
	HJRSDKKitPlateformCallBack callBack;

	/** The one middleware, now reporting to cb. */
	public static synchronized HJRSDKKitPlateformCore initHJRPlateform(HJRSDKKitPlateformCallBack cb) {
		if (instance == null) {
			instance = new HJRSDKKitPlateformCore();
		}
		instance.callBack = cb;
		return instance;
	}

	private static ISDKKitCore core() {
		return SDKKitCore.getInstance();
	}

	private void onMain(Runnable r) {
		mainHandler.post(r);
	}

	public final class BusinessApi {

		public void init(final Activity activity) {
			onMain(new Runnable() {
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("gameType", "1");
					core().init(activity, bundle, result);
				}
			});
		}

		public void login(final Activity activity) {
			onMain(new Runnable() {
				public void run() {
					core().setContext(activity);
					Bundle bundle = new Bundle();
					// the server choice screen opens when the login reply lists servers
					bundle.putBoolean("login_show_server", true);
					core().login(bundle, result);
				}
			});
		}

		/** The core keeps no login state to end: the game hears of the logout at once. */
		public void logout() {
			onMain(new Runnable() {
				public void run() {
					core().logout(new Bundle(), result);
					C.is_login_success = false;
					callBack.logoutCallBack(1, "注销成功");
				}
			});
		}

		public void userCenter() {
			onMain(new Runnable() {
				public void run() {
					core().userCenter(new Bundle(), result);
				}
			});
		}

		/** Hands the core every key it reads, in the type it reads it. */
		public void pay(final ParamsContainer container) {
			onMain(new Runnable() {
				public void run() {
					Bundle bundle = container.toBundle();
					bundle.putString("productid", String.valueOf(container.getInt("productid")));
					bundle.putString("product_num", String.valueOf(container.getInt("product_num")));
					bundle.putString("extInfo2", container.getString("productName"));
					bundle.putString("payWay", "1");
					bundle.putString("notifyUri", "");
					core().pay(bundle, new ResultCallBack(container.getString("appOrderId")));
				}
			});
		}

		/** Asks the core for the state of the game's order appOrderId. */
		public void getOrderInfo(final String orderId) {
			onMain(new Runnable() {
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("appOrderId", orderId);
					core().getOrderInfo(bundle, new ResultCallBack(orderId));
				}
			});
		}

		public void exitGame(final Activity activity) {
			onMain(new Runnable() {
				public void run() {
					core().exitGame(activity, result);
				}
			});
		}
	}

	public final class CollectionsApi {

		/** Sends the report of the type (DataTypes) with all its values to the platform's statistic service. */
		public void onDatas(int type, ParamsContainer data) {
			Bundle bundle = data.toBundle();
			Log.i(TAG, "onDatas " + type + " " + bundle);
			SDKKitStatisticSDK.getInstance().doPostDatas(type, bundle);
		}
	}

	public final class LifeCycleApi {

		public void onResume() {
			core().onResume();
		}

		public void onPause() {
			core().onPause();
		}

		public void onStop() {
			core().onStop();
		}

		public void onDestroy() {
			core().onDestroy();
		}

		public void onConfigurationChanged(Configuration newConfig) {
			core().onConfigurationChanged(newConfig);
		}

		public void onSaveInstanceState(Bundle bundle) {
			core().onSaveInstanceState(bundle, result);
		}
	}

	/**
	 * Turns the core's results, told apart by their request code, into the game's callbacks; a pay
	 * or order query has its own, which keeps the game's order id of that request.
	 */
	private final class ResultCallBack implements ISDKKitCallBack {

		private final String appOrderId;

		ResultCallBack(String appOrderId) {
			this.appOrderId = appOrderId;
		}

		@Override
		public void onResponse(SDKKitResponse response, int requestCode) {
			ResponseHead head = response.getHead();
			switch (requestCode) {
			case 0:
				callBack.initCallBack(head.getStatus(), head.getErrorMsg());
				break;
			case 1:
				ResponseBody body = response.getBody();
				if (body == null) {
					callBack.loginCallBack(null, "1", null, null, head.getStatus(), head.getErrorMsg());
				} else {
					callBack.loginCallBack(body.getLoginUserId(), "1", body.getLoginAuthToken(),
							body.getLoginUserName(), head.getStatus(), head.getErrorMsg());
				}
				break;
			case 6:
				callBack.payCallBack(appOrderId, head.getStatus(), head.getErrorMsg());
				break;
			case 16:
				callBack.getOrderResultCallBack(appOrderId, head.getStatus(), head.getErrorMsg());
				break;
			case ExitDialogHolder.REQUEST_EXIT:
				callBack.exitGameCallBack(head.getStatus(), head.getErrorMsg());
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(SDKKitResponse response, int requestCode) {
			onResponse(response, requestCode);
		}
	}
}
