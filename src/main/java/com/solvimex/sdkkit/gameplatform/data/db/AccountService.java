package com.solvimex.sdkkit.gameplatform.data.db;

import android.content.Context;

public class AccountService {

	private AccountDao accDao;
	private Context context;
	
	
	public AccountService(Context context) {
		super();
		this.context = context;
		accDao = new AccountDao(context);
	}

	/**
	 * 添加账号
	 * 
	 * @param acc
	 * @param psw
	 */
	public void addContact(String acc, String psw) {

		accDao.save(acc, psw);
	}

	/**
	 * 删除账号
	 * 
	 * @param orderid
	 */
	public void delContact(String orderid) {
		accDao.delete(orderid);
	}

	/**
	 * 更新账号密码
	 * 
	 * @param acc
	 * @param psw
	 */
	public void updateContact(String acc, String psw) {

		accDao.update(acc, psw);

	}

	/**
	 * 根据uid查找密码
	 * 
	 * @param uid
	 * @return 密码，找不到时为null
	 */
	public String findPswByUid(String uid) {

		return accDao.find(uid);
	}

}
