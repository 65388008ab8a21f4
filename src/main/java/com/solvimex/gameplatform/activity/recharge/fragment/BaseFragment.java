/*
 * Drives a recharge order through a chain of asynchronous POSTs, each started from the previous
 * one's success callback. postAddOrderFrom fetches order-form data, submitOrder creates the order
 * and stores it in orderBean, and submitOrderThirdTask gets third-party payment data for it. That
 * data goes to the subclass's doThirdPay. When the subclass calls queryOrderResult, the order
 * status is fetched after a delay, copied into rechargeRusult, passed to the RechargeActivity, and
 * shown in a dialog that closes the activity. Any failed response stops the activity's waiting
 * indicator and ends the chain. act, orderBean and rechargeRusult are shared by every step, and
 * act must be a RechargeActivity.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.OrderBean;
import com.solvimex.sdkkit.gameplatform.data.bean.OrderFromBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PaymentBean;
import com.solvimex.sdkkit.gameplatform.data.bean.RechargeResult;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.InternetUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * method : order form;submit order;confim order;query order...
 * 
 */
public abstract class BaseFragment extends Fragment{

	public static final int AMOUNTS_TYPE_BANK_CARD = 0;//银行卡
	public static final int AMOUNTS_TYPE_PHONE_CARD = 1;//手机话费
	
	/**
	 * Filled in by subclasses, for example through AlipayFragment.buildChannelData.
	 */
	protected PayChannelBean mPayChannelBean;
	
	/**
	 * Used for toasts, resources and network calls, and cast to RechargeActivity at each step, so
	 * it must be set to one before any step runs.
	 */
	protected Activity act;
	
	/**
	 * Null until order submission succeeds; the query handler and showResult both dereference it,
	 * so querying before then throws.
	 */
	protected OrderBean orderBean ;
	
