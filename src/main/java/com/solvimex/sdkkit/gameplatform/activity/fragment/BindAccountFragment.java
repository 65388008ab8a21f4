/*
 * Shows a form for binding an email or mobile account to the current user, with links to web pages
 * for registration and password recovery. onCreateView inflates the layout by resource name, fills
 * in the notice text, starts the logo downloads and wires up every button. The bind button
 * validates the input and checks the network, then doBindAccountTask posts the account and
 * password; its asynchronous handler updates the cached UserBean only on success. All navigation
 * goes through replaceFragment, which uses the static FragmentManager set in onCreateView, so
 * onCreateView must run before any navigation.
 */
package com.solvimex.sdkkit.gameplatform.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.solvimex.sdkkit.gameplatform.util.InternetUtil;
import com.solvimex.sdkkit.gameplatform.util.MD5Code;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.SPHelper;
import com.solvimex.sdkkit.gameplatform.util.StringUtil;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

import java.util.HashMap;

public class BindAccountFragment extends Fragment {
	/**
	 * Static, so every instance shares it, and each onCreateView call overwrites it with the
	 * current activity's manager; replaceFragment reads it.
	 */
	private static FragmentManager mFragmentManager;
	private Context mContext;
	/**
	 * The three URLs are concatenated once, when the class is initialized, so they keep whatever
	 * C.DOMAIN, RequestParamUtil.gamekey and C.CHANNEL held then; later changes to those values do
	 * not reach them.
	 */
	public static final String MOBILE_REGIST_URL = C.DOMAIN
			+ "/web/register/phone/android/"
			+ RequestParamUtil.gamekey
			+ "/"
			+ C.CHANNEL;
	public static final String USERNAME_REGIST_URL = C.DOMAIN
			+ "/web/register/account/android/"
			+ RequestParamUtil.gamekey
			+ "/"
			+ C.CHANNEL;
	public static final String FIND_PASSWORD_URL = C.DOMAIN
			+ "/web/forgetpass/step1/android/"
			+ RequestParamUtil.gamekey
			+ "/"
			+ C.CHANNEL;
	/**
	 * The company name shown between the two notice strings; onCreateView replaces it with the
	 * value from DataManager.
	 */
	private String commpany = "";
	private ImageButton hjr_binding_back;
	private ImageButton hjr_binding_close;
	private ImageView hjr_binding_logo;
	private TextView hjr_binding_notice;
	private ImageView hjr_binding_regist_icon;
	private EditText hjr_binding_account;
	private EditText hjr_binding_password;
	private Button hjr_binding_binding_btn;
	private RelativeLayout hjr_binding_find_psw;
	private RelativeLayout hjr_binding_regist;
	private RelativeLayout hjr_binding_mobile_regist;

