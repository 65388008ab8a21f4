/*
 * Shows an SDK login screen as a support-library fragment. The player types or picks an account,
 * enters a password, and the fragment posts a login request through IOManager, passing every
 * response to AccountUtil.loginSuccess. Saved accounts come from DataManager with type "0" records
 * filtered out, and they fill a SpinerPopWindow dropdown. Picking an account rewires the login
 * button according to its type. A check-login request runs when the view is created and again
 * after each record deletion, and it rebuilds the dropdown from the refreshed list. Registration,
 * password recovery and back navigation replace this fragment in the hjr_details container.
 */
package com.solvimex.sdkkit.gameplatform.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvimex.sdkkit.gameplatform.activity.adapter.AbstractSpinerAdapter;
import com.solvimex.sdkkit.gameplatform.activity.adapter.DownLoadBitmapAsyncTask;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.activity.view.SpinerPopWindow;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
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
import com.solvimex.sdkkit.gameplatform.util.TLog;
import com.solvimex.sdkkit.gameplatform.util.TimeUtil;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

import java.util.HashMap;
import java.util.List;

public class SelectLoginFragment  extends Fragment{
	
	 // 手机号注册地址
	public static final String MOBILE_REGIST_URL = C.DOMAIN + "/web/register/phone/android/" +
					RequestParamUtil.gamekey + "/" + C.CHANNEL;
  // 用户名注册地址
	public static final String USERNAME_REGIST_URL = C.DOMAIN + "/web/register/account/android/" +
			RequestParamUtil.gamekey + "/" + C.CHANNEL;
   // 密码找回地址
	public static final String FIND_PASSWORD_URL = C.DOMAIN + "/web/forgetpass/step1/android/" +
				RequestParamUtil.gamekey + "/" + C.CHANNEL;

	/**
	 * Static, so every instance shares it. It is set in onCreateView and replaceFragment depends
	 * on it, so navigation only works after a view has been created.
	 */
	private static FragmentManager mFragmentManager;
	private Context mContext;
	

	private EditText hjr_login_account;//账户
	private EditText hjr_login_password;//密码
	private Button hjr_login_login_btn;//登陆按钮
	
	private RelativeLayout hjr_login_account_layout;
	private RelativeLayout hjr_login_show_accounts_layout;
	private RelativeLayout hjr_login_body_layout;//最底层，用于计算下拉框的位置
	private RelativeLayout hjr_login_regist;//用户名注册
	private RelativeLayout hjr_login_find_psw;//忘记密码
	
	//标题栏
	private ImageButton hjr_login_back;
	private ImageButton hjr_login_close;
	
	//logo和注册图
	private RelativeLayout hjr_login_mobile_regist; //手机快速注册
	private ImageView hjr_login_logo,hjr_login_regist_icon;
	
