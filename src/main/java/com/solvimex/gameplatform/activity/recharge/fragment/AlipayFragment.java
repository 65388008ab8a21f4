/*
 * Alipay payment screen, kept as one shared static instance, that finishes the order flow begun in
 * the base class once the server returns third-party payment data. doThirdPay reads that data. If
 * it holds a non-empty url, a web dialog takes the payment and then triggers an order query. If it
 * holds a non-empty aliclient JSON instead, the signed order string is passed to the Alipay SDK's
 * PayTask on a worker thread. The SDK result comes back through mHandler, which either queries the
 * order or records a pending or failed outcome in rechargeRusult.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PayResult;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * method : alipay + aliclient 选择快捷时会走这个fragment
 * 
 */
public class AlipayFragment extends NoCardDetailFragment{
	
	/**
	 * Creates the instance on first call and returns the same one after that.
	 */
	public static AlipayFragment getInstance(){
		if(mFragment == null){
			mFragment = new AlipayFragment();
		}
		
		return mFragment;
	}
	
	@Override
	public Fragment buildChannelData(PayChannelBean channelBean){
		// The channel bean is stored on the instance this is called on, but the static instance is
		// what is returned.
		mPayChannelBean = channelBean;
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * method : handle third payment
	 * 
	 */
	@Override
	protected void doThirdPay(String data) {
		((RechargeActivity)act).stopWaitting();
		// The unchecked cast assumes the parser returns a string map for the order-third type; a
		// missing key just yields null.
		@SuppressWarnings("unchecked")
		Map<String,String> map = (Map<String, String>) DataManager.getInstance().jsonParse(data, DataManager.TYPE_ORDER_THIRD);
		String url = map.get("url");
		String aliclient = map.get("aliclient");

		// 如果只传了url就再网页上充值
		if (url != null && !url.equals("")) {
			CustomThirdDialog customThirdDialog = new CustomThirdDialog(act,
					ResourceUtil.getStyleId(act, "hjr_my_dialog"), url,
					new CustomThirdDialog.RechargeUrlCallBack() {
						
						// The order id passed in is not used; the query polls with the orderBean
						// field set when the order was submitted.
						@Override
						public void callback(String orderid) {
							// 请求刷新订单状态
							AlipayFragment.this.queryOrderResult(AlipayFragment.this.orderBean);
						}
					});
			customThirdDialog.setCancelable(false);
			customThirdDialog.show();
			
		} else if (aliclient != null && !aliclient.equals("")) {
			try {
				// aliclient must be JSON shaped as {"result":{"sign":...,"content":...}}; a
				// missing key throws JSONException, which is only printed, so no payment starts.
				JSONObject aliclientObj = new JSONObject(aliclient);
				JSONObject result = aliclientObj.getJSONObject("result");
				String sign = result.getString("sign");// 签名
				String orderInfo = result.getString("content");
				fastPayment(orderInfo, sign);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void fastPayment(String orderInfo, String sign) {
		try {
			// Only the signature is URL-encoded, for example "a+b/c=" becomes "a%2Bb%2Fc%3D".
			// UTF-8 is always supported by Java, so the catch is not reached in practice.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} // 仅需对sign 做URL编码
		// Builds orderInfo&sign="<encoded>"&sign_type="RSA"; e.g. content x="1" and sign ab gives
		// x="1"&sign="ab"&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ "sign_type=\"RSA\"";
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(getActivity());
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				// what = 1 matches the only case mHandler acts on; the raw result string travels
				// in obj.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// "9000" starts the delayed server query. Any other status only fills
				// rechargeRusult, with no query and no dialog.
				if (TextUtils.equals(resultStatus, "9000")) {
					AlipayFragment.this.queryOrderResult(AlipayFragment.this.orderBean);
				} else {
					// "8000" records the waiting message; every other status records the failed
					// message.
					if (TextUtils.equals(resultStatus, "8000")){
						rechargeRusult.setOrder_number(orderBean.getOrder_number());
						rechargeRusult.setAmount(orderBean.getAmount());
						rechargeRusult.setMsg(ResourceUtil.getStrByRes(getActivity(), "hjr_third_result_wait"));//支付结果确认中
						rechargeRusult.setSuccess(false);
					} else {
						rechargeRusult.setOrder_number(orderBean.getOrder_number());
						rechargeRusult.setAmount(orderBean.getAmount());
						rechargeRusult.setMsg(ResourceUtil.getStrByRes(getActivity(), "hjr_third_result_failed"));//支付失败
						rechargeRusult.setSuccess(false);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	private static AlipayFragment mFragment;
}
