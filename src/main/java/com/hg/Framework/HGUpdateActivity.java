package com.hg.Framework;

import android.app.Activity;
import android.content.Context;

/**
 * The older update screen. Nothing starts it; the framework only records its main context here.
 */
public class HGUpdateActivity extends Activity
{
	public static Context MainContext;
}
