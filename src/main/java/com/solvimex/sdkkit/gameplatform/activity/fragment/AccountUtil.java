/*
 * Static helpers for account storage and login results. saveAccount keeps up to three recent
 * account names in the SPHelper keys account1 to account3, newest first, and stores the password
 * through AccountService. saveAccountHistory rewrites the same three keys from a bean list.
 * loginSuccess turns a finished login request into either the server selection screen or a
 * callback followed by closing the host activity, and it requires the context to be a
 * MyFragmentActivity.
 */
package com.solvimex.sdkkit.gameplatform.activity.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;
import com.solvimex.sdkkit.gameplatform.data.bean.LoginResult;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.db.AccountService;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.SPHelper;

import java.util.List;

public class AccountUtil {

	public static void saveAccount(Context context, String registAccount,
			String registPassword) {
		//保存账号
		String account1 = SPHelper.getValue(context, "account1");
		String account2 = SPHelper.getValue(context, "account2");
		String account3 = SPHelper.getValue(context, "account3");
		// Moves the account to the front and shifts the rest down: with A, B, C saved, saving C
		// gives C, A, B and saving D gives D, A, B, dropping C. Saving the name already in
		// account1 leaves the slots as they are.
		if(account3!=null&&!"".equals(account3)){//3个都有
			if(!registAccount.equals(account1)){
				if(registAccount.equals(account2)){
					SPHelper.putValue(context, "account1", registAccount);
					SPHelper.putValue(context, "account2", account1);
				}else if(registAccount.equals(account3)){
					SPHelper.putValue(context, "account1", registAccount);
					SPHelper.putValue(context, "account2", account1);
					SPHelper.putValue(context, "account3", account2);
				}else{
					SPHelper.putValue(context, "account1", registAccount);
					SPHelper.putValue(context, "account2", account1);
					SPHelper.putValue(context, "account3", account2);
				}
			}
		}else if(account2!=null&&!"".equals(account2)){//2个都有
			if(!registAccount.equals(account1)){
				if(registAccount.equals(account2)){
					SPHelper.putValue(context, "account1", registAccount);
					SPHelper.putValue(context, "account2", account1);
				}else{
					SPHelper.putValue(context, "account1", registAccount);
					SPHelper.putValue(context, "account2", account1);
					SPHelper.putValue(context, "account3", account2);
				}
			}
		}else if(account1!=null&&!"".equals(account1)){//只有一个
			if(!registAccount.equals(account1)){
				SPHelper.putValue(context, "account1", registAccount);
				SPHelper.putValue(context, "account2", account1);
			}
		}else{//都是空
			SPHelper.putValue(context, "account1", registAccount);
		}

		//存入数据库
		AccountService as = new AccountService(context);
		// An empty or absent stored password means there is no row yet, so one is added; otherwise
		// the existing row's password is replaced.
		String psw =as.findPswByUid(registAccount);
		if(psw==null||"".equals(psw)){//没有保存
			as.addContact(registAccount, registPassword);
		}else{//已保存,则更新
			as.updateContact(registAccount,registPassword);
		}
	}
	
	public static void saveAccountHistory(Context context, List<AccountBean> abs) {
		// Clearing first means a list shorter than three leaves the later slots empty, and entries
		// past index 2 are ignored.
		SPHelper.putValue(context, "account1", "");
		SPHelper.putValue(context, "account2", "");
		SPHelper.putValue(context, "account3", "");
		for (int i = 0; i < abs.size(); i++) {
			if (i == 0) {
				SPHelper.putValue(context, "account1",
						accountBean2HistoryStr(abs.get(i)));
			} else if (i == 1) {
				SPHelper.putValue(context, "account2",
						accountBean2HistoryStr(abs.get(i)));
			} else if (i == 2) {
				SPHelper.putValue(context, "account3",
						accountBean2HistoryStr(abs.get(i)));
			}
		}
	}
	
	public static String accountBean2HistoryStr(AccountBean ab) {
		// Joins account, nickname and type with colons, unlike saveAccount, which stores the bare
		// account name in the same keys.
		return ab.getAccount() + ":" + ab.getNickName() + ":" + ab.getType();
	}
	
	
	public static void loginSuccess(Context mContext, Task task) {
		String str = task.getData();
		Result result = DataManager.getInstance().validateResult(str);
		if (result.isSuccess()) {
			// The login response is parsed into the server list; the UserBean read next from
			// BeanFactory supplies the session, which is set for later requests and also saved in
			// SPHelper.
			List<GameServerBean> servers = (List<GameServerBean>) DataManager
					.getInstance().jsonParse(str, DataManager.TYPE_USER_LOGIN);
			UserBean user = BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
			RequestParamUtil.getInstance(mContext).setSession(user.getSession());
			SPHelper.putValue(mContext, "session", user.getSession());
			boolean success = true;
			//要显示区服并且游戏有区服，显示区服信息
			if (GWGlobalData.getInstance().isShowServer && servers.size() > 0) {
				FragmentTransaction ft = ((MyFragmentActivity) mContext)
						.getSupportFragmentManager().beginTransaction();
				ft.replace(
						ResourceUtil.getId(mContext, "hjr_details"),
						SelectServerFragment.getInstance());
				ft.commitAllowingStateLoss();
				
			} else {
				// Without server selection, the login ends here: the activity receives a
				// successful LoginResult carrying the user id, then finishes.
				LoginResult loginResult = new LoginResult();
				loginResult.setSuccess(success);
				loginResult.setUserId(user.getUid());
				((MyFragmentActivity) mContext).doCallback(loginResult);
				((MyFragmentActivity) mContext).finish();
			}

		} else {
			// On failure the message from validateResult is shown as a toast and the screen stays
			// as it is.
			CustomerToast.showToast(mContext,result.getMessage());
		}
	}
	
}
