/*
 * Base activity that the other screens extend: it runs full screen without a title bar, keeps a
 * list of up to three recent accounts in preferences with their passwords in an AccountService
 * store, and copies a saved session into RequestParamUtil on every resume. It also provides one
 * lazily created progress dialog, alert and list dialogs, toasts, keyboard hiding and lookups of
 * resource ids by name through ResourceUtil. onCreate must run before the account helpers, because
 * it creates the AccountService they use. The activity owns the progress dialog and dismisses it
 * in onDestroy.
 */
package com.solvimex.sdkkit.gameplatform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solvimex.sdkkit.gameplatform.activity.view.CustomProgressDialog;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.db.AccountService;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.SPHelper;
import com.solvimex.sdkkit.gameplatform.util.SelectorUtil;
import com.solvimex.sdkkit.gameplatform.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityPattern extends FragmentActivity {
	/**
	 * Set to this in onCreate so subclasses and their callbacks can reach the activity as an
	 * Activity; it is null before onCreate.
	 */
	protected Activity act;
	/**
	 * Created on the first startWaiting call and reset to null by stopWaitting, so at most one
	 * progress dialog exists per activity.
	 */
	private CustomProgressDialog customProgressDialog;

	private AccountService mAccountService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both window changes come before super.onCreate and before any setContentView, because a
		// window feature can only be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		act = this;
		// Created here, so getPasswordByAccount and saveAccountHistory only work after onCreate.
		mAccountService=new AccountService(this);
	}



	/**
	 * Looks up the stored password in AccountService; saveAccountHistory uses the same lookup to
	 * decide between update and add.
	 */
	protected String getPasswordByAccount(String account){

		return mAccountService.findPswByUid(account);

	}


	/**
	 * Builds the list in slot order account1, account2, account3, which is newest first as
	 * saveAccountHistory writes the slots. Null or empty slots are skipped, so the list holds zero
	 * to three entries.
	 */
	protected List<AccountBean> getAccountHistoryList(){

		List<AccountBean> lists=new ArrayList<AccountBean>();

		String account1= SPHelper.getValue(this, "account1");
		String account2= SPHelper.getValue(this, "account2");
		String account3= SPHelper.getValue(this, "account3");

		TLog.d("getAccountHistoryList " + account1 + "/n" + account2 + "/n" + account3);

		if(account1!=null&&!"".equals(account1)){
			AccountBean account=getAccountBeanForString(account1);
			lists.add(account);
		}
		if(account2!=null&&!"".equals(account2)){
			AccountBean account=getAccountBeanForString(account2);
			lists.add(account);
		}
		if(account3!=null&&!"".equals(account3)){
			AccountBean account=getAccountBeanForString(account3);
			lists.add(account);
		}

		return lists;
	}



	/**
	 * Splits an "account:nickName:type" entry on ':' and uses the first three parts. A string with
	 * fewer than three parts makes an index step throw ArrayIndexOutOfBoundsException, and any
	 * parts after the third are ignored.
	 */
	private AccountBean getAccountBeanForString(String s) {
		AccountBean accountBean=new AccountBean();
		//account+":"+nickName+":"+defaultLoginType
		String[] ss=s.split(":");
		accountBean.setAccount(ss[0]);
		accountBean.setNickName(ss[1]);
		accountBean.setType(ss[2]);

		return accountBean;
	}

	/**
	 * Moves registAccount to the front of the three-slot history, shifts the others down and drops
	 * the oldest, then stores the password. Example with slots A,B,C: saving D gives D,A,B; saving
	 * B gives B,A,C; saving C gives C,A,B; saving A changes nothing.
	 */
	protected void saveAccountHistory(String registAccount,String registPassword){

		String account1= SPHelper.getValue(this, "account1");
		String account2=SPHelper.getValue(this, "account2");
		String account3= SPHelper.getValue(this, "account3");

		// The branch is chosen by the highest slot that is non-empty, which counts the filled
		// slots.
		if(account3!=null&&!"".equals(account3)){
			//账户历史记录列表账户有3个了
			if(!registAccount.equals(account1)){


				//账户历史记录列表中去掉第三个账号
				if(registAccount.equals(account2)){
					SPHelper.putValue(this, "account1", registAccount);
					SPHelper.putValue(this, "account2", account1);
				}else if(registAccount.equals(account3)){
					SPHelper.putValue(this, "account1", registAccount);
					SPHelper.putValue(this, "account2", account1);
					SPHelper.putValue(this, "account3", account2);
				}else{
					SPHelper.putValue(this, "account1", registAccount);
					SPHelper.putValue(this, "account2", account1);
					SPHelper.putValue(this, "account3", account2);
				}
			}


		}else if(account2!=null&&!"".equals(account2)){
			//账户历史记录列表账户有2个了
			if(!registAccount.equals(account1)){

				// With two entries A,B, saving B swaps them to B,A; any other new account gives
				// new,A,B and fills the third slot.
				if(registAccount.equals(account2)){
					SPHelper.putValue(this, "account1", registAccount);
					SPHelper.putValue(this, "account2", account1);
				}else{
					SPHelper.putValue(this, "account1", registAccount);
					SPHelper.putValue(this, "account2", account1);
					SPHelper.putValue(this, "account3", account2);
				}

			}


		}else if(account1!=null&&!"".equals(account1)){
			//账户历史记录列表账户有1个
			if(!registAccount.equals(account1)){
				// With one entry A, saving B yields B,A; saving A again leaves the slot unchanged.
				SPHelper.putValue(this, "account1", registAccount);
				SPHelper.putValue(this, "account2", account1);
			}
		}else{
			//第一次保存账户历史记录
			SPHelper.putValue(this, "account1", registAccount);

		}

		// A non-empty stored password means the account row already exists, so it is updated;
		// otherwise a new row is added.
		String psw=mAccountService.findPswByUid(registAccount);
		if(psw!=null&&!"".equals(psw)){
			mAccountService.updateContact(registAccount,registPassword);
		}else{
			mAccountService.addContact(registAccount,registPassword);
		}


	}

	@Override
	protected void onResume() {
		String session= SPHelper.getValue(this, "session");

		// The saved session is copied in only when the in-memory session is null or empty and a
		// saved one exists, so a live session is never overwritten here.
		if((RequestParamUtil.getInstance(this).getSession()==null||"".equals(RequestParamUtil.getInstance(this).getSession()))&&session!=null&&!"".equals(session)){
			RequestParamUtil.getInstance(this).setSession(session);
		}

		super.onResume();
		hideSoftInput();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open progress dialog so it is not left attached to the destroyed window.
		stopWaitting();
	}

	/**
	 * 顯示等待進度條
	 */
	public synchronized void startWaiting() {
		// Uses the "hjr_sending" string with no title and no cancel option.
		startWaiting(null, getText("hjr_sending"), false);
	}

	/**
	 * 顯示等待進度條
	 */
	public synchronized void startWaiting(String content) {
		startWaiting(null, content, false);
	}

	/**
	 * 顯示等待進度條
	 */
	public synchronized void startWaiting(String title, String content,
			boolean isCancel) {
		// The dialog is created on demand and popped up only when not already showing, so repeated
		// calls during a request do not stack dialogs. Because the methods are synchronized on the
		// activity, show and dismiss calls do not interleave.
		if (customProgressDialog == null) {
			customProgressDialog = new CustomProgressDialog(this);
		}
		if (customProgressDialog != null
				&& !customProgressDialog.isShowing()) {
			customProgressDialog.popup(this, title, content, isCancel);
		}
	}

	/**
	 * 停止等待進度條
	 */
	public synchronized void stopWaitting() {
		if (customProgressDialog != null) {
			customProgressDialog.dismiss();
			// Clearing the field makes the next startWaiting build a fresh dialog instead of
			// reusing a dismissed one.
			customProgressDialog = null;
		}
	}

	public synchronized void startAlert(String title, String content,
			boolean leftBtn, String leftStr,
			DialogInterface.OnClickListener leftBtnListener, boolean rightBtn,
			String rightStr, DialogInterface.OnClickListener rightBtnListener) {
		// Delegates with cancelable set to true, so the back key can close the dialog.
		startAlert(true, title, content, leftBtn, leftStr, leftBtnListener,
				rightBtn, rightStr, rightBtnListener);
	}

	/**
	 * 通用提示框
	 *
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param leftBtnListener
	 *            左按钮点击事件
	 */
	public synchronized void startAlert(boolean cancelable, String title,
			String content, boolean leftBtn, String leftStr,
			DialogInterface.OnClickListener leftBtnListener, boolean rightBtn,
			String rightStr, DialogInterface.OnClickListener rightBtnListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setCancelable(cancelable);
		builder.setMessage(content);
		// The left button fills the positive slot and the right button the negative slot. A button
		// whose flag is false is left out, so both false gives a dialog with no buttons.
		if (leftBtn) {
			builder.setPositiveButton(leftStr, leftBtnListener);
		}
		if (rightBtn) {
			builder.setNegativeButton(rightStr, rightBtnListener);
		}
		builder.create().show();
	}

	/**
	 * 显示警告列表
	 *
	 * @param title
	 *            标题
	 * @param itemsId
	 *            列表项ID
	 * @param listener
	 *            点击事件
	 */
	public synchronized void showDialogList(String title, int itemsId,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// itemsId is an array resource holding the list entries. The cancel listener does nothing
		// because an AlertDialog button dismisses the dialog on its own.
		builder.setItems(itemsId, listener).setNegativeButton(
				getString(ResourceUtil.getStringId(this, "newsbox_cancal")),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the focused view's window token, so nothing happens when
		// no view has focus.
		if (imm.isActive() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * These helpers look up resource ids by name through ResourceUtil rather than generated R
	 * constants; getText resolves the string id and then the string itself.
	 */
	public String getText(String resName) {
		return getString(getStringId(resName));
	}

	public View findView(String resName) {
		return findViewById(getId(resName));
	}

	public Bitmap getBitmap(String resName) {
		return BitmapFactory.decodeResource(this.getResources(),
				getDrawableId(resName));
	}

	public int getId(String resName) {
		return ResourceUtil.getId(this, resName);
	}

	public int getStringId(String resName) {
		return ResourceUtil.getStringId(this, resName);
	}

	public int getLayoutId(String resName) {
		return ResourceUtil.getLayoutId(this, resName);
	}

	public int getDrawableId(String resName) {
		return ResourceUtil.getDrawableId(this, resName);
	}

	public int getStyleId(String resName) {
		return ResourceUtil.getStyleId(this, resName);
	}

	public int getAnimId(String resName) {
		return ResourceUtil.getAnimId(this, resName);
	}

	public int getColorId(String resName) {
		return ResourceUtil.getColorId(this, resName);
	}

	protected void setBackground2state(View view, String normalName,
			String pressedName) {
		// Builds a selector drawable from the named images and passes the pressed drawable as both
		// of the last two arguments.
		view.setBackgroundDrawable(SelectorUtil.getSelectorDrawable(this,
				getDrawableId(normalName), getDrawableId(pressedName),
				getDrawableId(pressedName)));
	}

	/**
	 * Both showToast overloads go through CustomerToast with the short duration.
	 */
	protected void showToast(int stringId) {
		CustomerToast.showToast(this, stringId, Toast.LENGTH_SHORT);
	}

	protected void showToast(String str) {
		CustomerToast.showToast(this, str, Toast.LENGTH_SHORT);

	}
}
