/*
 * Shows the login entry popup. Quick login opens a hint dialog that cannot be dismissed by tapping
 * outside it, normal login swaps in SelectLoginFragment, and close finishes the activity.
 * getInstance hands out one shared static instance. The view is sized from screen dimensions given
 * by UIUtil.getXY, and the logo is loaded by an async task.
 */
package com.solvimex.sdkkit.gameplatform.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.activity.adapter.DownLoadBitmapAsyncTask;
import com.solvimex.sdkkit.gameplatform.activity.view.QuickLoginHintDialog;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

public class StartFragment extends Fragment implements View.OnClickListener {
	ImageButton hjr_close;// 关闭按钮
	TextView hjr_quick_login, hjr_login;
	ImageView hjr_popup_login_logo;// logo
	private Context mContext;
	private FragmentManager mFragmentManager;
	/**
	 * Set on the first getInstance call, after which every call returns this same object.
	 */
	private static StartFragment mFragment;

	public static StartFragment getInstance() {
		if (mFragment == null) {
			mFragment = new StartFragment();
		}
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mFragmentManager = getActivity().getSupportFragmentManager();
		View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "hjr_popup_login"), null);
		hjr_quick_login = (TextView) view.findViewById(ResourceUtil.getId(mContext, "hjr_quick_login"));// 快速登录
		hjr_login = (TextView) view.findViewById(ResourceUtil.getId(mContext, "hjr_login"));// 普通登录
		hjr_close = (ImageButton) view.findViewById(ResourceUtil.getId(mContext, "hjr_close"));// 登录窗口的关闭按钮
		hjr_popup_login_logo = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "hjr_popup_login_logo"));

		hjr_quick_login.setOnClickListener(this);
		hjr_login.setOnClickListener(this);
		hjr_close.setOnClickListener(this);
		// The logo source from DataManager goes on the view as its tag before the ImageView is
		// passed to DownLoadBitmapAsyncTask.
		hjr_popup_login_logo.setTag(DataManager.getInstance().getMiddle_logo());
		new DownLoadBitmapAsyncTask().execute(hjr_popup_login_logo);
		// A nonzero getOrientation is treated as landscape: width is 4/7 of getXY[0] and height is
		// 4/5 of getXY[1]. For {1920,1080} that gives 1097 x 864 with integer division. Otherwise
		// width is 6/7 of getXY[1] and height is half of getXY[0].
		if (getActivity().getWindowManager().getDefaultDisplay().getOrientation() != 0) {// 横屏
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[0] * 4 / 7, UIUtil.getXY(getActivity())[1] * 4 / 5));
		} else {
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[1] * 6 / 7, UIUtil.getXY(getActivity())[0] * 3 / 6));
		}
		return view;
	}

	/**
	 * Puts the fragment into the "hjr_details" container and adds it to the back stack, so Back
	 * returns to this popup. commitAllowingStateLoss lets the commit go through even after state
	 * is saved, at the cost of losing the change if state is restored.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(ResourceUtil.getId(mContext, "hjr_details"), fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// The clicked view is compared by identity with the three widgets registered in
		// onCreateView.
		if (v == hjr_quick_login) {
			// 快速登录
			Dialog dialog = new QuickLoginHintDialog(mContext, ResourceUtil.getStyleId(mContext, "QuickLoginHintDialog"));
			dialog.setCanceledOnTouchOutside(false);// 点击外部Dialog不消失
			dialog.show();
		} else if (v == hjr_close) {
			// 关闭
			getActivity().finish();
		} else if (v == hjr_login) {
			// 普通登录 
			C.IS_REGISTER_SUCCESS = false;
			// The register flag is cleared before the login choice fragment is shown.
			replaceFragment(SelectLoginFragment.getInstance());
		}
	}
}
