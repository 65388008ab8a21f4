/*
 * Shows the saved account with a logo and a loading animation, then logs it in automatically after
 * a 4-second delay unless the user taps the switch button first. The delayed Runnable posted on
 * mHandler is the only path to login, and tapping switch or destroying the view removes it. login
 * picks the request from the account type, and each request's handler passes the response to
 * AccountUtil.loginSuccess, which chooses between server selection and finishing the activity.
 */
package com.solvimex.sdkkit.gameplatform.activity.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.activity.adapter.DownLoadBitmapAsyncTask;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.StringUtil;
import com.solvimex.sdkkit.gameplatform.util.TimeUtil;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

import java.util.HashMap;

/**
 * 自动登录页：延时后用保存的账号自动登录，期间可切换账号
 */
public class AutoLoginFragment extends Fragment {

	/**
	 * Holds the most recent instance created by getInstance; each call replaces it with a new
	 * fragment.
	 */
	private static AutoLoginFragment mFragment;
	private ImageView hjr_popup_auto_login_logo;
	private ImageView loadingIv;
	private TextView switchBtn;
	private TextView loadingUsername;

	private Context mContext;
	private String account;
	private String type;
	private Handler mHandler;
	private Runnable mRunnable;
	private FragmentManager mFragmentManager;

	/**
	 * Arguments go into a Bundle, so onCreateView reads the username and type back through
	 * getArguments.
	 */
	public static AutoLoginFragment getInstance(String username, String type) {
		mFragment = new AutoLoginFragment();
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("type", type);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mFragmentManager = getActivity().getSupportFragmentManager();
		account = getArguments().getString("username");
		type = getArguments().getString("type");
		View view = LayoutInflater.from(mContext).inflate(
						ResourceUtil.getLayoutId(mContext, "hjr_popup_auto_login"), null);
		hjr_popup_auto_login_logo = (ImageView) view.findViewById(ResourceUtil
				.getId(mContext, "hjr_popup_auto_login_logo"));

		loadingIv = (ImageView) view.findViewById(ResourceUtil.getId(mContext,
				"hjr_iv_process"));
		switchBtn = (TextView) view.findViewById(ResourceUtil.getId(mContext,
				"hjr_switch_account"));
		loadingUsername = (TextView) view.findViewById(ResourceUtil.getId(mContext,
				"hjr_auto_account"));
		loadingUsername.setText(account);
		hjr_popup_auto_login_logo
		.setTag(DataManager.getInstance().getMiddle_logo());
		new DownLoadBitmapAsyncTask().execute(hjr_popup_auto_login_logo);
		
		// Expects the loading image's background in the layout to be an AnimationDrawable; the
		// cast fails otherwise.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingIv.getBackground();
		animationDrawable.start();

		switchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mHandler is assigned further down, but a click can only come after onCreateView
				// returns, so it is set by then. Removing the callback stops the pending login
				// before the start screen replaces this one.
				mHandler.removeCallbacks(mRunnable);
				replaceFragment(StartFragment.getInstance());
			}
		});
		mHandler = new Handler();
		
		mRunnable = new Runnable() {
			public void run() {
				// Disabling switch here stops a tap from replacing the fragment while the login
				// request is in flight.
				switchBtn.setClickable(false);
				login(account, type);
			}
		};
		mHandler.postDelayed(mRunnable, 4000);
		
		// Width and height use integer math with the multiply done first: if getXY returned 1400
		// and 700, a rotated screen gets 1400 * 4 / 7 = 800 by 700, and rotation 0 gets 700 * 6 /
		// 7 = 600 by 1400.
		if(getActivity().getWindowManager().getDefaultDisplay().getRotation() != Surface.ROTATION_0)
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[0] * 4 / 7,UIUtil.getXY(getActivity())[1]));
		else 
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[1] * 6 / 7,UIUtil.getXY(getActivity())[0] ));
		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A screen closed before the delay ends does not log in.
		mHandler.removeCallbacks(mRunnable);
	}

	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(ResourceUtil.getId(mContext, "hjr_details"), fragment);
		// Replaces whatever is in hjr_details, the same container AccountUtil.loginSuccess uses
		// for server selection.
		ft.commitAllowingStateLoss();
	}

	private void login(String account, String type) {
		// The account is set on the cached UserBean before any request. Types "1", "2" and "5" log
		// in again by name, "0" uses the wlan request, and any other type sends nothing.
		BeanFactory.get(CacheKey.Bean.USER, UserBean.class).setAccount(account);

		// 是否是注册用户
		if (type.equals("1") || type.equals("2") || type.equals("5")) {
			doReLoginTask(mContext, account);
		} else if (type.equals("0")) {
			doWlanAutoLoginTask();
		}
	}

	private void doReLoginTask(Context context, String account) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The timestamp is sent as a decimal string, and mark is whatever
		// StringUtil.verifyEmailOrMobile returns for the account.
		String timeStamp = TimeUtil.getTiemStamp() + "";
		params.put("username", account);
		params.put("timestamp", timeStamp);
		params.put("mark",
				StringUtil.verifyEmailOrMobile(mContext, account));

		IOManager.getInstance().addHttpPostTask(mContext,
				C.AUTOLOGIN_URL, params,
				new IEventHandler() {

					@Override
					public void handleTask(int taskType, Task task,
							int eventId) {
								// All result checks happen in loginSuccess, including the failure
								// toast.
								AccountUtil.loginSuccess(mContext, task);
					}
				});

	}

	private void doTmpUserLoginTask() {
		// Posts with no parameters; on success it only parses the response under
		// TYPE_TMP_USER_LOGIN, without navigating or calling back.
		IOManager.getInstance().addHttpPostTask(mContext,
				C.TMP_USER_LOGIN_URL, null,
				new IEventHandler() {

					@Override
					public void handleTask(int taskType, Task task,
							int eventId) {
						String str = task.getData();
						Result result = DataManager.getInstance()
								.validateResult(str);
						if (result.isSuccess()) {
							DataManager.getInstance().jsonParse(str, DataManager.TYPE_TMP_USER_LOGIN);
						} else {
							CustomerToast.showToast(mContext,
									result.getMessage());
						}
					}
				});
	}

	private void doWlanAutoLoginTask() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The request identifies the device by wlan and the game by the static gamekey.
		params.put("wlan", RequestParamUtil.getInstance(mContext).getWlan());
		params.put("gamekey", RequestParamUtil.gamekey);
		IOManager.getInstance().addHttpPostTask(mContext,
				C.GET_TMP_USER_URL, params,
				new IEventHandler() {

					@Override
					public void handleTask(int taskType, Task task,
							int eventId) {
						// loginSuccess runs first, so the UserBean is read after it has handled
						// the response; the toast text is built from two string resources placed
						// around the nickname.
						AccountUtil.loginSuccess(mContext, task);
						UserBean userBean = BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
						/**
						 * 临时账号登录成功且注册，提示用户
						 */
						if("0".equals(userBean.getSolidify())) {
							CustomerToast.showToastLength(mContext, ResourceUtil.getStrByRes(getActivity(),"hjr_congratulations") 
									+ userBean.getNickname() 
									+ ResourceUtil.getStrByRes(getActivity(),"hjr_autologin_resister_success"));
						}

					}
				});

	}
	
}
