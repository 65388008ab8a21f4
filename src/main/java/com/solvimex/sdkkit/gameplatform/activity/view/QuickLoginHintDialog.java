/*
 * A dialog that explains quick login and offers it. Its notice text is two string resources with
 * the company name from DataManager placed between them. The back button dismisses the dialog, and
 * the quick-login button posts a temporary-user request and stores the autologin preference. Every
 * response is passed to AccountUtil.loginSuccess.
 */
package com.solvimex.sdkkit.gameplatform.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.activity.fragment.AccountUtil;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.SPHelper;

import java.util.HashMap;

/**
 * @see 快捷登陆Dialog
 * 
 */
public class QuickLoginHintDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Button hjr_back;
	private Button hjr_quick_login;
	private TextView hjr_quicklogin_notice;
	/**
	 * Filled in onCreate and used only to build the notice text.
	 */
	private String company = "";

	public QuickLoginHintDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutId(mContext,
				"hjr_popup_quicklogin_dialog"));
		hjr_back = (Button) findViewById(ResourceUtil.getId(mContext,
				"hjr_back"));
		hjr_quick_login = (Button) findViewById(ResourceUtil.getId(mContext,
				"hjr_quick_login"));
		hjr_quicklogin_notice = (TextView) findViewById(ResourceUtil.getId(
				mContext, "hjr_quicklogin_notice"));
		company = DataManager.getInstance().getCommpany();
		hjr_quicklogin_notice.setText(ResourceUtil.getStrByRes(mContext,
				"hjr_quicklogin_hintcontent")
				+ company
				+ ResourceUtil.getStrByRes(mContext,
						"hjr_quicklogin_hintcontent_1"));
		hjr_back.setOnClickListener(this);
		hjr_quick_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == hjr_back) {
			this.dismiss();
		} else if (v == hjr_quick_login) {
			// The autologin flag is written on each tap outside the callback, so it does not
			// depend on the request's outcome; the dialog is not dismissed here.
			doCheckTmpUserTask();
			SPHelper.putValue(mContext, "autologin", true);
		}
	}

	/**
	 * @see 快速登陆请求
	 */
	private void doCheckTmpUserTask() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends the "wlan" value from RequestParamUtil and the static gamekey.
		params.put("wlan", RequestParamUtil.getInstance(mContext).getWlan());
		params.put("gamekey", RequestParamUtil.gamekey);
		IOManager.getInstance().addHttpPostTask(mContext,
				C.GET_TMP_USER_URL, params, new IEventHandler() {
					@Override
					public void handleTask(int event, Task task, int operation) {
						// No success check is made here; every response is handed to
						// AccountUtil.loginSuccess.
						AccountUtil.loginSuccess(mContext, task);
					}
				});
	}

}
