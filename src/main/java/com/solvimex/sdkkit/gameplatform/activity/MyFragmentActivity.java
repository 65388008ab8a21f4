/*
 * Login and user-center screen that chooses its first fragment from the static intentFlag set by
 * startLogin or startUserCenter. In login mode it posts a check-login request. The response
 * handler parses the account list, saves it as history, and shows StartFragment or
 * AutoLoginFragment in the hjr_details container. The static loginListener receives one
 * LoginResult when the activity is destroyed; that result carries a cancel message if back was
 * pressed before any other message was set.
 */
package com.solvimex.sdkkit.gameplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.solvimex.sdkkit.gameplatform.activity.fragment.AccountUtil;
import com.solvimex.sdkkit.gameplatform.activity.fragment.AutoLoginFragment;
import com.solvimex.sdkkit.gameplatform.activity.fragment.StartFragment;
import com.solvimex.sdkkit.gameplatform.activity.fragment.UserCenterFragment;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.LoginResult;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.impl.IOnLoginListener;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.List;

public class MyFragmentActivity extends ActivityPattern{

	/**
	 * Static so startLogin and startUserCenter can pass the mode to the next onCreate: 1 runs the
	 * login check, 2 opens the user center, and any other value leaves the container empty.
	 */
	private static int intentFlag=1;
	/**
	 * Static so the listener given to startLogin can be reached from the new activity instance; it
	 * stays set after the activity ends.
	 */
	private static IOnLoginListener loginListener;
	private Context mContext;

	private FragmentManager mFragmentManager;

	/**
	 * Delivered to the listener from onDestroy; within this class only its message is set.
	 */
	private LoginResult loginResult = new LoginResult();

	/**
	 * Cleared after the first doCallback, so the listener is notified at most once per activity.
	 */
	private boolean isCallback = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// The start-game request is posted before the layout is set; its handler only parses data
		// or shows a toast and does not touch the views.
		doGetLogoURLTask();

		setContentView(getLayoutId("hjr_activity_login"));
		findViewById(getId("hjr_content"))
				.setBackgroundResource(getDrawableId("hjr_front_bg"));


		mFragmentManager = getSupportFragmentManager();
		if(intentFlag==1){
			doCheckLoginTask();
		}else if(intentFlag==2){
			DataManager.getInstance().getAccountList();
			// User-center mode takes the nickname from the cached UserBean and passes it to
			// UserCenterFragment.
			UserBean userBean=	BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
			String nickName=userBean.getNickname();
			replaceFragment(UserCenterFragment.getInstance(nickName));
		}
	}
	public static void startLogin(Context context,IOnLoginListener listener){
		if(loginListener==null){
			new RuntimeException("IOnLoginListener is null!!!");
		}
		loginListener=listener;
		Intent intent=new Intent(context, MyFragmentActivity.class);
		intentFlag=1;
		context.startActivity(intent);
	}

	public static void startUserCenter(Context context){
		Intent intent=new Intent(context, MyFragmentActivity.class);
		intentFlag=2;
		context.startActivity(intent);
	}

	/**
	 * 切换Fragment
	 *
	 * @param fragment
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(getId("hjr_details"), fragment);
		// commitAllowingStateLoss lets the fragment swap run from a network callback even after
		// the activity's state has been saved.
		ft.commitAllowingStateLoss();
	}

	public void doGetLogoURLTask() {
		IOManager.getInstance().addHttpPostTask(this, C.GAME_START_URL, null, new IEventHandler() {

			@Override
			public void handleTask(int operation_id, Task task, int status) {
				Result result = DataManager.getInstance().validateResult(task.getData());
				if (result.isSuccess()) {
					DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_START_GAME);
				} else {
					CustomerToast.showToast(mContext, result.getMessage());
				}
			}
		});

	}
	/**
	 * 检查登录
	 */
	public void doCheckLoginTask() {
		IOManager.getInstance().addHttpPostTask(this, C.CHECK_LOGIN_URL, null, new IEventHandler() {

			@Override
			public void handleTask(int operation_id, Task task, int status) {
				// validateResult judges success from the raw response; on failure the server
				// message is shown and the start screen is displayed.
				Result result = DataManager.getInstance().validateResult(task.getData());
				if (result.isSuccess()) {
					String s = (String) DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_CHECK_LOGIN);
					List<AccountBean> accountList = DataManager.getInstance().getAccountList();
					// The last entry is dropped before the empty check, so a list with a single
					// entry leads to StartFragment.
					accountList.remove(accountList.size() - 1);

					if (accountList.size() == 0) {
						replaceFragment(StartFragment.getInstance());
					} else {
						// When accounts remain, they are saved as history, and the first entry
						// becomes both the cached UserBean's account and the auto-login target.
						AccountUtil.saveAccountHistory(mContext, accountList);
						AccountBean ab = accountList.get(0);
						String type = ab.getType();
						BeanFactory.get(CacheKey.Bean.USER,
								UserBean.class).setAccount(
								ab.getAccount());
						replaceFragment(AutoLoginFragment.getInstance(
								ab.getShowName(), type));
					}

				} else {
					CustomerToast.showToast(mContext, result.getMessage());
					replaceFragment(StartFragment.getInstance());
				}
			}
		});
	}


	@Override
	public void onBackPressed ()
	{
		// super.onBackPressed finishes the activity first. The cancel text is set only if no
		// message was recorded, and onDestroy then delivers it.
		super.onBackPressed();
		if (TextUtils.isEmpty(loginResult.getMsg()))
		{
			loginResult.setMsg(ResourceUtil.getStrByRes(act, "hjr_login_cancel"));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		doCallback(loginResult);
	}
	
	public void doCallback(LoginResult result) {
		// When C.IS_USERCENTER_FAGE is set, the flag is reset instead of calling the listener, so
		// that call produces no login callback.
		if (isCallback) {
			
			// A screen restored in a new process has no listener from the login call.
			if(!C.IS_USERCENTER_FAGE && loginListener != null){
				loginListener.onLogin(result);
			} else {
				C.IS_USERCENTER_FAGE = false;
			}
			
			isCallback = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key in onKeyDown, so it is not passed on to the
		// superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
