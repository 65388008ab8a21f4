package com.hg.Framework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In-game web page: a title over a WebView. loadURL is called after show(), once the views exist;
 * Back hides the dialog, and show() brings the same page back.
 */
public class HGWebDlg extends Dialog
{
	private TextView mTitle;
	private WebView mWebView;
	
	public HGWebDlg(Activity activity)
	{
		super(activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		mTitle = new TextView(getContext());
		layout.addView(mTitle);
		mWebView = new WebView(getContext());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// local pages come as file:// URLs under the resource path
		settings.setAllowFileAccess(true);
		// links open inside the dialog
		mWebView.setWebViewClient(new WebViewClient());
		layout.addView(mWebView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public void loadURL(String url, String title)
	{
		mTitle.setText(title);
		mWebView.loadUrl(url);
	}
}
