/*
 * Builds the card-payment screen, where the user picks a face amount from a drop-down list, types
 * a card number and password, and submits an order through the inherited postAddOrderFrom.
 * buildChannelData must be called before the view is created, because onCreateView reads the
 * channel's amounts and its mode and channel indexes from mPayChannelBean. The chosen amount lives
 * in payMoney. It starts from RechargeActivity's value and is replaced by each drop-down choice.
 * getEditOrderData returns the typed card fields, and doThirdPay skips the URL and queries the
 * result of the inherited orderBean.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.activity.adapter.AbstractSpinerAdapter;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CardDetailFragment extends BaseFragment {
	/**
	 * Set by buildChannelData and null until then; onCreateView dereferences it when building the
	 * adapter, so the channel must be supplied first.
	 */
	protected PayChannelBean mPayChannelBean;
	private FaceMoneyAdapter mFaceMoneyAdapter;
	private RechargeSpinerPopWindow spinerPopWindow;
	private TextView hjr_recharge_text_amount;
	private TextView hjr_kefu_tel;
	private RelativeLayout hjr_recharge_choose_amount;
	private EditText hjr_recharge_card_text;
	private EditText hjr_recharge_psw_text;
	private Button hjr_recharge_enterpay_btn;

	/**
	 * The amount sent with the order; the initial "1" is overwritten in onCreateView by
	 * RechargeActivity's value.
	 */
	private String payMoney = "1";

	private CardDetailFragment mFragment;

	/**
	 * Returns a new instance on each call; the subclasses hide this with a version that hands back
	 * one shared object.
	 */
	public static CardDetailFragment getInstance() {
		return new CardDetailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		act = getActivity();
		// Casts the host, so this fragment must be attached to RechargeActivity or this line
		// throws ClassCastException.
		payMoney = ((RechargeActivity) act).getPayMoney();
		// Display type 1 makes the adapter highlight the whole row of the chosen amount; a null or
		// empty amount list makes the adapter use its default amounts.
		mFaceMoneyAdapter = new FaceMoneyAdapter(act,
				mPayChannelBean.getAmounts(), 1);
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),
				"hjr_recharge_cardpay_detail"), null);

		hjr_recharge_text_amount = (TextView) view.findViewById(ResourceUtil
				.getId(getActivity(), "hjr_recharge_text_amount"));
		hjr_recharge_choose_amount = (RelativeLayout) view
				.findViewById(ResourceUtil.getId(getActivity(),
						"hjr_recharge_choose_amount"));
		hjr_recharge_card_text = (EditText) view.findViewById(ResourceUtil
				.getId(getActivity(), "hjr_recharge_card_text"));
		hjr_recharge_psw_text = (EditText) view.findViewById(ResourceUtil
				.getId(getActivity(), "hjr_recharge_psw_text"));
		hjr_recharge_enterpay_btn = (Button) view.findViewById(ResourceUtil
				.getId(getActivity(), "hjr_recharge_enterpay_btn"));
		
		hjr_kefu_tel=(TextView) view.findViewById(ResourceUtil
				.getId(act, "hjr_kefu_tel"));
		hjr_kefu_tel.setText(GWGlobalData.getInstance().kefuTel);

		// spinerPopWindow is assigned further below, which is fine because this listener only runs
		// on a click after onCreateView has finished.
		hjr_recharge_choose_amount
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sizes the pop-up to the row's current width so the list lines up under
						// it when shown as a drop-down.
						spinerPopWindow.setWidth(hjr_recharge_choose_amount
								.getWidth());
						spinerPopWindow.showAsDropDown(hjr_recharge_choose_amount);
						spinerPopWindow.invalidate();
					}
				});

		// A payMoney of "50" is shown as 50 followed by the hjr_money string.
		hjr_recharge_text_amount.setText(payMoney
				+ ResourceUtil.getStrByRes(getActivity(), "hjr_money"));

		spinerPopWindow = new RechargeSpinerPopWindow(act, mFaceMoneyAdapter);

		spinerPopWindow
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						// Updates both payMoney and the adapter's selection, so the order uses the
						// new value and the list repaints with the new highlight.
						payMoney = mFaceMoneyAdapter.getItem(pos).getAmount();
						mFaceMoneyAdapter.setAmount(payMoney);
						mFaceMoneyAdapter.notifyDataSetChanged();
						hjr_recharge_text_amount.setText(payMoney
								+ ResourceUtil.getStrByRes(getActivity(),
										"hjr_money"));
					}
				});

		hjr_recharge_enterpay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An order is posted only when checkData accepts both fields.
				if (checkData()) {
					postAddOrderFrom(mPayChannelBean.getPayModeIndex(),
							mPayChannelBean.getPayChanelIndex(), payMoney);
				}
			}
		});

		return view;
	}

	/**
	 * Stores the channel that onCreateView and the pay button read, and returns this fragment for
	 * chaining.
	 */
	public Fragment buildChannelData(PayChannelBean payChannelBean) {
		this.mPayChannelBean = payChannelBean;
		return this;
	}

	@Override
	protected void doThirdPay(String payRul) {
		queryOrderResult(orderBean);
	}

	/**
	 * Checks run in order: empty card number, then empty password, then the format of both through
	 * StringUtil.checkCharacterNum. Only the first failure shows a toast, and a bad format in
	 * either field shows the card-number message.
	 */
	private boolean checkData() {
		boolean flag = true;
		if (TextUtils.isEmpty(hjr_recharge_card_text.getText())) {
			String errNotice = getString(ResourceUtil.getStringId(act,
					"hjr_cardNum_empty_notice"));
			CustomerToast.showToast(act, errNotice, Toast.LENGTH_SHORT);
			flag = false;
		} else if (TextUtils.isEmpty(hjr_recharge_psw_text.getText())) {
			String errNotice = getString(ResourceUtil.getStringId(act,
					"hjr_cardPwd_empty_notice"));
			CustomerToast.showToast(act, errNotice, Toast.LENGTH_SHORT);
			flag = false;
		} else {
			// 校验卡密格式
			if (!StringUtil.checkCharacterNum(hjr_recharge_card_text.getText()
					.toString())
					|| !StringUtil.checkCharacterNum(hjr_recharge_psw_text
							.getText().toString())) {
				String errNotice = getString(ResourceUtil.getStringId(act,
						"hjr_cardNum_incorrect_notice"));
				CustomerToast.showToast(act, errNotice, Toast.LENGTH_SHORT);
				flag = false;
			}
		}
		return flag;
	}

	@Override
	protected Map<String, String> getEditOrderData() {
		String cardNumber = hjr_recharge_card_text.getText().toString();
		String cardPsw = hjr_recharge_psw_text.getText().toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardno", cardNumber);
		map.put("cardkey", cardPsw);
		return map;
	}

}
