/*
 * Opens the SQLite database holding the gw_accls account table, at schema version 1. The path is
 * fixed once per process by static code: a file in a gameplatform folder on external storage when
 * that storage is mounted, otherwise a bare file name, which the platform places in the app's own
 * database directory.
 */
package com.solvimex.sdkkit.gameplatform.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class DBOpenHelper extends SQLiteOpenHelper {
	
    /**
     * sd卡数据库平台文件夹
     */
    public static String DB_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "gameplatform";

    /**
     * 数据库名称
     */
    public static String mDbName = DB_DIR + File.separator + "accls.db";
    

	public DBOpenHelper(Context context) {
		super(context, mDbName, null, 1);
	}

	static {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mDbName = "accls.db";
        } else {
            File dirFile = new File(DB_DIR);
            if (!dirFile.exists())
                dirFile.mkdirs();
        }
    }
	
	/**
	 * 当第一次使用数据库时，会调用这个方法 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when the database has no schema yet; gw_acc has no unique constraint, so
		// repeated saves add rows.
		String sql = "create table gw_accls("
				+ "id integer primary key autoincrement,"
				+ "gw_acc varchar," + "gw_psw varchar)";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