	/**
	 * One instance reused for the whole flow: preset as failed after submission, overwritten by
	 * the query or the Alipay handler, and handed to the activity.
	 */
	protected RechargeResult rechargeRusult = new RechargeResult();//充值结果
	/**
	 * method : order form
	 * 
	 * @param payModeIndex
	 * @param payChanelIndex
	 * @param payMoney
	 */
	protected void postAddOrderFrom(final int payModeIndex, final int payChanelIndex, final String payMoney){
		((RechargeActivity)act).startWaiting();
		// Both indexes are list positions in the cached payment modes; e.g. payModeIndex 1 and
		// payChanelIndex 0 pick the first channel of the second mode. Out-of-range indexes or a
		// missing cached bean throw here.
		PaymentBean paymentBean = BeanFactory.get(CacheKey.Bean.PAYMENT, PaymentBean.class);
		
		HashMap<String, Object> datas = new HashMap<>();
		datas.put("payid", paymentBean.getPaymentModes().get(payModeIndex).getId());
		datas.put("channelid", paymentBean.getPaymentModes().get(payModeIndex).getChannels().get(payChanelIndex).getId());
		
		IOManager.getInstance().addHttpPostTask(act, C.ORDER_FROM_URL, datas, new IEventHandler() {
			
			@Override
			public void handleTask(int initiator, Task task, int sqc) {
				Result result = DataManager.getInstance().validateResult(task.getData());
				if (result.isSuccess()) {
					OrderFromBean bean = (OrderFromBean) DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_ORDER_FROM);
					// Only payMoney is carried on; from here the pay and channel ids come from the
					// server's OrderFromBean.
					BaseFragment.this.submitOrder(bean,payMoney);
				}else{
					((RechargeActivity)act).stopWaitting();
				}
			}
		});
	}
	
	//提交订单
	private void submitOrder(final OrderFromBean orderFrom,final String payMoney){
		// A null bean means the order-form response could not be parsed into one, so the chain
		// stops here.
		if(orderFrom == null){
			Toast.makeText(act, ResourceUtil.getStringId(act, "hjr_cannot_get_paydatas"), Toast.LENGTH_SHORT).show();
			((RechargeActivity)act).stopWaitting();
		}else if(!InternetUtil.checkNetWorkStatus(act)){
			Toast.makeText(act, ResourceUtil.getStrByRes(act, "hjr_network_error"), Toast.LENGTH_SHORT).show();
			((RechargeActivity)act).stopWaitting();
		}else{
			HashMap<String, Object> datas = new HashMap<>();
			datas.put("payid", orderFrom.getPayid());
			datas.put("channelid", orderFrom.getChannelid());
			datas.put("captcha", orderFrom.getCaptchaurl());
			datas.put("amount", payMoney);
			datas.put("gameid", orderFrom.getGameid());
			datas.put("mobile", "");
			// The timestamp and server id are sent as strings built by concatenation.
			long timestamp = TimeUtil.getTiemStamp();
			datas.put("timestamp", timestamp+"");
			String severid = GWGlobalData.getInstance().getGameServerBean().getServer_id()+"";
			datas.put("serverid", severid+"");
			datas.put("country", "CN");
			datas.put("gameuserid", ((RechargeActivity)getActivity()).getUserid());
			datas.put("gameextend", ((RechargeActivity)getActivity()).getGameExtend());
			
			String game_product_name = ((RechargeActivity)getActivity()).getProductName();
			// Non-empty names are Base64-encoded in the platform charset with DEFAULT flags, which
			// add a trailing newline; e.g. "Gem" becomes "R2Vt\n". Null or empty names are sent as
			// they are.
			if(!TextUtils.isEmpty(game_product_name))
				game_product_name  = new String(Base64.encode(game_product_name.getBytes(), Base64.DEFAULT));
			
			datas.put("game_product_name", game_product_name);
			
			// Subclass fields are added last, so they replace any same-named key above, such as
			// the empty mobile.
			Map<String, String> editOrderData = getEditOrderData();
			if(editOrderData != null && !editOrderData.isEmpty()){
				datas.putAll(editOrderData);
			}
			
			IOManager.getInstance().addHttpPostTask(act, C.SEND_ORDER_URL, datas, new IEventHandler() {
				
				@Override
				public void handleTask(int initiator, Task task, int sqc) {
					Result result = DataManager.getInstance().validateResult(task.getData());
					if (result.isSuccess()) {
						orderBean = (OrderBean) DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_ORDER_NEXT);
						
						// The third-party request is asynchronous, so the lines below run before
						// its reply arrives.
						submitOrderThirdTask(orderBean);
						
						// Presets a failure record with this order's number and amount, so the
						// activity holds a failure unless a later query or Alipay result replaces
						// it.
						rechargeRusult.setOrder_number(orderBean.getOrder_number());
						rechargeRusult.setAmount(orderBean.getAmount());
						rechargeRusult.setMsg(ResourceUtil.getStrByRes(act, "hjr_third_result_failed"));//支付失败
						rechargeRusult.setSuccess(false);
						((RechargeActivity)getActivity()).setRechargeRusult(rechargeRusult);
					}else{
						((RechargeActivity)act).stopWaitting();
					}
				}
			});
		}
	}
	
	/**
	 * Hook for subclasses to add form fields; the default null adds nothing.
	 */
	protected Map<String, String> getEditOrderData(){
		return null;
	}
	
	private void submitOrderThirdTask(OrderBean orderBean){
		HashMap<String, Object> datas = new HashMap<>();
		// Only the order number is sent; on success the raw response goes unchanged to doThirdPay.
		datas.put("orderid", orderBean.getOrder_number());
		IOManager.getInstance().addHttpPostTask(act, C.ORDER_THIRD_URL, datas, new IEventHandler() {
			
			@Override
			public void handleTask(int initiator, Task task, int sqc) {
				Result result = DataManager.getInstance().validateResult(task.getData());
				if (result.isSuccess()) {
					doThirdPay(task.getData());
				}else{
					((RechargeActivity)act).stopWaitting();
				}
			}
		});
	}
	
	protected void queryOrderResult(OrderBean orderBean){
		((RechargeActivity)act).startWaiting();
		// Waits 3 seconds before querying. Each call schedules its own query, so two calls produce
		// two queries and two dialogs.
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		// Every message, whatever its what value, triggers a query for the current orderBean.
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> datas = new HashMap<>();
			datas.put("orderid", orderBean.getOrder_number());
			
			IOManager.getInstance().addHttpPostTask(act, C.ORDER_RESULT_URL, datas, new IEventHandler() {
				
				@Override
				public void handleTask(int initiator, Task task, int sqc) {
					((RechargeActivity)act).stopWaitting();
					
					Result result = DataManager.getInstance().validateResult(task.getData());
					if (result.isSuccess()) {
						@SuppressWarnings("unchecked")
						Map<String, String> resultMap = (Map<String, String>) DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_ORDER_RESULT);
						// "1" means success and any other number means not; a missing or
						// non-numeric value throws NumberFormatException.
						boolean success = Integer.valueOf(resultMap.get("success")).intValue() == 1 ? true : false;
						int status = Integer.valueOf(resultMap.get("status"));
						// Keeps only the integer part: " 100.50 " trims to "100.50" and splits on
						// the literal dot into "100". A value with no dot is kept whole.
						String amount = resultMap.get("amount").trim().split("\\.")[0];
						String errMsg = resultMap.get("errMsg");
						String order_number = resultMap.get("order_number");
						String msg = resultMap.get("msg");
						
						Log.i("tag", "errMsg = "+errMsg );
						Log.i("tag", "msg = "+msg );
						
						rechargeRusult.setOrder_number(order_number);
						rechargeRusult.setAmount(amount);
						rechargeRusult.setStatus(status);
						// A non-empty errMsg is preferred over msg for the stored message.
						rechargeRusult.setMsg(TextUtils.isEmpty(errMsg)?msg:errMsg);
						rechargeRusult.setSuccess(success);
						
						//主要记录rechargeRusult对象，充值完成之后可以拿来使用
						((RechargeActivity)getActivity()).setRechargeRusult(rechargeRusult);
						
						//调用充值结果回调
						((RechargeActivity)getActivity()).doCallback();
						
						((RechargeActivity)act).stopWaitting();
						// The dialog is given msg, not errMsg.
						BaseFragment.this.showResult(orderBean,status,msg);
					}
				}
				
			});
			
		};
	};
	
	/**
	 * method : handle third payment
	 * 
	 * @param data
	 */
	protected abstract void doThirdPay(String data);
	
	//显示订单结果
	protected void showResult(OrderBean orderBean , int status , String msg){
		LayoutInflater inflater = LayoutInflater.from(act);
		View view = inflater.inflate(ResourceUtil.getLayoutId(act, "hjr_order_result_view"), null);
		
		TextView tv_third_result = (TextView) view.findViewById(ResourceUtil.getId(act, "hjr_tv_third_result"));

		LinearLayout ll_recharge_success = (LinearLayout) view.findViewById(ResourceUtil.getId(act, "hjr_ll_recharge_success"));
		
		LinearLayout ll_recharge_failed = (LinearLayout) view.findViewById(ResourceUtil.getId(act, "hjr_ll_recharge_failed"));
		TextView tv_recharge_failed_ordernum = (TextView) view.findViewById(ResourceUtil.getId(act, "hjr_tv_recharge_failed_ordernum"));
		TextView tv_recharge_failed_course = (TextView) view.findViewById(ResourceUtil.getId(act, "hjr_tv_recharge_failed_course"));
		
		LinearLayout ll_recharge_wait = (LinearLayout) view.findViewById(ResourceUtil.getId(act, "hjr_ll_recharge_wait"));
		TextView tv_recharge_wait_ordernum = (TextView) view.findViewById(ResourceUtil.getId(act, "hjr_tv_recharge_wait_ordernum"));
		
		// Status 7 or 8 shows success and 6 shows waiting; any other value, e.g. 3, shows the
		// failure view.
		if(7 == status || 8 == status){//ok
			//成功
			tv_third_result.setText(ResourceUtil.getStringId(act, "hjr_third_result_success"));//成功
			
			ll_recharge_success.setVisibility(View.VISIBLE);
			
			ll_recharge_failed.setVisibility(View.GONE);
			ll_recharge_wait.setVisibility(View.GONE);
		}else if(6 == status){
			//等待
			tv_third_result.setText(ResourceUtil.getStringId(act, "hjr_third_result_wait"));//等待
			
			ll_recharge_success.setVisibility(View.GONE);
			
			ll_recharge_failed.setVisibility(View.GONE);
			ll_recharge_wait.setVisibility(View.VISIBLE);
			tv_recharge_wait_ordernum.setText(orderBean.getOrder_number());
		}else{
			tv_third_result.setText(ResourceUtil.getStringId(act, "hjr_third_result_failed"));//失败
			
			ll_recharge_success.setVisibility(View.GONE);
			
			ll_recharge_failed.setVisibility(View.VISIBLE);
			ll_recharge_wait.setVisibility(View.GONE);
			
			// The failure view takes its order number from the bean cached under CacheKey.Bean.ORDER,
			// not from orderBean.
			tv_recharge_failed_ordernum.setText(BeanFactory.get(CacheKey.Bean.ORDER, OrderBean.class).getOrder_number());
			// msg may be null here, which leaves the failure reason blank.
			tv_recharge_failed_course.setText(msg);
		}
		
		// Not cancelable, so the only way out is the button, which finishes the recharge activity.
		new AlertDialog.Builder(act).setView(view).setPositiveButton(ResourceUtil.getStringId(act, "hjr_determine"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				act.finish();
			}
		}).setCancelable(false).show();
	}
}