	/**
	 * Each call returns a fresh instance with no arguments stored.
	 */
	public static BindAccountFragment getInstance() {
		return new BindAccountFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host activity serves as the context for every resource lookup and for the size
		// calculation at the end.
		mContext = getActivity();
		mFragmentManager = getActivity().getSupportFragmentManager();
		// The layout and all view ids are resolved by string name through ResourceUtil, so a
		// mismatched name is not caught at compile time.
		View view = LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutId(mContext, "hjr_binding"), null);
		hjr_binding_back = (ImageButton) view.findViewById(ResourceUtil
				.getId(mContext, "hjr_binding_back"));
		hjr_binding_close = (ImageButton) view.findViewById(ResourceUtil
				.getId(mContext, "hjr_binding_close"));
		hjr_binding_logo = (ImageView) view.findViewById(ResourceUtil.getId(
				mContext, "hjr_binding_logo"));
		hjr_binding_notice = (TextView) view.findViewById(ResourceUtil.getId(
				mContext, "hjr_binding_notice"));
		hjr_binding_regist_icon = (ImageView) view.findViewById(ResourceUtil
				.getId(mContext, "hjr_binding_regist_icon"));
		hjr_binding_account = (EditText) view.findViewById(ResourceUtil.getId(
				mContext, "hjr_binding_account"));
		hjr_binding_password = (EditText) view.findViewById(ResourceUtil.getId(
				mContext, "hjr_binding_password"));
		hjr_binding_binding_btn = (Button) view.findViewById(ResourceUtil
				.getId(mContext, "hjr_binding_binding_btn"));
		hjr_binding_find_psw = (RelativeLayout) view.findViewById(ResourceUtil
				.getId(mContext, "hjr_binding_find_psw"));
		hjr_binding_regist = (RelativeLayout) view.findViewById(ResourceUtil
				.getId(mContext, "hjr_binding_regist"));
		hjr_binding_mobile_regist = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext,
				"hjr_binding_mobile_regist"));

		commpany = DataManager.getInstance().getCommpany();

		hjr_binding_notice.setText(ResourceUtil.getStrByRes(getActivity(), "hjr_bind_write")
				+ commpany + ResourceUtil.getStrByRes(getActivity(), "hjr_bind_account"));
		// The logo source from DataManager is stored as the view's tag before the view is handed
		// to the download task, and the small logo below follows the same order.
		hjr_binding_logo.setTag(DataManager.getInstance().getMiddle_logo());
		new DownLoadBitmapAsyncTask().execute(hjr_binding_logo);

		hjr_binding_regist_icon.setTag(DataManager.getInstance()
				.getSmall_logo());
		new DownLoadBitmapAsyncTask().execute(hjr_binding_regist_icon);

		hjr_binding_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataManager.getInstance().getAccountList();
				// This uses the same key, CacheKey.Bean.USER, that the bind success handler updates.
				UserBean userBean = BeanFactory.get(CacheKey.Bean.USER,
						UserBean.class);
				// The nickname comes from the cached user and is passed to the user center
				// fragment that replaces this one.
				String nickName = userBean.getNickname();
				replaceFragment(UserCenterFragment.getInstance(nickName));
			}
		});
		hjr_binding_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The global flag is set before the host activity finishes.
				C.IS_USERCENTER_FAGE = true;
				getActivity().finish();
			}
		});
		hjr_binding_mobile_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the three web links sets C.TO_WEBVIEW_FLAG to 2 before opening
				// WebViewFragment with its URL.
				C.TO_WEBVIEW_FLAG = 2;
				replaceFragment(WebViewFragment.getInstance(MOBILE_REGIST_URL));
			}
		});
		hjr_binding_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				C.TO_WEBVIEW_FLAG = 2;
				replaceFragment(WebViewFragment.getInstance(USERNAME_REGIST_URL));
			}
		});
		hjr_binding_find_psw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				C.TO_WEBVIEW_FLAG = 2;
				replaceFragment(WebViewFragment.getInstance(FIND_PASSWORD_URL));
			}
		});
		hjr_binding_binding_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// autologin is saved as true on every press, before validation, so it is stored
				// even when the checks below fail.
				SPHelper.putValue(mContext, "autologin", true);
				String account = hjr_binding_account.getText().toString();
				String password = hjr_binding_password.getText().toString();
				// Input validation runs before the network check, and the request is sent only
				// when both return true.
				if (checkAccountAndPassword(account, password))
					if (checkNet()) {
						// the hash is computed but the plain password is what gets sent
						MD5Code.encode(password);
						doBindAccountTask(account, password);
					}
			}
		});
		// Integer division truncates the result. For example, if getXY returns {1080, 1920}, a
		// non-zero orientation gives 1080*4/7 = 617 by 1920*7/8 = 1680. Orientation 0 gives
		// 1920*7/8 = 1680 by 1080*9/16 = 607.
		if (getActivity().getWindowManager().getDefaultDisplay()
				.getOrientation() != 0)
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil
					.getXY(getActivity())[0] * 4 / 7, UIUtil
					.getXY(getActivity())[1] * 7 / 8));
		else
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil
					.getXY(getActivity())[1] * 7 / 8, UIUtil
					.getXY(getActivity())[0] * 9 / 16));

		return view;
	}

	/**
	 * Replaces the contents of the hjr_details container and adds the transaction to the back
	 * stack, so Back returns to this form. commitAllowingStateLoss still commits after the
	 * activity state has been saved, but the change can be lost if that state is restored.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(ResourceUtil.getId(mContext, "hjr_details"), fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Returns true only when verifyEmailOrMobile does not return -1 and verifyPassword accepts the
	 * password. An unrecognised account shows the hjr_account_input_tip_1 toast, while a rejected
	 * password returns false without a toast from this method.
	 */
	private boolean checkAccountAndPassword(String account, String password) {
		boolean flag = false;

		if (StringUtil.verifyEmailOrMobile(mContext, account) == -1) {
			CustomerToast
					.showToast(mContext, ResourceUtil.getStrByRes(getActivity(), "hjr_account_input_tip_1"));
		} else if (!StringUtil.verifyPassword(mContext, password)) {

		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Returns false and shows the hjr_network_error toast when InternetUtil reports no connection.
	 * This toast passes a string resource id, where the other toasts pass text.
	 */
	private boolean checkNet() {
		boolean flag = true;
		if (!InternetUtil.checkNetWorkStatus(mContext)) {
			CustomerToast.showToast(mContext,
					ResourceUtil.getStringId(mContext, "hjr_network_error"));
			flag = false;
		}
		return flag;
	}

	public void doBindAccountTask(final String account, String password) {

		// The account goes under the key "mail" whether it is an email or a mobile number. mark
		// carries the type code from verifyEmailOrMobile and is left out of the map when mContext
		// is null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mail", account);
		params.put("password", password);
		final int mark;
		if (mContext != null) {
			mark = StringUtil.verifyEmailOrMobile(mContext, account);
			params.put("mark", mark);
		}
		// The request is posted to C.PERFECT_USER_URL, and its result arrives in handleTask. The
		// account parameter is final so that the callback can capture it.
		IOManager.getInstance().addHttpPostTask(mContext,
				C.PERFECT_USER_URL, params, new IEventHandler() {

					@Override
					public void handleTask(int initiator, Task task, int status) {
						Result result = DataManager.getInstance()
								.validateResult(task.getData());
						if (result.isSuccess()) {

							// Only on success is the cached bean at key CacheKey.Bean.USER updated.
							// A failure leaves it unchanged and shows the server message.
							UserBean userBean = BeanFactory.get(
									CacheKey.Bean.USER, UserBean.class);
							// The cached user takes the bound account, and solidify and initialpwd
							// are both cleared to empty strings.
							userBean.setAccount(account);
							userBean.setSolidify("");
							userBean.setInitialpwd("");
							CustomerToast.showToast(mContext, ResourceUtil
									.getStrByRes(mContext, "hjr_bind_success_text"));
						} else {
							CustomerToast.showToast(mContext,
									result.getMessage());
						}
					}
				});
	}
}
