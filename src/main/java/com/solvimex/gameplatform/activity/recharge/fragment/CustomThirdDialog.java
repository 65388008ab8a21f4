/*
 * Shows a dialog holding a WebView that loads the given URL with JavaScript on and keeps every
 * navigation inside itself. When a navigation target contains recharge_res.php, it takes the first
 * query parameter's value as an order id, hands it to the RechargeUrlCallBack and closes the
 * dialog. A close button also closes it. A progress dialog is created in onCreate and dismissed
 * when a page finishes loading if it is showing.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

@SuppressLint("SetJavaScriptEnabled")
public class CustomThirdDialog extends Dialog {

	private String url;
	private ProgressDialog mSpinner;
	private RechargeUrlCallBack mCallBack;
	private Context context;

	/**
	 * Marker for the result page; it matches anywhere in a navigation URL.
	 */
	private final static String ORDER_RESULT_URL="recharge_res.php";

	public CustomThirdDialog(Context context, String url,
			RechargeUrlCallBack callBack) {
		super(context);
		this.context = context;
		this.url = url;
		this.mCallBack = callBack;
	}

	public CustomThirdDialog(Context context, int theme, String url,
			RechargeUrlCallBack callBack) {
		super(context, theme);
		this.context = context;
		this.url = url;
		this.mCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏软键盘，并在弹出时调整窗口大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		mSpinner = new ProgressDialog(context);
		mSpinner.setCanceledOnTouchOutside(false);
		mSpinner.setMessage(context.getString(ResourceUtil.getStringId(context,
				"hjr_sending")));
		setContentView(ResourceUtil.getLayoutId(context,
				"hjr_third_dialog"));
		WebView webView = (WebView) findViewById(ResourceUtil.getId(context,
				"hjr_third_webview"));
		Button close = (Button) findViewById(ResourceUtil.getId(context,
				"hjr_close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel also runs any cancel listener set on the dialog, which dismiss alone does
				// not.
				dismiss();
				cancel();
			}
		});
		// 确保webView可以获得焦点
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		// 置JavaScript可用
		webSettings.setJavaScriptEnabled(true);
		// 设置WebViewClient，处理WebView中的页面跳转，并加入回调
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// For recharge_res.php?oid=A1 the id is A1. With more parameters the value runs up
				// to the next '=', so ?a=1&b=2 gives 1&b. A matching URL with no '?' or no '='
				// after it throws ArrayIndexOutOfBoundsException.
				if (url.indexOf(ORDER_RESULT_URL) != -1) {
					// 从结果地址的查询参数中取出订单号
					String OrderIdValue = url.split("\\?")[1].split("\\=")[1];
					mCallBack.callback(OrderIdValue);
					dismiss();
					cancel();
				} else {
					// Loading the URL here and returning true keeps every other link inside this
					// WebView instead of an outside browser.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mSpinner != null && mSpinner.isShowing()) {
					mSpinner.dismiss();
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * Receives the order id parsed from the result URL.
	 */
	interface RechargeUrlCallBack {
		void callback(String result);
	}
}
