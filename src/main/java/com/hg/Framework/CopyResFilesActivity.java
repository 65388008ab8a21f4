/*
 * Copies a folder of bundled assets to storage on a background thread, posting each progress step
 * and the final result to the UI thread, because the views and the closing dialog must be touched
 * there. ListAssets walks the asset tree first, so the file count is known before any copy and the
 * percent can be computed. Any IOException stops the whole copy and reports failure. If the folder
 * holds no files, the loop never runs and the copy counts as a success.
 */
package com.hg.Framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the resource packs from the assets folder srcResPath to destResPath, showing the progress,
 * stores the version nCurVer under res_intergrity, then starts the main activity again.
 */
public class CopyResFilesActivity extends Activity
{
	public static Context MainContext;
	/**
	 * Activity class started once the copy succeeds; a fresh instance is launched and this screen
	 * finishes.
	 */
	public static Class<?> Maincls;
	
	/**
	 * Both text views are set in onCreate and then changed only on the UI thread by ShowProgress.
	 */
	private TextView mText = null;
	private TextView mPercentText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(DynamicActivityId.Query(this, "startgame_update", "layout"));
		mText = (TextView) findViewById(DynamicActivityId.Query(this, "cp_startupdatetextView1", "id"));
		mPercentText = (TextView) findViewById(DynamicActivityId.Query(this, "detailPercentNew", "id"));
		mText.setText(DynamicActivityId.Query(this, "copyfirstlogin", "string"));
		
		final Intent intent = getIntent();
		final String srcResPath = intent.getStringExtra("srcResPath");
		final String destResPath = intent.getStringExtra("destResPath");
		// Defaults to 0 when the intent carries no version.
		final int nCurVer = intent.getIntExtra("nCurVer", 0);
		// The copy runs off the UI thread; its boolean result is handed back through
		// runOnUiThread, since CopyEnd builds a dialog or starts an activity.
		new Thread("copyres")
		{
			@Override
			public void run()
			{
				final boolean bOk = CopyFiles(srcResPath, destResPath);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						CopyEnd(bOk, nCurVer);
					}
				});
			}
		}.start();
	}
	
	private boolean CopyFiles(String srcResPath, String destResPath)
	{
		try
		{
			List<String> files = new ArrayList<String>();
			ListAssets(getAssets(), srcResPath, "", files);
			// One 50 KB buffer is reused for every file.
			byte[] buff = new byte[1024 * 50];
			for (int i = 0; i < files.size(); i++)
			{
				File destFile = new File(destResPath, files.get(i));
				// Nested asset paths such as "a/b/c" need their parent folders created before
				// FileOutputStream can open the target.
				destFile.getParentFile().mkdirs();
				// Both streams close even when a read or write throws; the exception still reaches
				// the outer catch, which abandons the remaining files but keeps those already
				// written.
				try (InputStream in = getAssets().open(srcResPath + "/" + files.get(i));
						OutputStream out = new FileOutputStream(destFile))
				{
					int c;
					while ((c = in.read(buff)) != -1)
					{
						out.write(buff, 0, c);
					}
				}
				// Counts completed files; with 3 files the steps are 33, 66 and 100.
				final int percent = (i + 1) * 100 / files.size();
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						ShowProgress(percent);
					}
				});
			}
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	// Collects the files under assets/root/rel, relative to root; a name that lists nothing is a file.
	private static void ListAssets(AssetManager am, String root, String rel, List<String> files) throws IOException
	{
		// At the top level rel is empty, so the root itself is listed.
		String[] names = am.list(rel.isEmpty() ? root : root + "/" + rel);
		for (String name : names)
		{
			String path = rel.isEmpty() ? name : rel + "/" + name;
			String[] sub = am.list(root + "/" + path);
			if (sub == null || sub.length == 0)
			{
				files.add(path);
			}
			else
			{
				ListAssets(am, root, path, files);
			}
		}
	}
	
	private void ShowProgress(int percent)
	{
		String tip;
		// Maps the percent to a text tier: 33 falls in the 40 tier, 66 in the 85 tier and 100 in
		// the last one.
		if (percent <= 5) tip = "copyfile_5p";
		else if (percent <= 20) tip = "copyfile_20p";
		else if (percent <= 40) tip = "copyfile_40p";
		else if (percent <= 45) tip = "copyfile_45p";
		else if (percent <= 65) tip = "copyfile_65p";
		else if (percent <= 85) tip = "copyfile_85p";
		else if (percent <= 90) tip = "copyfile_90p";
		else tip = "copyfile_biger90p";
		mText.setText(DynamicActivityId.Query(this, tip, "string"));
		// The copypercent string serves as a format pattern that takes the percent as its
		// argument.
		mPercentText.setText(getString(DynamicActivityId.Query(this, "copypercent", "string"), percent));
	}
	
	private void CopyEnd(boolean bOk, int nCurVer)
	{
		if (!bOk)
		{
			// the version is not stored, so the next start copies again
			new AlertDialog.Builder(this)
				.setMessage(DynamicActivityId.Query(this, "copyfilesalert", "string"))
				.setCancelable(false)
				.setPositiveButton(DynamicActivityId.Query(this, "appexitok", "string"),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						}).show();
			return;
		}
		// The preference file and the key share one name; commit writes synchronously, so the
		// version is stored before the main activity starts again and reads it.
		getSharedPreferences(HGFrameworkActivity.STR_RES_RES_INTEGRITY, Activity.MODE_PRIVATE).edit()
			.putInt(HGFrameworkActivity.STR_RES_RES_INTEGRITY, nCurVer).commit();
		startActivity(new Intent(this, Maincls));
		finish();
	}
}
