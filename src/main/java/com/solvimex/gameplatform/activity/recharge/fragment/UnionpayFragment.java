package com.solvimex.gameplatform.activity.recharge.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.Map;

/**
 * UnionPay page, kept as one shared instance like its no-card siblings. The server hands the
 * order's UnionPay trade number ("tn") and mode; no UnionPay control is part of this program, so
 * the trade is not paid and the result is recorded unpaid, as the Alipay path records it.
 */
public class UnionpayFragment extends NoCardDetailFragment {

	private static UnionpayFragment mFragment;

	public static UnionpayFragment getInstance() {
		if (mFragment == null) {
			mFragment = new UnionpayFragment();
		}
		return mFragment;
	}

	@Override
	public Fragment buildChannelData(PayChannelBean channelBean) {
		mPayChannelBean = channelBean;
		return mFragment;
	}

	@Override
	protected void doThirdPay(String data) {
		((RechargeActivity) act).stopWaitting();
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) DataManager.getInstance().jsonParse(data, DataManager.TYPE_ORDER_THIRD_UP);
		Log.i("tag", "unionpay tn = " + map.get("tn") + " mode = " + map.get("mode"));
		rechargeRusult.setOrder_number(orderBean.getOrder_number());
		rechargeRusult.setAmount(orderBean.getAmount());
		rechargeRusult.setMsg(ResourceUtil.getStrByRes(act, "hjr_third_result_failed"));//支付失败
		rechargeRusult.setSuccess(false);
	}
}
