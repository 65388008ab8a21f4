/*
 * Adapts the game platform SDK and the statistics SDK to ISDKKitCore, answering each call with an
 * SDKKitResponse whose head status is 1 on success and -1 on failure. Init chains platform init
 * into statistics init. Login runs on the platform, then asks the statistics SDK for an OAuth
 * token; pay posts an order to the statistics SDK before opening the platform recharge; order
 * queries use the statistics SDK alone. Their replies reach sHandler, which branches on msg.what
 * and answers the callback stored by the matching call. Fields of the one shared instance carry
 * state between steps, so pay uses the uid left by the last login.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.utils.DialogUtil;
import com.solvimex.sdkkit.gameplatform.data.bean.CallBackResult;
import com.solvimex.sdkkit.gameplatform.data.bean.LoginResult;
import com.solvimex.sdkkit.gameplatform.data.bean.RechargeResult;
import com.solvimex.sdkkit.gameplatform.impl.GWPlatform;
import com.solvimex.sdkkit.gameplatform.impl.ICallBackListener;
import com.solvimex.sdkkit.gameplatform.impl.IOnLoginListener;
import com.solvimex.sdkkit.gameplatform.impl.IOnRechargeListener;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.sdkkit.gameplatform.statistic.SDKKitStatisticSDK;
import com.sdkkit.gameplatform.statistic.util.InitListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKKitCore implements ISDKKitCore {

	private static SDKKitCore sdkInstance = null;

	private Activity mContext;
	private ISDKKitCallBack orderInfoCallBack;
	ISDKKitCallBack payCallBack;
	/**
	 * Replaced by onInitResponse; callbacks read these fields when they run, not when their
	 * request started.
	 */
	private SDKKitResponse response;
	private ResponseHead head;
	private ResponseBody body;

	private SDKKitCore() {
	}

	/**
	 * Creates the instance on the first call under the class lock; every later call returns that
	 * same object, so all fields are shared by every caller.
	 */
	public static SDKKitCore getInstance() {
		synchronized (SDKKitCore.class) {
			if (sdkInstance == null) {
				sdkInstance = new SDKKitCore();
			}
		}
		return sdkInstance;
	}

	@Override
	public void setContext(Context ctx) {
		// The cast throws ClassCastException for a Context that is not an Activity.
		mContext = (Activity) ctx;
	}

	/**
	 * 初始化
	 * 
	 */
	boolean initFlag = false;

	/**
	 * Sets the activity used by later platform calls, then reports with request code 0 only after
	 * the statistics init answers, never straight from the platform callback.
	 */
	@Override
	public void init(final Activity mContext, final Bundle bundle,
			final ISDKKitCallBack callBack) {

		this.mContext = mContext;
		onInitResponse();
		GWPlatform.getInstance().init(mContext, new ICallBackListener() {

			@Override
			public void onBack(final CallBackResult result) {
				// 初始化回调
				Map<String, Object> params = new HashMap<String, Object>();
				// Statistic init runs on every callback; a failed platform init is still reported
				// as failed. The bundle must carry "gameType".
				params.put("gameType", bundle.getString("gameType"));
				params.put("cp", "kuaifa");
				SDKKitStatisticSDK.getInstance().init(mContext, params,new InitListener() {

							@Override
							public void onSuccess() { // 初始化成功
								SDKKitStatisticSDK.getInstance().doTmpUserSession();
								// Only this path sets initFlag, which onResume and onStop need
								// before they record front and back times.
								initFlag = true;
								head.setErrorMsg(result.isSuccess() ? "初始化成功" : result.getMsg());
								head.setStatus(result.isSuccess() ? 1 : -1);
								response.setHead(head);
								callBack.onResponse(response, 0);
							}

							@Override
							public void onFailed() { // 初始化失败
								// Reports failure whatever the platform result was, and leaves
								// initFlag false, so lifecycle time tracking stays off.
								head.setErrorMsg("统计SDK初始化失败");
								head.setStatus(-1);
								head.setRequestCode(0);
								response.setHead(head);
								callBack.onResponse(response, 0);
							}
						});
			}

		});

	}

	@Override
	public void onResume() {
		// C.isActive makes repeated resumes record the front time once, until onStop clears it.
		if (initFlag && !C.isActive) {
			SDKKitStatisticSDK.getInstance().saveFrontTime();
			C.isActive = true;
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
		// Records only when the statistics SDK says the app left the foreground, so moving between
		// activities of the same app keeps C.isActive true.
		if (initFlag && !SDKKitStatisticSDK.getInstance().isAppOnForeground()) {
			SDKKitStatisticSDK.getInstance().saveBackTime();
			C.isActive = false;
		}
	}

	/**
	 * 登录
	 * 
	 */
	private String userId;
	/**
	 * First "@" segment of the platform user id, for example "123@abc" gives "123"; it is the
	 * token user, the reported login id and name, and the recharge user.
	 */
	String uid = "";
	/**
	 * Static and read by sHandler case 3; login and switchAccount each set it to their own
	 * callback.
	 */
	public static ISDKKitCallBack loginCallBack;

	@Override
	public void login(Bundle bundle, final ISDKKitCallBack callBack) {
		onInitResponse();
		loginCallBack = callBack;
		// Bundle.getBoolean gives false when the key is absent, so the server list is hidden by
		// default.
		boolean showServer = bundle.getBoolean("login_show_server");
		GWPlatform.getInstance().login(mContext, showServer,
				new IOnLoginListener() {

					@Override
					public void onLogin(LoginResult result) {
						if (result.isSuccess()) { // 登录成功
							userId = result.getUserId();

							// userId 以 @ 分隔，取第一段作为用户id
							String[] split = userId.split("@");
							uid = split[0];
							// The token request runs on a new thread here but directly in
							// switchAccount; either way its reply is handled by sHandler case 3.
							new Thread(new Runnable() {
								@Override
								public void run() {
									SDKKitStatisticSDK.getInstance()
											.doOAuthToken(uid, "",
													new EventHandlerCallBack(
															sHandler));
								}
							}).start();

						} else { // 登陆失败
							// A platform login failure answers at once with request code 1,
							// without a token request.
							head.setErrorMsg(result.getMsg());
							head.setStatus(-1);
							head.setRequestCode(1);
							response.setHead(head);
							callBack.onResponse(response, 1);
						}
					}
				});
	}

	/**
	 * 切换账号登陆
	 * 
	 */
	@Override
	public void switchAccount(Bundle bundle, final ISDKKitCallBack callBack) {
		String extInfo = bundle.getString("extInfo");
		loginCallBack = callBack;

		// extInfo must be a decimal integer: null or other text throws NumberFormatException
		// before any login starts; only 1 shows the server list, every other number hides it.
		int flag = Integer.valueOf(extInfo);
		if (flag == 1) { // 显示分区
			bundle.putBoolean("login_show_server", true);
		} else if (flag == 0) { // 不显示分区
			bundle.putBoolean("login_show_server", false);
		} else {
			bundle.putBoolean("login_show_server", false);
		}

		boolean showServer = bundle.getBoolean("login_show_server");
		GWPlatform.getInstance().login(mContext, showServer,
				new IOnLoginListener() {

					@Override
					public void onLogin(LoginResult result) {
						if (result.isSuccess()) { // 登录成功
							userId = result.getUserId();
							String[] split = userId.split("@");
							uid = split[0];
							SDKKitStatisticSDK.getInstance().doOAuthToken(
									split[0], "",
									new EventHandlerCallBack(sHandler));
						} else { // 登陆失败
							head.setErrorMsg(result.getMsg());
							head.setStatus(-1);
							head.setRequestCode(1);
							response.setHead(head);
							callBack.onResponse(response, 1);
						}
					}
				});
	}

	/**
	 * Set by pay and read by sHandler case 1 when the order reply arrives, so a later pay replaces
	 * them for any reply still pending.
	 */
	private String serverId;
	private String serverName;
	private String productId, productNum;
	private String orderId;
	private String extInfo;
	private int amount;
	private String chargeTitle;
	private boolean payWay;

	/**
	 * 充值
	 * 
	 */
	@Override
	public void pay(Bundle bundle, ISDKKitCallBack callBack) {

		payCallBack = callBack;

		// getInt gives 0 when "amount" is missing.
		amount = bundle.getInt("amount");

		extInfo = bundle.getString("extInfo");

		serverId = bundle.getString("serviceid");
		serverName = bundle.getString("servicename");

		productId = bundle.getString("productid");
		productNum = bundle.getString("product_num");
		orderId = bundle.getString("appOrderId");
		userId = bundle.getString("appUserId");

		chargeTitle = bundle.getString("extInfo2");

		String type = bundle.getString("payWay");
		// Only the string "1" makes payWay true; a missing key leaves type null and equals throws
		// NullPointerException.
		payWay = type.equals("1") ? true : false;
		// Posts the order to the statistics server; case 1 of sHandler opens the platform recharge
		// only after that order succeeds.
		SDKKitStatisticSDK.getInstance()
				.doPostRechargeOrder(orderId, amount, serverId, productId,
						productNum, extInfo, bundle.getString("notifyUri"),
						new EventHandlerCallBack(sHandler));

	}

	/** 用户中心 **/
	@Override
	public void userCenter(Bundle bundle, ISDKKitCallBack callBack) {
		GWPlatform.getInstance().openUserCenter(mContext);
	}

	@Override
	public void exitGame(Activity activity, ISDKKitCallBack callBack) {
		DialogUtil.showExitDialog(activity, callBack);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle, ISDKKitCallBack callBack) {
	}

	/** 错误回调 **/
	private void onError(ISDKKitCallBack callBack, Exception e, int resFlag) {
		// Builds a fresh response so the error head carries only this exception message, status -1
		// and resFlag.
		onInitResponse();
		head.setRequestCode(resFlag);
		head.setErrorMsg(e.getMessage());
		head.setStatus(-1);
		response.setHead(head);
		callBack.onError(response, resFlag);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void logout(Bundle bundle, ISDKKitCallBack callBack) {
	}

	/**
	 * Order number from the statistics server, kept so the recharge callback can report it as
	 * payKitOrderId.
	 */
	String newOrderId;

	/**
	 * Cases: 3 login token, 1 order creation, 2 order status; msg.arg1 of 0 marks a success reply
	 * and msg.obj holds its JSON text.
	 */
	Handler sHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录
			case 3:
				if (msg.arg1 == 0) { // 获取用户授权Token成功
					head.setStatus(1);
					head.setErrorMsg("登录成功");
					try {
						// For example {"data":{"token":"t","openid":"o"}} sets token t and openid
						// o; a missing key throws JSONException and turns the login into a
						// failure.
						JSONObject sJson = new JSONObject(msg.obj.toString());
						body.setLoginAuthToken(sJson.getJSONObject("data")
								.getString("token"));
						body.setOpenId(sJson.getJSONObject("data").getString(
								"openid"));
					} catch (JSONException e) {
						// A reply without token or openid fails the login, as a failed token
						// request does.
						e.printStackTrace();
						head.setStatus(-1);
						head.setErrorMsg("未获取到用户授权Token");
					}

					// User id and name are set to uid even when the token parse failed.
					body.setLoginUserId(uid);
					body.setLoginUserName(uid);
					response.setHead(head);
					response.setBody(body);
					loginCallBack.onResponse(response, 1);
				} else { // 获取用户授权Token失败
					head.setErrorMsg("未获取到用户授权Token");
					head.setStatus(-1);
					response.setHead(head);
					loginCallBack.onResponse(response, 1);
				}
				break;

			// 付款下单
			case 1:
				try {
					// Fresh objects first, so either outcome reports only this order's data.
					onInitResponse();
					JSONObject sJson = new JSONObject(msg.obj.toString());
					if (msg.arg1 == 0) { // 下单成功
						newOrderId = sJson.getJSONObject("data").getString(
								"order_number");
						// Uses uid from the last login, chargeTitle from extInfo2, and serverName,
						// payWay and amount stored by pay.
						GWPlatform.getInstance().recharge(mContext, uid,
								newOrderId, chargeTitle, serverName, payWay,
								amount, new IOnRechargeListener() {

									@Override
									public void onRecharge(RechargeResult result) {
										// Reset again because the recharge result comes later;
										// amount and order number are taken from the platform
										// result, and both outcomes use request code 6.
										onInitResponse();
										body.setPayKitOrderId(newOrderId);
										body.setPayOrderAmount(result
												.getAmount());
										body.setPayOrderId(result
												.getOrder_number());
										if (result.isSuccess()) { // 充值成功
											head.setRequestCode(6);
											head.setErrorMsg("支付成功！");
											head.setStatus(1);
											response.setHead(head);
											response.setBody(body);
											payCallBack.onResponse(response,
													6);
										} else {
											head.setRequestCode(6);
											head.setErrorMsg("支付失败！");
											head.setStatus(-1);
											response.setHead(head);
											response.setBody(body);
											payCallBack.onResponse(response,
													6);
										}
									}
								});

					} else { // 下单失败
						// A failure reply carries its text in info.errorinfo; a missing key throws
						// and the catch below reports that exception message instead.
						String errMsg = sJson.getJSONObject("info").getString(
								"errorinfo");
						head.setStatus(-1);
						head.setErrorMsg(errMsg);
						response.setHead(head);
						payCallBack.onError(response, 6);
					}
				} catch (Exception e) {
					// Any parse error, including a null msg.obj, ends in onError with request code
					// 16 for payment.
					head.setStatus(-1);
					head.setErrorMsg(e.getMessage());
					response.setHead(head);
					payCallBack.onError(response, 6);
				}
				break;

			// 订单状态查询
			case 2:
				try {
					JSONObject sJson = new JSONObject(msg.obj.toString());
					if (msg.arg1 == 0) {
						String mStatus = sJson.getJSONObject("data").getString(
								"status");
						String desc = sJson.getJSONObject("data").getString(
								"desc");
						// For example data {"status":"0","desc":"d"} gives status 1, code "0" and
						// message "d"; any other status gives -1 but still goes through
						// onResponse, while onError is kept for failed requests.
						if (mStatus.equals("0")) {
							head.setStatus(1);
							head.setErrorMsg(desc);
							head.setCode(mStatus);
							response.setHead(head);
							orderInfoCallBack.onResponse(response,
									16);
						} else {
							head.setStatus(-1);
							head.setErrorMsg(desc);
							head.setCode(mStatus);
							response.setHead(head);
							orderInfoCallBack.onResponse(response,
									16);
						}

					} else {
						String errMsg = sJson.getJSONObject("info").getString(
								"errorinfo");
						head.setStatus(-1);
						head.setErrorMsg(errMsg);
						response.setHead(head);
						orderInfoCallBack
								.onError(response, 16);
					}
				} catch (Exception e) {
					head.setErrorMsg(e.getMessage());
					head.setStatus(-1);
					response.setHead(head);
					orderInfoCallBack.onError(response, 16);
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 订单状态查询
	 * 
	 */
	@Override
	public void getOrderInfo(Bundle bundle, ISDKKitCallBack callBack) {
		// This local orderId hides the field set by pay, which stays unchanged.
		String orderId = bundle.getString("appOrderId");
		SDKKitStatisticSDK.getInstance().doRechargeOrderStatus(orderId,
				new EventHandlerCallBack(sHandler));
		onInitResponse();
		// The callback and fresh response are set after the request is posted; case 2 reads both.
		orderInfoCallBack = callBack;
	}

	/** The activity the exit dialog was shown on, which a confirmed exit finishes. */
	static Activity getActivity(Activity activity) {
		return activity;
	}

	/**
	 * Only these three fields are reset; stored callbacks and payment fields persist.
	 */
	private void onInitResponse() {
		response = new SDKKitResponse();
		head = new ResponseHead();
		body = new ResponseBody();
	}

	/**
	 * This hook and the ones below do nothing, like onPause, onDestroy, logout and
	 * onSaveInstanceState.
	 */
	@Override
	public void appOnCreate(Context ctx, Bundle bundle) {
	}

	@Override
	public void appAttachBaseContext(Context ctx, Bundle bundle) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void appOnTerminate(Context ctx, Bundle bundle) {
	}

}
