/*
 * Stores account and password pairs in the gw_accls table that DBOpenHelper creates: insert,
 * delete by account, replace the password for an account, and look up a password. Each method
 * builds its own helper, opens the database, runs one statement and closes it before returning, so
 * calls share no open connection.
 */
package com.solvimex.sdkkit.gameplatform.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AccountDao {

	private Context context;

	public AccountDao(Context context) {
		super();
		this.context = context;
	}
	
	
	public void save(String acc, String psw) {

		DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		String sql = "insert into gw_accls (gw_acc, gw_psw) values(?,?)";

		Object[] params = new Object[] { acc, psw };
		db.execSQL(sql, params);
		db.close();
	}

	public void delete(String acc) {

		DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		String sql = "delete from gw_accls where gw_acc=?";

		Object[] params = new Object[] { acc };
		db.execSQL(sql, params);
		db.close();
	}

	public void update(String acc, String psw) {

		DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		String sql = "update gw_accls set gw_psw=? where gw_acc=?";

		// Values bind in placeholder order, so the password comes first and the account second.
		Object[] params = new Object[] { psw, acc };
		db.execSQL(sql, params);
		db.close();
	}

	public String find(String acc) {

		String psw = null;
		DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		String sql = "select * from gw_accls where gw_acc=?";

		String[] params = new String[] { acc };

		Cursor cursor = db.rawQuery(sql, params);
		// Only the first matching row is read; save allows duplicate accounts, and no match leaves
		// the result null.
		if (cursor.moveToFirst()) {
			int pswIndex = cursor.getColumnIndex("gw_psw");
			psw = cursor.getString(pswIndex);
		}
		cursor.close();
		db.close();

		return psw;
	}
	

}
