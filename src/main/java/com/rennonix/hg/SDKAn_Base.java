/*
 * Adapts the game's generic SDK interface to a channel platform SDK. It keeps one SDKUser and the
 * most recent SDKPay, and forwards login, logout, payment, user center and activity lifecycle
 * calls to the platform core. Role, login and payment data are reported through the core's
 * Collections API. applicateInit must run first to set the context, listener and user; onCreate
 * then builds the callback and the core. Role fields arrive through setExtraData and are read back
 * when pay and report parameters are built. Platform results return through the inner callback,
 * which updates the user or the pay record and notifies the listener.
 */
package com.rennonix.hg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hg.sdksupport.SDKAn_Obj;
import com.hg.sdksupport.SDKPay;
import com.hg.sdksupport.SDKUser;
import com.hg.sdksupport.SDKUserListener;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

public class SDKAn_Base extends SDKAn_Obj {
	
	/**
	 * Set to the Activity in applicateInit and replaceable through setMainContext; later calls
	 * cast it to Activity, so it must hold one.
	 */
	public Context m_mainContext = null;
	/**
	 * Created in applicateInit; pay, TakeAction and the callbacks all read it, so they rely on
	 * applicateInit having run.
	 */
	public SDKUser m_user = null;
	/**
	 * Replaced on each pay call and null until the first one; TakeAction 200 and payCallBack read
	 * it.
	 */
	public SDKPay  m_pay = null;
	
	public SDKUserListener m_userListener = null;
	
	
	/**
	 * Null until onCreate; lifecycle forwards check for null, business calls do not.
	 */
	HJRSDKKitPlateformCore hjrSDK;
	KFMasterSDKCallBack mCallBack;
	
	public void pay(String  Goods_name, String order_id, int num ) 
	{
		// Integer division truncates. num 650 gives setMoney(650) on the pay record but amount 6
		// in the order.
		int privce = num/100; 
		
		m_pay = new SDKPay();
		
		// order_id is reused as extra, recharge id, appOrderId and extInfo.
		m_pay.setExtra(order_id);
		m_pay.setMoney(num);
		m_pay.setRecharge_id(order_id);
		m_pay.setUrecharge_id(order_id);
		m_pay.setGood(Goods_name);
		
		ParamsContainer container = new ParamsContainer();
		
		container.putInt("amount", privce); /** 支付金额 **/
		container.putInt("product_num", 1);/** 数量 **/
		container.putString("appOrderId", order_id);/** 应用订单号 **/
		// Product code and product_num 1 are the same for every purchase.
		container.putInt("productid", 1000112);/** 计费点code **/
		container.putString("productName",Goods_name);/** 计费点名称 **/
		container.putString("serviceid", m_user.getZoneId());
		container.putString("servicename", m_user.getZoneName());
		container.putString("roleId", m_user.getRoleId());
		container.putString("roleName", m_user.getRoleName());
		container.putString("roleLevel", m_user.getRoleLevel());
		// The account ID is set by loginCallBack, so a successful login should come before pay.
		container.putString("appUserId", m_user.getSDKAccountID());
		container.putString("appUserName", m_user.getRoleName());
		container.putString("extInfo", order_id);
		hjrSDK.Business.pay(container);
	}
	
	@Override
	public void setExtraData(String id, String content) 
	{
		// A null id throws NullPointerException here; unknown ids are only logged and change
		// nothing.
		if (id.equals("roleId")) {
			m_user.setRoleId(content);
			Log.v("setExtraData", content);
		}
		else if (id.equals("roleName")) {
			m_user.setRoleName(content);
		}
		else if (id.equals("roleLevel")) {
			m_user.setRoleLevel(content);
		}
		else if (id.equals("zoneId")) {
			m_user.setZoneId(content);
		}
		else if (id.equals("zoneName")) {
			m_user.setZoneName(content);
		}
		else if (id.equals("balance")) {
			m_user.setBalance(content);
		}
		else if (id.equals("vip")) {
			m_user.setVip(content);
		}
		else if (id.equals("partyName")) {
			m_user.setPartyName(content);
		}
		else {	
			Log.v("setExtraData", "XX ERROR XX");
		}	
		
	}
		
