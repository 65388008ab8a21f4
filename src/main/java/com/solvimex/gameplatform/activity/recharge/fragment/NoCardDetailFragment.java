/*
 * Abstract base for payment screens with no amount choice or card entry; it shows the kefuTel
 * value and a single confirm button. On a press it first checks the network through InternetUtil.
 * When offline, it shows the hjr_network_error toast and tells RechargeActivity to stop waiting.
 * Otherwise it logs the channel indexes and amount and posts an order with the amount read from
 * RechargeActivity when the view was built. buildChannelData must supply the channel before the
 * button is pressed.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.util.InternetUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

/**
 * 不需要选择面额的fragment
 * 
 */
public abstract class NoCardDetailFragment extends BaseFragment {
	protected PayChannelBean mPayChannelBean;

	private Button hjr_recharge_nocard_enterpay_btn;
	private TextView hjr_kefu_tel;

	private String payMoney = "1";

	private NoCardDetailFragment mFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		act = getActivity();
		// Casts the host to RechargeActivity. The amount is read only here, so a later change in
		// the activity is not picked up until the view is rebuilt.
		payMoney = ((RechargeActivity) act).getPayMoney();
		View view = act.getLayoutInflater().inflate(
				ResourceUtil.getLayoutId(act,
						"hjr_recharge_nocardpay_detail"),null);
		hjr_recharge_nocard_enterpay_btn = (Button) view.findViewById(ResourceUtil
				.getId(act, "hjr_recharge_nocard_enterpay_btn"));
		hjr_kefu_tel=(TextView) view
				.findViewById(ResourceUtil.getId(act, "hjr_kefu_tel"));
		hjr_kefu_tel.setText(GWGlobalData.getInstance().kefuTel);
		
		hjr_recharge_nocard_enterpay_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!InternetUtil.checkNetWorkStatus(act)){
							Toast.makeText(act, ResourceUtil.getStrByRes(getActivity(),"hjr_network_error"), Toast.LENGTH_SHORT).show();
							((RechargeActivity) act).stopWaitting();
						}else{
							// checkData returns true, so every press made while online posts an
							// order.
							if (checkData()) {
								Log.d("getPayModeIndex", mPayChannelBean.getPayModeIndex()+"");
								Log.d("getPayChanelIndex", mPayChannelBean.getPayChanelIndex()+"");
								Log.d("payMoney", payMoney);
								
								postAddOrderFrom(mPayChannelBean.getPayModeIndex(),
										mPayChannelBean.getPayChanelIndex(),
										payMoney);
							}
						}						
					}
				});
		
		return view;
	}

	/**
	 * Stores the channel read by the button handler and returns the mFragment field.
	 */
	public Fragment buildChannelData(PayChannelBean payChannelBean) {
		this.mPayChannelBean = payChannelBean;
		return mFragment;
	}

	private boolean checkData() {
		return true;
	}
}
