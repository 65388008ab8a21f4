/*
 * Shows a web page inside a fragment with JavaScript turned on, titles it by matching the URL
 * against three registration and password URLs, and gives it a back button whose label and target
 * depend on C.TO_WEBVIEW_FLAG. getInstance puts the URL in the arguments bundle and in a static
 * field, and onCreateView reads it back from the arguments before using it. onCreateView also
 * captures the activity's fragment manager, starts a login-check POST, wires the views and loads
 * the page. Links followed in the page stay in the same WebView, and each one sets
 * C.IS_REGISTER_SUCCESS. Back-button taps swap the "hjr_details" container through
 * replaceFragment.
 */
package com.solvimex.sdkkit.gameplatform.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

/**
 * 内置webview
 * 
 */
public class WebViewFragment extends Fragment {
	/**
	 * Shared by all instances; onCreateView sets it from the fragment's own "url" argument before
	 * reading it.
	 */
	private static String mUrl = "";
	/**
	 * Static and set only in onCreateView, so replaceFragment works only after a view has been
	 * created.
	 */
	private static FragmentManager mFragmentManager;
	/**
	 * Holds the most recent instance made by getInstance; each call replaces it.
	 */
	private static WebViewFragment mFragment;
	private Context mContext;
	private Button hjr_webview_back;
	private WebView hjr_webview;
	private TextView webview_title;

	/**
	 * Builds a new fragment on every call and overwrites both static fields, so the last caller's
	 * URL wins until onCreateView reads the instance's own argument.
	 */
	public static WebViewFragment getInstance(String url) {
		mFragment = new WebViewFragment();
		Bundle b = new Bundle();
		b.putString("url", url);
		mFragment.setArguments(b);
		mUrl = url;
		return mFragment;
	}

	/**
	 * 初始化Fragment，完成布局加载
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		// The fragment must be created through getInstance so that the arguments bundle exists and
		// holds "url".
		mUrl = getArguments().getString("url");
		mFragmentManager = getActivity().getSupportFragmentManager();
		LayoutInflater flater = LayoutInflater.from(mContext);
		View v = flater.inflate(
				ResourceUtil.getLayoutId(mContext, "hjr_webview"), null);
		// When the display rotation is non-zero, index 0 of UIUtil.getXY becomes the width and
		// index 1 the height; at rotation 0 the two are swapped.
		if (getActivity().getWindowManager().getDefaultDisplay()
				.getOrientation() != 0) {
			v.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(
					getActivity())[0], UIUtil.getXY(getActivity())[1]));
		} else {
			v.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(
					getActivity())[1], UIUtil.getXY(getActivity())[0]));
		}
		// 隐藏软键盘并调整布局大小
		getActivity().getWindow().setSoftInputMode(18);
		// Runs before the views are looked up; its callback needs only mContext, which is assigned
		// above.
		doCheckLogin();
		hjr_webview_back = (Button) v.findViewById(ResourceUtil.getId(mContext,
				"hjr_webview_backtologin"));
		hjr_webview = (WebView) v.findViewById(ResourceUtil.getId(mContext,
				"hjr_webview"));
		webview_title = (TextView) v.findViewById(ResourceUtil.getId(mContext,
				"hjr_webview_title"));
		// Only these three URLs change the title; any other URL keeps the layout's own title text.
		if (mUrl.equals(SelectLoginFragment.MOBILE_REGIST_URL)) {
			webview_title.setText(ResourceUtil.getStrByRes(getActivity(),
					"hjr_register_phone"));
		} else if (mUrl.equals(SelectLoginFragment.USERNAME_REGIST_URL)) {
			webview_title.setText(ResourceUtil.getStrByRes(getActivity(),
					"hjr_register_account"));
		} else if (mUrl.equals(SelectLoginFragment.FIND_PASSWORD_URL)) {
			webview_title.setText(ResourceUtil.getStrByRes(getActivity(),
					"hjr_forget_pwd"));
		}
		if (C.TO_WEBVIEW_FLAG == 3) {// 用户中心
			hjr_webview_back.setText(ResourceUtil.getStrByRes(getActivity(),
					"hjr_close"));
		} else {
			hjr_webview_back.setText(ResourceUtil.getStrByRes(getActivity(),
					"hjr_login_back"));
		}
		hjr_webview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A flag outside 1 to 3 makes the tap do nothing.
				if (C.TO_WEBVIEW_FLAG == 1) {// 帐号登录页面
					replaceFragment(SelectLoginFragment.getInstance());
				} else if (C.TO_WEBVIEW_FLAG == 2) {// 绑定帐号页面
					replaceFragment(BindAccountFragment.getInstance());
				} else if (C.TO_WEBVIEW_FLAG == 3) {// 用户中心
					// The account list must hold at least one entry, or get(0) throws.
					AccountBean ab = DataManager.getInstance()
							.getAccountList().get(0);
					String userName = ab.getNickName();
					replaceFragment(UserCenterFragment.getInstance(userName));
				}
			}
		});
		hjr_webview.loadUrl(mUrl);
		WebSettings s = hjr_webview.getSettings();
		s.setJavaScriptEnabled(true);
		hjr_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				// The flag is set again on every followed link, so the last one decides: a URL
				// holding "success" sets it true, and a later link without it sets it back to
				// false.
				view.loadUrl(url);
				if (url.indexOf("success") != -1) {
					C.IS_REGISTER_SUCCESS = true;
				} else {
					C.IS_REGISTER_SUCCESS = false;
				}
				return true;
			}
		});
		return v;
	}

	/**
	 * @see 替换Fragment
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(ResourceUtil.getId(mContext, "hjr_details"), fragment);
		// The back-stack entry lets the system Back key return to the previous fragment.
		ft.addToBackStack(null);
		// Commits even after the activity has saved its state; the change may then be lost if that
		// state is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * @see 登陆校验
	 */
	public void doCheckLogin() {

		// Sends no parameters. A failed result shows the server's message as a toast, while a
		// successful one is only parsed as a check-login payload.
		IOManager.getInstance().addHttpPostTask(mContext,
				C.CHECK_LOGIN_URL, null, new IEventHandler() {

					@Override
					public void handleTask(int event, Task task, int operation) {
						Result result = DataManager.getInstance()
								.validateResult(task.getData());
						if (!result.isSuccess()) {
							CustomerToast.showToast(mContext,
									result.getMessage());
						} else {
							String data = (String) DataManager.getInstance()
									.jsonParse(task.getData(), DataManager.TYPE_CHECK_LOGIN);
						}
					}
				});
	}
}