	@Override
	public void TakeAction(Context ctx, int command) {
		// One fresh container per call; a command with no case, such as 1, does nothing.
		ParamsContainer container = new ParamsContainer();
		switch(command)
		{
		case 0:
			// On confirmation the platform calls exitGameCallBack, which runs ExitProcess.
			hjrSDK.Business.exitGame((Activity)m_mainContext);
			break;
		case 7:
			// 应用自行上报创建角色成功数据
			container.putString("usermark", m_user.getSDKAccountID());
			container.putString("role_id", m_user.getRoleId());
			container.putString("role_name", m_user.getRoleName());
			container.putString("serverno", m_user.getZoneId());
			container.putString("role_server_name", m_user.getZoneName());
			hjrSDK.Collections.onDatas(DataTypes.DATA_CREATE_ROLE, container);
			break;
		case 20:
			container.putString("usermark", m_user.getSDKAccountID());
			container.putString("serverno", m_user.getZoneId());
			container.putString("role_level", m_user.getRoleLevel());
			container.putString("role_id", m_user.getRoleId());
			container.putString("role_name",  m_user.getRoleName());
			container.putString("role_server_name",  m_user.getZoneName());
			hjrSDK.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, container);
			break;
		case 100:
			container.putString("role_id", m_user.getRoleId());
			container.putString("role_name", m_user.getRoleName());
			// parseInt throws NumberFormatException unless the role level is a decimal string such
			// as "5"; the other cases send the level as a string.
			container.putInt("role_level", Integer.parseInt(m_user.getRoleLevel()));
			container.putString("serverno", m_user.getZoneId());
			container.putString("role_server_name", m_user.getZoneName());
			// The partyName stored by setExtraData is not read here; an empty string is sent.
			container.putString("role_party_name", "");
			container.putString("role_vip_level", m_user.getVip());
			hjrSDK.Collections.onDatas(DataTypes.DATA_SERVER_ROLE_INFO, container);
			break;
		case 200:
			// Sends the raw num passed to pay, not the num/100 amount used in the order.
			container.putInt("amount", m_pay.getMoney());
			container.putString("serverno", m_user.getZoneId());
			container.putString("role_server_name", m_user.getZoneName());
			container.putString("usermark", m_user.getSDKAccountID());
			container.putString("role_id", m_user.getRoleId());
			container.putString("ordernumber",m_pay.getRecharge_id());
			container.putString("grade", m_user.getRoleLevel());//等级
			container.putString("role_name", m_user.getRoleName());
			container.putString("productdesc", m_pay.getGood());
			hjrSDK.Collections.onDatas(DataTypes.DATA_PAY, container);
			break;
		case 19872:
			if (hjrSDK != null) {
				hjrSDK.LifeCycle.onSaveInstanceState(getOutBundle());
			}
			break;
		}
	}
	
	/**
	 * Inner class, so it writes the outer user and pay fields; each handled callback acts only on
	 * status 1.
	 */
	public class KFMasterSDKCallBack implements HJRSDKKitPlateformCallBack{


		@Override
		public void initCallBack(int status, String message) {
		}

		//登陆回掉接口
		@Override
		public void loginCallBack(String old_uniqueid,String funcode,String uniqueid,String username, int status, String message) {
			if (status == 1) {
				// old_uniqueid becomes the account ID later sent as usermark and appUserId;
				// uniqueid is kept as the session.
				m_user.setSDKAccountID(old_uniqueid);
	            m_user.setSession(uniqueid);
				m_user.setChannel_id("101");				
				// The login report is sent only when a listener is set.
				if (m_userListener != null) {
					m_user.setState(0);
					m_userListener.onLoginSuccess(m_user);
					ParamsContainer container = new ParamsContainer();
					container.putString("usermark", m_user.getSDKAccountID());
					container.putString("serverno", m_user.getZoneId());
					// The zone id is whatever setExtraData has stored by this point.
					hjrSDK.Collections.onDatas(DataTypes.DATA_LOGIN, container);
				}
			}
		}
		//登出回掉接口
		@Override
		public void logoutCallBack(int status, String message) {
			if (status == 1) {
				if (m_userListener != null) {
					m_user.setState(3);
					m_userListener.onLogout(3);
				}
				// Logout is followed at once by a new platform login prompt.
				hjrSDK.Business.login((Activity)m_mainContext);
			}
		}
		//充值结果回掉接口
		@Override
		public void getOrderResultCallBack(String orderId, int status, String message) {
		}

		@Override
		public void payCallBack(String OrderId, int status, String message) {
			
			if (status == 1) {
				// Reports the payment before telling the listener; the data comes from m_pay of
				// the last pay call, not from OrderId.
				TakeAction(m_mainContext, 200);
				if (m_userListener != null) {
					m_pay.setStatus(0);
					m_userListener.onPaySuccess(m_pay);
				}
			}
			
		}
		//退出游戏回掉接口
		@Override
		public void exitGameCallBack(int status, String message) {
			if (status == 1) {
				m_userListener.ExitProcess();
			}
		}

	}
	
	public SDKAn_Base()
	{
		super();
	}
	
	@Override
	public void applicateInit(Context ctx, SDKUserListener listener) 
	{
		// Throws ClassCastException if ctx is not an Activity.
		m_mainContext = (Activity)ctx;
		m_userListener = listener;
		m_user = new SDKUser();
	}

	@Override
	public void applicateDestroy(Context ctx) {
		
	}
	
	@Override
	public void onStart(Context ctx) {
		
	}

	@Override
	public void onRestart(Context ctx) {
		
	}

	@Override
	public void onCreate(Context ctx) {
		
		// The listener hears of init end before the core exists, so onInitEnd must not reach code
		// that uses hjrSDK unchecked.
		m_userListener.onInitEnd();
		
		mCallBack = new KFMasterSDKCallBack();		
		// The callback must exist first because the core is built around it.
		hjrSDK = HJRSDKKitPlateformCore.initHJRPlateform(mCallBack);
		hjrSDK.Business.init((Activity)m_mainContext);
	}

	
	@Override
	public void onResume(Context ctx) {
		if (hjrSDK != null) {
			hjrSDK.LifeCycle.onResume();
		}
	}

	@Override
	public void onPause(Context ctx) {
		if (hjrSDK != null) {
			hjrSDK.LifeCycle.onPause();
		}
	}

	@Override
	public void login(Context ctx, int type,String param) {
        // ctx, type and param are unused; the stored main context is passed.
        hjrSDK.Business.login((Activity)m_mainContext);
	}

	@Override
	public void logout(Context ctx, String reason) {
		hjrSDK.Business.logout();
	}

	@Override
	public void exit(Context ctx) {
		// Only notifies the listener; the platform exit flow is TakeAction command 0.
		if (m_userListener != null)
		{
			m_userListener.onExit();
		}
	}

	@Override
	public void doCharge() {
		
	}

	@Override
	public void ShowCenter(Context ctx) {
		hjrSDK.Business.userCenter();

	}
	
	@Override
	public void onStop(Context ctx) {
		if (hjrSDK != null) {
			hjrSDK.LifeCycle.onStop();
		}
	}

	@Override
	public void onDestroy(Context ctx) {
		if (hjrSDK != null) {
			hjrSDK.LifeCycle.onDestroy();
		}
		
	}

	@Override
	public void setMainContext(Context ctx) {
		m_mainContext = ctx;
	}

	@Override
	public SDKPay getSDKPay() {
		// Null before the first pay call.
		return m_pay;
	}

	@Override
	public void onActivityResult(Context ctx, int requestCode,int resultCode, Intent data) {
		
	}

	@Override
	public SDKUser getUser() {
		return m_user;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (hjrSDK != null) {
			hjrSDK.LifeCycle.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public void setUserListener(SDKUserListener listener) {
		this.m_userListener = listener;
	}
	

}
