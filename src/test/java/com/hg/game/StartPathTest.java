/*
 * Drives the game's start path under Robolectric: the launch screen, the first-run copy of the
 * resource packs from assets, the update screen and the sizing of the game view. Each test begins
 * with newProcess, which starts the PlatformServer and clears the static once-per-process flags. A
 * test can call it again part-way through to act as a restart of the app. The helpers pass from
 * screen to screen as the system would: open builds the intent taken from the shadow of the
 * activity that sent it, and runUntilFinished pumps the main looper while background work runs.
 */
package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.Framework.CopyResFilesActivity;
import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest
{
	private Context app;

	@Before
	public void newProcess()
	{
		standin.server.PlatformServer.start();
		app = RuntimeEnvironment.getApplication();
		// each test is a new process: the once-per-process flags start unset
		try
		{
			for (String name : new String[] { "s_bExtract", "s_bUpdate" })
			{
				// getDeclaredField with setAccessible reaches each flag whatever its access, and
				// f.set(null, ...) works because the flags are static.
				Field f = HGFrameworkActivity.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, false);
			}
		}
		catch (ReflectiveOperationException e)
		{
			// A renamed or missing flag fails the test at setup, rather than leaving a flag set by
			// an earlier test.
			throw new AssertionError(e);
		}
		HGFrameworkActivity.CanSystemExit = false;
	}

	private String string(String name)
	{
		// Resource ids are looked up by name through DynamicActivityId.Query, so the expected
		// texts come from the same string resources the screens use, not from literals.
		return app.getString(DynamicActivityId.Query(app, name, "string"));
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent)
	{
		// Checks the intent's target first, so a wrong next screen fails with both class names
		// instead of building the wrong activity.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	// Runs the activity's background work until it finishes.
	private static void runUntilFinished(Activity a) throws InterruptedException
	{
		// At most 500 rounds of a 10 ms sleep, about five seconds of real time. The sleep lets the
		// worker thread run, and idle then runs whatever it posted to the main looper.
		for (int i = 0; i < 500 && !a.isFinishing(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Also reached when the rounds run out, so an activity that never finishes fails here.
		assertTrue(a.isFinishing());
	}

	// A start after the packs were copied: the game starts and opens the update screen.
	private HGMainActivity startInstalled()
	{
		// Marks the packs as copied, so HGMainActivity goes on to the update screen instead of the
		// copy screen.
		app.getSharedPreferences(HGFrameworkActivity.STR_RES_RES_INTEGRITY, Context.MODE_PRIVATE).edit()
				.putInt(HGFrameworkActivity.STR_RES_RES_INTEGRITY, 1).commit();
		return Robolectric.buildActivity(HGMainActivity.class).setup().get();
	}

	private StartGameUpdateActivity openUpdate(HGMainActivity main)
	{
		// The update screen must be started for a result under R_UpdateFinish; any other request
		// code fails here.
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(HGMainActivity.R_UpdateFinish, next.requestCode);
		return open(StartGameUpdateActivity.class, next.intent);
	}

	/**
	 * Copies the three packs from assets/resources into dest. Files.copy without REPLACE_EXISTING
	 * throws if a pack already exists, so call this once per directory in a test.
	 */
	private void copyPacks(File dest) throws Exception
	{
		dest.mkdirs();
		for (String p : new String[] { "image.hpd", "model.hpd", "effect.hpd" })
		{
			Files.copy(app.getAssets().open("resources/" + p), new File(dest, p).toPath());
		}
	}

	@Test
	public void launchScreenShowsLogoRequestsShortcutOnceAndOpensMain()
	{
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		ImageView logo = (ImageView) launch.findViewById(DynamicActivityId.Query(launch, "launchImageBg", "id"));
		assertNotNull(logo.getDrawable());
		// A second launch screen is built on purpose: the shortcut broadcast must still be counted
		// once, with first_createshortcut already set by the first one.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		int shortcuts = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			// Only install-shortcut broadcasts are counted; any other broadcast the app sends is
			// ignored.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
			{
				shortcuts++;
				assertEquals(string("hg_hl_app_name"), i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, shortcuts);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(launch).getBoolean("first_createshortcut", false));

		View frame = launch.findViewById(DynamicActivityId.Query(launch, "frame", "id"));
		// Calling onAnimationEnd directly plays the end of the frame's animation, which must start
		// HGMainActivity and finish the launch screen.
		launch.onAnimationEnd(frame.getAnimation());
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(HGMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());
	}

	@Test
	public void newInstallCopiesPacksOnceThenStartsGame() throws Exception
	{
		// With no integrity value stored, the first main activity hands off to the copy screen and
		// finishes at once.
		HGMainActivity first = Robolectric.buildActivity(HGMainActivity.class).setup().get();
		assertTrue(first.isFinishing());
		Intent copyIntent = shadowOf(first).getNextStartedActivity();
		String dest = copyIntent.getStringExtra("destResPath");
		assertEquals(HGMainActivity.GetResPath(), dest);
		CopyResFilesActivity copy = open(CopyResFilesActivity.class, copyIntent);
		runUntilFinished(copy);
		for (String p : new String[] { "image.hpd", "model.hpd", "effect.hpd" })
		{
			assertTrue(p, new File(dest, p).isFile());
		}
		TextView percent = (TextView) copy.findViewById(DynamicActivityId.Query(copy, "detailPercentNew", "id"));
		// The label must equal the copypercent string formatted with 100.
		assertEquals(app.getString(DynamicActivityId.Query(app, "copypercent", "string"), 100), percent.getText().toString());
		// The copy records 1 under res_intergrity, read here by its literal name.
		assertEquals(1, app.getSharedPreferences("res_intergrity", 0).getInt("res_intergrity", 0));

		// the copy screen starts the main activity again, which now starts the game
		HGMainActivity second = open(HGMainActivity.class, shadowOf(copy).getNextStartedActivity());
		assertFalse(second.isFinishing());
		assertNotNull(openUpdate(second));

		// next start of the app: nothing is copied
		newProcess();
		// newProcess clears the flags but not the preferences or files, so this start sees the
		// stored value and goes straight to the update screen.
		HGMainActivity next = Robolectric.buildActivity(HGMainActivity.class).setup().get();
		assertFalse(next.isFinishing());
		assertEquals(StartGameUpdateActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedCopyTellsUserAndKeepsNoVersion() throws Exception
	{
		// A plain file named res sits where the copy expects a directory, so the copy cannot write
		// the packs into it.
		File notADir = new File(app.getFilesDir(), "res");
		assertTrue(notADir.createNewFile());
		// Maincls is static, so it is set before the copy screen is built.
		CopyResFilesActivity.Maincls = HGMainActivity.class;
		Intent intent = new Intent(app, CopyResFilesActivity.class).putExtra("srcResPath", "resources")
				.putExtra("destResPath", notADir.getPath()).putExtra("nCurVer", 1);
		CopyResFilesActivity copy = open(CopyResFilesActivity.class, intent);
		// Polls like runUntilFinished, but until a dialog appears rather than until the screen
		// finishes.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(string("copyfilesalert"), shadowOf(alert).getMessage().toString());
		// The key is absent, not 0, and no next screen was started.
		assertFalse(app.getSharedPreferences("res_intergrity", 0).contains("res_intergrity"));
		assertNull(shadowOf(copy).getNextStartedActivity());
	}

	@Test
	public void updateScreenShowsProgressAndReturns1800() throws Exception
	{
		HGMainActivity main = startInstalled();
		copyPacks(new File(HGMainActivity.GetResPath()));
		StartGameUpdateActivity update = openUpdate(main);
		TextView status = (TextView) update.findViewById(DynamicActivityId.Query(update, "cp_startupdatetextView1", "id"));
		TextView progress = (TextView) update.findViewById(DynamicActivityId.Query(update, "detailPercentNew", "id"));

		// the engine reports its update steps through the main activity
		main.UpdateWaittingNotify(2, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string("update_checkversion"), status.getText().toString());
		// Step 4 carries the total and done byte counts: 900000 shows as 900.00KB and 2000000 as
		// 2.00MB, so the units step by 1000, not 1024. The looper is idled after each notify so
		// that any view change posted to the main thread is applied before the texts are read.
		main.UpdateWaittingNotify(4, 2000000, 900000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string("update_downloadprocess") + "900.00KB/2.00MB", progress.getText().toString());
		assertEquals(string("update_45p"), status.getText().toString());

		// Moves the looper clock three seconds for delayed posts, then waits for the screen to
		// finish before its result code is checked.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		runUntilFinished(update);
		assertEquals(HGMainActivity.R_UpdateFinish, shadowOf(update).getResultCode());
	}

	@Test
	public void gameViewScalesByHeightOnWideAndByWidthOnNarrowScreens()
	{
		// Each case is screen width, screen height, expected view width, expected view height, and
		// the expected sizes keep a 3:2 ratio. For 2400×1080 the height fits: 1080 × 1.5 = 1620.
		// For 1024×768 the width fits: 1024 / 1.5 = 682.67, and the expected height is 682.
		int[][] cases = { { 2400, 1080, 1620, 1080 }, { 1024, 768, 1024, 682 } };
		for (int[] c : cases)
		{
			newProcess();
			// The screen is given in dp at mdpi, where one dp is one pixel, so the expected sizes
			// are in pixels too.
			RuntimeEnvironment.setQualifiers("w" + c[0] + "dp-h" + c[1] + "dp-land-mdpi");
			HGMainActivity main = startInstalled();
			// Delivers the update result straight to the main activity, with result code 1800, so
			// the game view is made without running the update screen.
			main.onActivityResult(HGMainActivity.R_UpdateFinish, 1800, null);
			View gl = main.getGLView();
			assertEquals(c[2], gl.getLayoutParams().width);
			assertEquals(c[3], gl.getLayoutParams().height);
			assertTrue(main.bStart);
		}
	}

	@Test
	public void lostPackIsCopiedAgainFromAssets() throws Exception
	{
		HGMainActivity main = startInstalled();
		File dest = new File(HGMainActivity.GetResPath());
		copyPacks(dest);
		File model = new File(dest, "model.hpd");
		// Only model.hpd goes missing, so the update screen must find the loss and copy that one
		// pack back.
		assertTrue(model.delete());
		StartGameUpdateActivity update = openUpdate(main);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		runUntilFinished(update);
		TextView status = (TextView) update.findViewById(DynamicActivityId.Query(update, "cp_startupdatetextView1", "id"));
		// The status shows update_getfailed even though the pack is restored.
		assertEquals(string("update_getfailed"), status.getText().toString());
		assertTrue(model.isFile());
		// The restored length is compared with available() on a freshly opened asset stream, which
		// is taken here as the asset's full size.
		assertEquals(app.getAssets().open("resources/model.hpd").available(), model.length());
	}
}