	//密码显示控制
	private RelativeLayout hjr_login_show_psw_layout;
	//控制下拉框
	public  SpinerPopWindow mSpinerPopWindow;
	
	
	public static SelectLoginFragment getInstance(){
		return new SelectLoginFragment();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context and fragment manager are captured here, so every helper below assumes
		// onCreateView has run while the fragment is attached to an activity.
		mContext = getActivity();
		mFragmentManager = getActivity().getSupportFragmentManager();
		// The layout and every view id are looked up by name through ResourceUtil. Renaming a
		// layout resource therefore means updating these strings.
		View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "hjr_login_layout"), null);
		
		//标题栏
		hjr_login_back = (ImageButton) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_back"));
		hjr_login_close = (ImageButton) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_close"));
		//logo和注册图
		hjr_login_logo = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_logo"));
		hjr_login_regist_icon = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_regist_icon"));
		
		hjr_login_account_layout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_account_layout"));
		
		hjr_login_account = (EditText) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_account"));
		hjr_login_password = (EditText) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_password"));
		hjr_login_login_btn = (Button)view.findViewById(ResourceUtil.getId(mContext, "hjr_login_login_btn"));
		
		//忘记密码和注册
		hjr_login_find_psw = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_find_psw"));//忘记密码
		hjr_login_regist = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_regist"));//用户名注册
		//手机快速注册
		hjr_login_mobile_regist = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_mobile_regist"));//手机快速注册
		//下拉框点击处
		hjr_login_show_accounts_layout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_show_accounts_layout"));
		//最底层
		hjr_login_body_layout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_body_layout"));
		//密码显示控制
		hjr_login_show_psw_layout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "hjr_login_show_psw_layout"));
		
		
		// The value from getMiddle_logo is put on the view's tag before the async task starts, so
		// it is already in place when the task receives the view. The small icon follows the same
		// pattern.
		hjr_login_logo.setTag(DataManager.getInstance().getMiddle_logo());
		new DownLoadBitmapAsyncTask().execute(hjr_login_logo);
		
		hjr_login_regist_icon.setTag(DataManager.getInstance().getSmall_logo());
		new DownLoadBitmapAsyncTask().execute(hjr_login_regist_icon);
		

		hjr_login_show_accounts_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard when the input method is active, then opens the account
				// dropdown anchored on the account row.
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		        if (imm != null && imm.isActive()) {//打开软件盘自动关闭软件盘  
		            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		        }
				showSpinWindow(hjr_login_account_layout);
			}
		});
				
		//返回到选择页面
		hjr_login_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				replaceFragment(StartFragment.getInstance());
			}
		});
		
		//关闭Sdk
		hjr_login_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Close finishes the hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
		
		hjr_login_show_psw_layout.setOnClickListener(new View.OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
		            // Toggles the password field's input type. A type of 0 becomes 129 and any
		            // other value becomes 0, so a field that starts at some other type drops to 0
		            // on the first tap.
		            int i = hjr_login_password.getInputType();
		            if (i == 0) {
		              hjr_login_password.setInputType(129);
		            } else {
		              hjr_login_password.setInputType(0);
		            }
		          }
		        });

		//手机快速注册
		hjr_login_mobile_regist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到Web页面
				C.TO_WEBVIEW_FLAG=1;
				// Each web entry sets C.TO_WEBVIEW_FLAG to 1 before navigating, then hands
				// WebViewFragment the matching prebuilt URL.
				replaceFragment(WebViewFragment.getInstance(MOBILE_REGIST_URL));
			}
		});
				
		//用户名注册
		hjr_login_regist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到Web页面
				C.TO_WEBVIEW_FLAG=1;
				replaceFragment(WebViewFragment.getInstance(USERNAME_REGIST_URL));
			}
		});
		//忘记密码
		hjr_login_find_psw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到Web页面，找回密码
				C.TO_WEBVIEW_FLAG=1;
				replaceFragment(WebViewFragment.getInstance(FIND_PASSWORD_URL));
			}
		});
				
		hjr_login_login_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The autologin preference is written as true before validation, so it is stored
				// even when the format or network check fails.
				SPHelper.putValue(mContext, "autologin", true);//设置为自动登陆
				String account_login = hjr_login_account.getText().toString();
				String password_login = hjr_login_password.getText().toString();
				// checkNet runs only when the format check passes, because && short-circuits.
				boolean accountCheck = checkAccountAndPassword(account_login,password_login);
				if(accountCheck && checkNet()){
					doLoginTask(account_login, password_login);
				}
			}
		});
		
		// Order matters. doCheckLogin only queues a request, so setAccountLists builds the
		// dropdown from the locally held list right away. The request's callback later refreshes
		// mSpinerPopWindow, which is non-null by then.
		doCheckLogin();
		setAccountLists();
		

		// The size depends on orientation. With getXY returning {1920, 1080}, the rotated view is
		// 1920*4/7 = 1097 by 1080*7/8 = 945, using integer division. Otherwise it is 945 by
		// 1920*9/16 = 1080.
		if (getActivity().getWindowManager().getDefaultDisplay().getOrientation()!= 0) {// 屏幕已旋转
			
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[0]*4/7, UIUtil.getXY(getActivity())[1]*7/8));
		}
		else {// 未旋转
			
			view.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.getXY(getActivity())[1]*7/8, UIUtil.getXY(getActivity())[0]*9/16));
		}
		return view;
	}
	
	
	
	/**
	 * Adds the replacement to the back stack so Back returns here. commitAllowingStateLoss avoids
	 * the exception a plain commit throws after the activity has saved its state.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(ResourceUtil.getId(mContext, "hjr_details"), fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示下拉窗口
	 * 
	 * @param view
	 */
	private void showSpinWindow(View view) {
		TLog.e("", "showSpinWindow");
		// Does nothing until setAccountLists has created the popup. The list is filtered again
		// because it is re-read from DataManager. Stepping i back after each removal keeps the
		// next element from being skipped, so types ["1","0","0","2"] leave ["1","2"].
		if(mSpinerPopWindow != null){
			List<AccountBean> accountLists = DataManager.getInstance().getAccountList();
			for(int i=0;i<accountLists.size();i++){
				if(accountLists.get(i).getType().equals("0")){
					accountLists.remove(i);
					i--;
				}
			}
			// The popup appears only when at least one account of a type other than "0" remains,
			// and its width follows the account field.
			if(accountLists.size() != 0){
				mSpinerPopWindow.setWidth(hjr_login_account.getWidth());//宽度与账号框一致
				int spinnerY;
				// spinnerY is the row top plus a share of one getXY value, plus the row height,
				// plus the body top. For example, unrotated with getXY {1920, 1080}, a row top of
				// 40, a height of 60 and a body top of 100 give 40 + 1920*7/32 (420) + 60 + 100 =
				// 620.
				if (getActivity().getWindowManager().getDefaultDisplay().getOrientation()!= 0) {// 屏幕已旋转
					spinnerY =view.getTop()+ UIUtil.getXY(getActivity())[1]*1/16 +view.getHeight() + hjr_login_body_layout.getTop();
				}
				else {// 未旋转
					spinnerY =view.getTop()+ UIUtil.getXY(getActivity())[0]*7/32 +view.getHeight() + hjr_login_body_layout.getTop();
				}
				mSpinerPopWindow.showAtLocation(getActivity().getWindow().getDecorView(),Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, spinnerY);//刚好在账号框下方
				// The list view is made visible each time because setAccountLists and the
				// check-login callbacks set it to GONE when they close the popup.
				mSpinerPopWindow.mListView.setVisibility(View.VISIBLE);
				mSpinerPopWindow.mListView.setDividerHeight(1);//设置各item间隔
				mSpinerPopWindow.mListView.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "hjr_listview_border"));
				mSpinerPopWindow.mListView.invalidate();
			}
		}
	}
	
	/**
	 * 执行登陆操作
	 * @param userName  用户名
	 * @param userPass　密码
	 */
	public void doLoginTask(String userName,String userPass) {
		HashMap<String, Object> params = new HashMap<String, Object>();
	
		// One timestamp string is used both inside the password digest and as the timestamp
		// parameter.
		String timeStamp=String.valueOf(TimeUtil.getTiemStamp());
		
		params.put("username", userName);
		// The typed password is encoded twice, the timestamp is appended, and the result is
		// encoded once more.
		params.put("password",MD5Code.encode(MD5Code.encode(MD5Code.encode(userPass)) + timeStamp));
		params.put("timestamp", timeStamp);
		if(mContext != null){
			// mark carries verifyEmailOrMobile's code for the username, and it is left out when
			// mContext is null.
			params.put("mark", StringUtil.verifyEmailOrMobile(mContext, userName));
		}
		IOManager.getInstance().addHttpPostTask(mContext, 
				C.USER_LOGIN_URL, params, new IEventHandler() {

					@Override
					public void handleTask(int initiator, Task task, int operation) {
						// Every response goes to AccountUtil.loginSuccess whatever its operation
						// code, and this handler does not inspect the result.
						AccountUtil.loginSuccess(mContext, task);
					}
				});
	}
	
	/**
	 * 校验用户名和密码
	 * @param account 传进来的用户名
	 * @param password 传进来的密码
	 * @return 是否通过
	 */
	private boolean checkAccountAndPassword(String account, String password) {
		//先验证用户名格式
		int verifyResult = StringUtil.verifyEmailOrMobile(mContext, account);
		// A result of -1 shows a toast and falls through to false. Any other code returns
		// verifyPassword's answer.
		if(verifyResult == -1){
			//不是手机号或邮箱
			CustomerToast.showToast(mContext, ResourceUtil.getStrByRes(getActivity(), "hjr_account_input_tip_1"));
		}else{
			//判断密码是否合法
			return StringUtil.verifyPassword(mContext, password);
		}
		
		return false;
	}
	
	/**
	 * 检测网络是否可用
	 * @return
	 */
	private boolean checkNet() {
		boolean result = true;
		// Returns true unless checkNetWorkStatus reports no network, in which case it also shows
		// the hjr_network_error toast.
		if(!InternetUtil.checkNetWorkStatus(mContext)){
			CustomerToast.showToast(mContext, ResourceUtil.getStringId(mContext, "hjr_network_error"));
			result = false;
		}
		return result;
	}
	
	/**
	 * 更新用户名下面密码入口
	 */
	private void updateLogin(final String userName,final String type){
		// Only types "0", "1", "2" and "5" change anything; any other type leaves the field and
		// the listener as they were. Each branch replaces the listener set in onCreateView, so
		// later taps skip the autologin write and checkAccountAndPassword.
		if(type.equals("0")){
			// A type "0" account logs in without a password. The field is hidden, and after a
			// network check and a non-empty check the button opens AutoLoginFragment for the
			// chosen name.
			hjr_login_password.setVisibility(View.GONE);
			hjr_login_login_btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(InternetUtil.checkNetWorkStatus(mContext)){
						if(StringUtil.isvalidateString(userName)){//不为空
							replaceFragment(AutoLoginFragment.getInstance(userName,type));
						}else{
							CustomerToast.showToast(mContext, ResourceUtil.getStrByRes(mContext, "hjr_choose_account_login"));
						}
					}else{
						CustomerToast.showToast(mContext, ResourceUtil.getStrByRes(mContext, "hjr_network_error"));
					}
				}	
			});
		}else if(type.equals("1") || type.equals("2") || type.equals("5")){
			hjr_login_password.setVisibility(View.VISIBLE);//显示
			hjr_login_login_btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(InternetUtil.checkNetWorkStatus(mContext)){
						if(StringUtil.isvalidateString(hjr_login_account.getText().toString())){//不为空
							// The current text of both fields is sent, so the user can edit the
							// chosen name before logging in.
							doLoginTask(hjr_login_account.getText().toString(), hjr_login_password.getText().toString());
						}else{
							CustomerToast.showToast(mContext, ResourceUtil.getStrByRes(mContext, "hjr_choose_account_login"));
						}
					}else{
						CustomerToast.showToast(mContext, ResourceUtil.getStrByRes(mContext, "hjr_network_error"));
					}
				}	
			});
		}
	}
	
	/**
	 * 初始化下拉用户名列表
	 */
	private void setAccountLists(){
		// Removes type "0" records from the returned list using the same step-back loop as
		// showSpinWindow. The listeners below capture this filtered list, so a click position
		// indexes it and not the raw DataManager list.
		final List<AccountBean> accountLists = DataManager.getInstance().getAccountList();
		for(int i=0;i<accountLists.size();i++){
			if(accountLists.get(i).getType().equals("0")){//剔除类型为0的记录
				accountLists.remove(i);
				i--;
			}
		}
		
		// Any earlier popup is hidden and dismissed before the field is reassigned, so the old
		// window does not stay on screen.
		if(mSpinerPopWindow != null){
			mSpinerPopWindow.mListView.setVisibility(View.GONE);
			mSpinerPopWindow.dismiss();//取消关联窗口
			mSpinerPopWindow.mListView.invalidate();
		}
		mSpinerPopWindow = new SpinerPopWindow(mContext);//重新创建
		mSpinerPopWindow.refreshData(accountLists, 0);
		
		mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener(){

			@Override
			public void onItemClick(int pos) {
				// Picking an account fills the field with its display name and switches the login
				// mode according to its type.
				AccountBean bean = accountLists.get(pos);
				
				hjr_login_account.setText(bean.getShowName());
				//根据所选账号的类型更新登陆方式
				updateLogin(bean.getShowName(), bean.getType());
			}});
		
		mSpinerPopWindow.setDelRecordListener(new AbstractSpinerAdapter.IOnCloseListener(){

			@Override
			public void onCloseClick(int pos) {
				//删除后重新更新
				AccountBean ab = accountLists.get(pos);
				// Sends the record's uid for deletion. The list is rebuilt only after the server
				// answers, in doDelRecord's callback.
				doDelRecord(ab.getUid());
			}
			
		});
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

		@Override
		public void onDismiss() {
			
		}});
		
		// When accounts exist, the field is prefilled from the first one unless
		// C.IS_REGISTER_SUCCESS is set, in which case it is blanked. This code only ever makes the
		// password field visible and never hides it.
		if(accountLists != null && accountLists.size()>0){
			if (C.IS_REGISTER_SUCCESS){//如果是注册成功后重定向的
				hjr_login_account.setText("");//账号框内置空
			}else{
				hjr_login_account.setText(accountLists.get(0).getShowName());//获取第一个用户名
			}
			
			String type = accountLists.get(0).getType();
			if(type.equals("1") || type.equals("2") || type.equals("5")){
				hjr_login_password.setVisibility(View.VISIBLE);//显示
			}
		}
	}
	
	/**
	 * 删除登陆记录
	 * @param uid 要删除的记录的用户id
	 */
	public void doDelRecord(String uid) { 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		IOManager.getInstance().addHttpPostTask(mContext, C.DELL_OGINRECORD_URL,
				params, new IEventHandler() {
					@Override
					public void handleTask(int initiator, Task task, int operation) {
						
						// A null Result ends handling silently. A failed delete shows a toast, and
						// either way doCheckLoginTask reloads the records.
						Result result = DataManager.getInstance().validateResult(task.getData());
						if(result!=null){
						    if(result.isSuccess()){
						    }else{
						    	CustomerToast.showToast(mContext,ResourceUtil.getStrByRes(getActivity(),"hjr_delete_failed"), Toast.LENGTH_SHORT);
						    }
						    doCheckLoginTask();
						}
					}
				});
	}

	/**
	 * 重新获取登陆记录并显示下拉框
	 */
	public void doCheckLoginTask(){
		// Follows the same flow as doCheckLogin, then reopens the dropdown at the end, because it
		// runs right after a deletion from that list.
		IOManager.getInstance().addHttpPostTask(mContext, C.CHECK_LOGIN_URL,
				null, new IEventHandler() {
						@Override
						public void handleTask(int initiator, Task task, int operation) {
							
							Result result = DataManager.getInstance().validateResult(task.getData());
							if(result.isSuccess()){
								// jsonParse runs before getAccountList is read. The list's last
								// entry is then dropped and type "0" records are removed before
								// the list is saved.
								String s = (String)DataManager.getInstance().jsonParse(task.getData(),DataManager.TYPE_CHECK_LOGIN);
								List<AccountBean>  loginGameMailList = DataManager.getInstance().getAccountList();
								loginGameMailList.remove(loginGameMailList.size()-1);
								for(int i=0;i<loginGameMailList.size();i++){
									if(loginGameMailList.get(i).getType().equals("0")){
										loginGameMailList.remove(i);
										i--;
									}
								}
								
								//保存到本地
								AccountUtil.saveAccountHistory(mContext, loginGameMailList);
								//记录全部删除后关闭下拉框并清空账号框
								if(loginGameMailList.size() == 0){
									if(mSpinerPopWindow != null){
										mSpinerPopWindow.mListView.setVisibility(View.GONE);
										mSpinerPopWindow.dismiss();//取消关联窗口
										mSpinerPopWindow.mListView.invalidate();
										hjr_login_account.setText("");//账号框清空
									}
								}else{
									mSpinerPopWindow.refreshData(loginGameMailList, 0);
									setAccountLists();
									showSpinWindow(hjr_login_account_layout);
								}
							}else{
								CustomerToast.showToast(mContext,result.getMessage());
							}
						}
				});
	}
	
	/**
	 * Fetches the login records when the view is created, saves the filtered list through
	 * AccountUtil.saveAccountHistory, and refreshes the dropdown without opening it.
	 */
	public void doCheckLogin(){
		IOManager.getInstance().addHttpPostTask(mContext, C.CHECK_LOGIN_URL,
				null, new IEventHandler() {
						@Override
						public void handleTask(int initiator, Task task, int operation) {
							
							Result result = DataManager.getInstance().validateResult(task.getData());
							if(result.isSuccess()){
								String s = (String)DataManager.getInstance().jsonParse(task.getData(),DataManager.TYPE_CHECK_LOGIN);
								List<AccountBean>  loginGameMailList = DataManager.getInstance().getAccountList();
								loginGameMailList.remove(loginGameMailList.size()-1);
								for(int i=0;i<loginGameMailList.size();i++){
									if(loginGameMailList.get(i).getType().equals("0")){
										loginGameMailList.remove(i);
										i--;
									}
								}
								
								//保存到本地
								AccountUtil.saveAccountHistory(mContext, loginGameMailList);
								//记录全部删除后关闭下拉框并清空账号框
								if(loginGameMailList.size() == 0){
									// The account field is cleared only when a popup exists;
									// otherwise it keeps its text.
									if(mSpinerPopWindow != null){
										mSpinerPopWindow.mListView.setVisibility(View.GONE);
										mSpinerPopWindow.dismiss();//取消关联窗口
										mSpinerPopWindow.mListView.invalidate();
										hjr_login_account.setText("");//账号框清空
									}
								}else{
									// setAccountLists runs right after refreshData. It dismisses
									// this popup, builds a new one from DataManager's list and
									// resets the account field text.
									mSpinerPopWindow.refreshData(loginGameMailList, 0);
									setAccountLists();
								}
							}else{
								CustomerToast.showToast(mContext,result.getMessage());
							}
						}
				});
	}
}
