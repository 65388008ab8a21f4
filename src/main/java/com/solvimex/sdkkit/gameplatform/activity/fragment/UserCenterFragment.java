/*
 * Shows the user center popup. It displays the account name passed to getInstance and a binding
 * row whose label and target depend on the cached user's solidify value. The switch row clears the
 * login flags and opens SelectLoginFragment, and the close button sets IS_USERCENTER_FAGE and
 * finishes the activity. Its navigations replace the "hjr_details" container without adding a
 * back-stack entry.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

/**
 * 个人中心页面
 */
public class UserCenterFragment extends Fragment {
	private FragmentManager mFragmentManager;
	private Context mContext;
	private RelativeLayout hjr_usercenter_binding_layout, hjr_usercenter_switch_layout;
	private ImageView hjr_usercenter_head_close;// window关闭按钮
	private TextView hjr_usercenter_binding_text;// 绑定帐号按钮
	private TextView hjr_usercenter_username;// 用户名
	/**
	 * Read from the cached user in onCreateView; both the row label and its click handler compare
	 * it to "0".
	 */
	private String solidify;// 固化
	private static String account = "";
	/**
	 * Built once when the fragment object is constructed, from C.DOMAIN, the game key, the channel
	 * and the session that RequestParamUtil returns at that moment.
	 */
	private String CHANGE_PWD_URL = C.DOMAIN + "/web/changepass/changepass/android/" + RequestParamUtil.gamekey + "/" + C.CHANNEL + "/" + RequestParamUtil.getInstance(mContext).getSession();

	/**
	 * Each call creates a new fragment and puts nickName in its arguments under "account", which
	 * onCreateView reads back.
	 */
	public static UserCenterFragment getInstance(String nickName) {
		UserCenterFragment mFragment = new UserCenterFragment();
		Bundle bundle = new Bundle();
		bundle.putString("account", nickName);
		// Static, so the most recent getInstance call sets this field; onCreateView shows the
		// Bundle argument, which stays with each instance.
		account = nickName;
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mFragmentManager = getActivity().getSupportFragmentManager();

		View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "hjr_usercenter"), null);		
		hjr_usercenter_head_close = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "hjr_usercenter_head_close"));
		hjr_usercenter_binding_layout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_usercenter_binding_layout"));
		hjr_usercenter_switch_layout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_usercenter_switch_layout"));
		hjr_usercenter_binding_text = (TextView) view.findViewById(ResourceUtil.getId(mContext, "hjr_usercenter_binding_text"));
		hjr_usercenter_username = (TextView) view.findViewById(ResourceUtil.getId(mContext, "hjr_usercenter_username"));
		String commpany = DataManager.getInstance().getCommpany();
		solidify = BeanFactory.get(CacheKey.Bean.USER, UserBean.class).getSolidify();
		// "0" offers account binding; any other value, including null, offers a password change.
		// The same test in the binding row's click chooses the target fragment.
		if ("0".equals(solidify)) {
			hjr_usercenter_binding_text.setText(ResourceUtil.getStrByRes(getActivity(), "hjr_bind") + commpany + ResourceUtil.getStrByRes(getActivity(), "hjr_rel_account"));
		} else {
			hjr_usercenter_binding_text.setText(ResourceUtil.getStrByRes(getActivity(), "hjr_change_pwd"));
		}
		// Read from the arguments rather than the static field, and the framework restores
		// arguments when it recreates the fragment.
		hjr_usercenter_username.setText(getArguments().getString("account"));
		hjr_usercenter_head_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the activity finishes.
				C.IS_USERCENTER_FAGE = true;
				getActivity().finish();
			}
		});// window窗口关闭按钮事件

		hjr_usercenter_binding_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(solidify)) {
					replaceFragment(BindAccountFragment.getInstance());
				} else {
					// TO_WEBVIEW_FLAG is set to 3 before the WebViewFragment is created with the
					// change-password URL.
					C.TO_WEBVIEW_FLAG = 3;
					replaceFragment(WebViewFragment.getInstance(CHANGE_PWD_URL));
				}
			}
		});// 绑定
		
		hjr_usercenter_switch_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择登录的账号
				C.IS_REGISTER_SUCCESS=false;
				// Both the register and the login success flags are cleared before the login
				// choice is shown.
				C.is_login_success = false;
				replaceFragment(SelectLoginFragment.getInstance());
			}
		});
		
		//根据屏幕动态设置弹窗大小
		if (getActivity().getWindowManager().getDefaultDisplay().getOrientation() != 0) {// 横屏
			// In landscape, width is 4/7 of getXY[0] and height is 3/4 of getXY[1]; {1920,1080}
			// gives 1097 x 810. Otherwise, half of getXY[0] by 3/4 of getXY[1]; {1080,1920} gives
			// 540 x 1440.
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[0] * 4 / 7, UIUtil.getXY(getActivity())[1] * 3/ 4));
		} else {
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[0] * 3/ 6, UIUtil.getXY(getActivity())[1] * 3 / 4));
		}
		return view;
	}

	/**
	 * No addToBackStack here, unlike StartFragment, so Back does not return to the user center.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(ResourceUtil.getId(mContext, "hjr_details"), fragment);
		ft.commitAllowingStateLoss();
	}

}
