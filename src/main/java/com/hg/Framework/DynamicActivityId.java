package com.hg.Framework;

import android.content.Context;

import com.hg.game.HGMainActivity;

import java.lang.reflect.Field;

/**
 * Finds resources by name against the app's package. The ids in strid and id are filled at run time
 * by InitActivityID: strid.str_X holds string X, id.Y holds view id Y.
 */
public class DynamicActivityId
{
	public static class strid
	{
		public static int str_appexitgametitle;
		public static int str_appexitgame;
		public static int str_appexitok;
		public static int str_appexitcancel;
		public static int str_wifinot;
		public static int str_update_checkversion;
		public static int str_update_getserverlist;
		public static int str_update_downloadprocess;
		public static int str_update_5p;
		public static int str_update_20p;
		public static int str_update_40p;
		public static int str_update_45p;
		public static int str_update_65p;
		public static int str_update_85p;
		public static int str_update_90p;
		public static int str_update_biger90p;
		public static int str_update_getnewestdownload;
		public static int str_update_getannouncement;
		public static int str_update_getfailed;
		public static int str_update_outdlg_title;
		public static int str_update_outdlg_cancle;
		public static int str_update_outdlg_btn_confirm;
		public static int str_update_outdlg_btn_cancle;
	}
	
	public static class id
	{
		public static int cp_startupdatetextView1;
	}
	
	/**
	 * Returns the id of resource name of the given type ("layout", "id", "string", ...), or 0 when
	 * the package has none.
	 */
	public static int Query(Context ctx, String name, String type)
	{
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
	
	/**
	 * Query against the game's main activity, which is set before the first call.
	 */
	public static int MainQuery(String name, String type)
	{
		return Query(HGMainActivity.mMainActivity, name, type);
	}
	
	public static void InitActivityID(Context ctx)
	{
		try
		{
			for (Field f : strid.class.getFields())
			{
				f.setInt(null, Query(ctx, f.getName().substring("str_".length()), "string"));
			}
			for (Field f : id.class.getFields())
			{
				f.setInt(null, Query(ctx, f.getName(), "id"));
			}
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
}
