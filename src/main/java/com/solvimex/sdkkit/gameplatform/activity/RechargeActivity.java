/*
 * Payment screen opened through startRecharge, which stores the listener statically and passes the
 * order fields as Intent extras. onCreate places TitlesFragment in hjr_titles, copies a saved
 * session into RequestParamUtil and reads the extras back, which the getters then expose. One
 * RechargeResult reaches the listener from onDestroy. It carries a cancel message when back closed
 * the screen before another message was set, or it is the result last passed to setRechargeRusult.
 */
package com.solvimex.sdkkit.gameplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvimex.gameplatform.activity.recharge.fragment.TitlesFragment;
import com.solvimex.sdkkit.gameplatform.data.bean.RechargeResult;
import com.solvimex.sdkkit.gameplatform.impl.IOnRechargeListener;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.SPHelper;

public class RechargeActivity extends ActivityPattern
{
	private static String INTENT_ISQUOTA_KEY = "isQuota";
	private static String INTENT_CHARGETITLE_KEY = "chargeTitle";
	private static String INTENT_SERVERNAME_KEY = "gameServerName";
	private static String INTENT_PAYMONEY_KEY = "payMoney";


	private static String INTENT_USERID_KEY = "userId";
	private static String INTENT_GAMEEXTEND_KEY = "gameExtend";
	
	private String userId, gameExtend, chargeTitle;
	/**
	 * Overwritten in onCreate by the extra; getStringExtra returns null when that extra is
	 * missing.
	 */
	private String payMoney = "1";
	
	private boolean isQuota = false;
	
	/**
	 * Static so the listener passed to startRecharge is reachable from the new activity; it stays
	 * set after the screen closes.
	 */
	static IOnRechargeListener rechargeListener;
	
	private RechargeResult rechargeResult = new RechargeResult();
	private boolean isCallback = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(getLayoutId("hjr_activity_recharge"));
		replace();

		String session= SPHelper.getValue(this, "session");

		// Unlike ActivityPattern.onResume, this copies any non-empty saved session even when
		// RequestParamUtil already holds one.
		if(session!=null&&!"".equals(session)){
			RequestParamUtil.getInstance(this).setSession(session);
		}

		userId = getIntent().getStringExtra(INTENT_USERID_KEY);
		isQuota = getIntent().getBooleanExtra(INTENT_ISQUOTA_KEY, false);
		chargeTitle = getIntent().getStringExtra(INTENT_CHARGETITLE_KEY);
		gameExtend = getIntent().getStringExtra(INTENT_GAMEEXTEND_KEY);
		payMoney = getIntent().getStringExtra(INTENT_PAYMONEY_KEY);

		// Puts the amount on the default result so a cancel still reports it; a result passed to
		// setRechargeRusult replaces this object along with its amount.
		rechargeResult.setAmount(payMoney) ;
		
		//back
		findViewById(getId("hjr_recharge_back")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The on-screen back button takes the same path as the system back key, including
				// setting the cancel message.
				onBackPressed();
			}
		});
	}

	private void replace()
	{
		getSupportFragmentManager().
		beginTransaction().
		replace(getId("hjr_titles"), 
				new TitlesFragment()).commit();
	}

	public static void startRecharge(Context context, String userId, String gameServerName, String chargeTitle, String gameExtend, boolean isQuota, int payMoney, IOnRechargeListener listener) {

		rechargeListener = listener;

		Intent it = new Intent(context, RechargeActivity.class);

		it.putExtra(INTENT_USERID_KEY, userId);
		it.putExtra(INTENT_ISQUOTA_KEY, isQuota);
		it.putExtra(INTENT_CHARGETITLE_KEY, chargeTitle);
		it.putExtra(INTENT_GAMEEXTEND_KEY, gameExtend);
		it.putExtra(INTENT_SERVERNAME_KEY, gameServerName);
		// The amount travels as a String, for example 30 becomes "30", and onCreate reads it back
		// with getStringExtra.
		it.putExtra(INTENT_PAYMONEY_KEY, String.valueOf(payMoney));

		context.startActivity(it);
	}
	
	@Override
	public void onBackPressed () {
		super.onBackPressed();
		
		// Set only when no message exists, so a message recorded earlier is kept.
		if (TextUtils.isEmpty(rechargeResult.getMsg()))
		{
			rechargeResult.setMsg(ResourceUtil.getStrByRes(act, "hjr_third_result_canceled"));
		}
	}
	
	public boolean isQuota() {
		return isQuota;
	}
	
	public String getPayMoney() {
		return payMoney;
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		doCallback();
	}
	
	public void setRechargeRusult(RechargeResult result) {
		rechargeResult = result;
	}

	public void doCallback() {
		
		// A screen restored in a new process has no listener from startRecharge.
		if (isCallback && rechargeListener != null) {
			rechargeListener.onRecharge(rechargeResult);
			isCallback = false;
		}
	}
	
	public String getUserid() {
		return userId;
	}
	
	public String getGameExtend() {
		return gameExtend;
	}
	
	public String getProductName() {
		// A null title becomes "", and the field keeps that value for later calls.
		if (chargeTitle == null) {
			chargeTitle = "";
		}
		return chargeTitle;
	}
}
