package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hg.Framework.HGFrameworkActivity;
import com.hg.Framework.HGSensorAdapter;
import com.hg.Framework.HGWebAdapter;
import com.hg.sdk.GameProxy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

/** The engine's calls into the game shell, each made as the engine makes it, with the game's view up. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest
{
	/**
	 * Static, so it is shared by every test in the JVM. It is written from whatever thread prints,
	 * hence the lock in Tee.
	 */
	private static final ByteArrayOutputStream ENGINE = new ByteArrayOutputStream();

	/** Starts the game as the app does (resources already copied) and enters its view as the update screen's result does. */
	public static ActivityController<HGMainActivity> startGame()
	{
		standin.server.PlatformServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// Committed before buildActivity below, so the activity starts as if the resources under
		// res_intergrity were already in place.
		app.getSharedPreferences("res_intergrity", 0).edit().putInt("res_intergrity", 1).commit();
		// Registers an accelerometer with the shadow sensor manager so getDefaultSensor finds one;
		// the shake test relies on it.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<HGMainActivity> c = Robolectric.buildActivity(HGMainActivity.class).setup();
		HGFrameworkActivity.CanSystemExit = false;
		// The result the update screen would return. idle then runs what it posted, so the game
		// view exists when this method returns.
		c.get().onActivityResult(HGMainActivity.R_UpdateFinish, 0, null);
		idle();
		return c;
	}

	/** What the engine stand-in was told since the last call; waits up to 5 s for expected when it is not null. */
	public static String engine(String expected) throws InterruptedException
	{
		// Installed lazily and only once. A Tee already in place is kept, so no line is recorded
		// twice.
		if (!(System.err instanceof Tee))
			System.setErr(new Tee(System.err));
		// At most 250 waits of 20 ms, about 5 s. Each wait runs the main looper so posted engine
		// calls can print. With expected null there is no wait at all.
		for (int i = 0; i < 250 && expected != null && !ENGINE.toString().contains("[engine] " + expected); i++)
		{
			Thread.sleep(20);
			idle();
		}
		String log = ENGINE.toString();
		ENGINE.reset();
		if (expected != null)
			assertTrue(expected + " not in " + log, log.contains("[engine] " + expected));
		return log;
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of type in the tree. */
	public static <T extends View> T find(View v, Class<T> type)
	{
		// Depth first, parent before children. Returns null when no view in the tree matches.
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null)
				return t;
		}
		return null;
	}

	private static class Tee extends PrintStream
	{
		Tee(PrintStream out)
		{
			// Autoflush true flushes on every println, keeping console output in order with other
			// writers.
			super(out, true);
		}

		/**
		 * Only println(String) is captured, so engine lines count only when printed through it.
		 * Other print methods go to the console alone.
		 */
		@Override
		public void println(String line)
		{
			super.println(line);
			synchronized (ENGINE)
			{
				// getBytes() and ENGINE.toString() both use the platform default charset, so
				// non-ASCII text such as the clip text comes back intact.
				ENGINE.writeBytes((line + "\n").getBytes());
			}
		}
	}

	@Test
	public void touchesAndViewPauseReachTheEngine() throws Exception
	{
		ActivityController<HGMainActivity> c = startGame();
		View gl = c.get().getGLView();
		engine(null);
		long t = SystemClock.uptimeMillis();
		// As the assertions read it, a TouchEvent carries the pointer count, the MotionEvent
		// action code (ACTION_DOWN is 0, ACTION_MOVE is 2), then x and y per pointer. This
		// one-finger down at (100, 200) gives [1, 0, 100, 200].
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		engine("TouchEvent([1, 0, 100, 200])");
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 10; at[0].y = 20; at[1].x = 30; at[1].y = 40;
		// Two pointers with ids 0 and 1 at (10, 20) and (30, 40), sent as a MOVE.
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		engine("TouchEvent([2, 2, 10, 20, 30, 40])");
		// Pausing and stopping, and then restarting, each send an eight-value TouchEvent that
		// starts 0, 1 and differs only in its third value.
		c.pause().stop();
		engine("TouchEvent([0, 1, 0, 0, 0, 0, 0, 0])");
		c.restart();
		engine("TouchEvent([0, 1, 1, 0, 0, 0, 0, 0])");
	}

	@Test
	public void shakeReachesTheEngineAndStillnessDoesNot() throws Exception
	{
		ActivityController<HGMainActivity> c = startGame();
		SensorManager sm = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		engine(null);
		// A resting reading of about 9.8 on z alone sends nothing. The next reading adds −14.5 on
		// y and is reported.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0.3f, 0.2f, 9.8f }).build());
		assertFalse(engine(null).contains("OnTrigerYaoYiYao"));
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0.3f, -14.5f, 9.8f }).build());
		assertTrue(engine(null).contains("OnTrigerYaoYiYao()"));
		// Counting first lets the checks below measure only what Start adds.
		int listeners = shadowOf(sm).getListeners().size();
		assertTrue(HGSensorAdapter.sharedInstance().Start());
		assertEquals(listeners + 1, shadowOf(sm).getListeners().size());
		// the engine's second Start replaces its first listener
		assertTrue(HGSensorAdapter.sharedInstance().Start());
		assertEquals(listeners + 1, shadowOf(sm).getListeners().size());
	}

	@Test
	public void webDialogShowsThePageAndComesBack()
	{
		HGMainActivity main = startGame().get();
		// Opening a page shows a dialog whose WebView has the title text as its first sibling, and
		// the page loads the given URL.
		HGWebAdapter.sharedInstance().openWeb(standin.server.PlatformServer.BASE + "/web/help", "帮助");
		ShadowDialog dlg = shadowOf(ShadowDialog.getLatestDialog());
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		WebView page = find(root, WebView.class);
		assertEquals("帮助", ((TextView) ((ViewGroup) page.getParent()).getChildAt(0)).getText().toString());
		assertEquals(standin.server.PlatformServer.BASE + "/web/help", shadowOf(page).getLastLoadedUrl());
		HGWebAdapter.sharedInstance().openWeb("", "none");
		assertSame(dlg, shadowOf(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().dismiss();
		HGWebAdapter.sharedInstance().showWeb();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		HGWebAdapter.sharedInstance().openLocalWeb("notice.html", "公告");
		root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotSame(dlg, shadowOf(ShadowDialog.getLatestDialog()));
		assertEquals("file://" + HGMainActivity.GetResPath() + "/notice.html", shadowOf(find(root, WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void clipboardAndWifiCalls() throws Exception
	{
		HGMainActivity main = startGame().get();
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		engine(null);
		// An empty clip sends nothing to the engine. A non-empty one is passed through as
		// SetClipText.
		clip.setPrimaryClip(ClipData.newPlainText("t", ""));
		main.getClipBoardText();
		assertFalse(engine(null).contains("SetClipText"));
		clip.setPrimaryClip(ClipData.newPlainText("t", "公会123"));
		main.getClipBoardText();
		engine("SetClipText(公会123)");

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi connected, CheckWifi posts command 2003 with 0. When disconnected, it shows
		// an alert with strWifiNot instead and posts nothing.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		main.CheckWifi();
		engine("PostCmd(2003, 0)");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.CheckWifi();
		// Polls up to 250 × 20 ms, about 5 s, checking whether the latest alert is still the one
		// from before the call.
		for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == before; i++)
			Thread.sleep(20);
		AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.strWifiNot, shadowOf(wifi).getMessage().toString());
		assertFalse(engine(null).contains("PostCmd(2003"));
	}

	/** The device's memory figures, which the host has none of, for the game's process. */
	@Implements(ActivityManager.class)
	public static class DeviceMemory extends ShadowActivityManager
	{
		/**
		 * Reports the first pid passed in as the Dalvik PSS and leaves the other figures at 0, so
		 * the text shows which process was asked about.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids)
		{
			Debug.MemoryInfo m = new Debug.MemoryInfo();
			m.dalvikPss = pids[0];
			return new Debug.MemoryInfo[] { m };
		}
	}

	@Test
	@Config(shadows = DeviceMemory.class)
	public void memoryTextIsTheGameProcesssFigures()
	{
		HGMainActivity main = startGame().get();
		ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 524288000 bytes is 500 × 1024 × 1024, which the text shows as LeftMem:500.00M.
		mi.availMem = 524288000L;
		shadowOf(am).setMemoryInfo(mi);
		List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		procs.add(new ActivityManager.RunningAppProcessInfo("other", 7, null));
		// The second entry, with pid 4242. Pss:4242KB in the expected text shows this process was
		// queried, not the first one in the list.
		procs.add(new ActivityManager.RunningAppProcessInfo("com.zenrario.hl", 4242, null));
		shadowOf(am).setProcesses(procs);
		assertEquals("Rss:0KB Pss:4242KB USS:0KB\nLeftMem:500.00M", main.getDisplayBriefMemory());
	}

	@Test
	public void ownExitDialogCancelsOrExits() throws Exception
	{
		HGMainActivity main = startGame().get();
		main.ShowMyExit();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.strappexitgame, shadowOf(exit).getMessage().toString());
		// Negative dismisses the dialog and leaves the activity running. Positive, below, posts
		// command 2002, starts the service with id 999 and finishes the activity.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		main.ShowMyExit();
		engine(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		engine("PostCmd(2002, 0)");
		assertEquals(999, shadowOf(main).getNextStartedService().getIntExtra("id", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedStateGoesToTheSdk() throws Exception
	{
		ActivityController<HGMainActivity> c = startGame();
		Bundle out = new Bundle();
		c.saveInstanceState(out);
		// mSDK is private, so it is read by reflection. The assertion checks that the SDK object
		// was given the very Bundle passed to saveInstanceState.
		Field sdk = GameProxy.class.getDeclaredField("mSDK");
		sdk.setAccessible(true);
		assertSame(out, ((com.hg.sdksupport.SDKAn_Obj) sdk.get(GameProxy.getInstance())).getOutBundle());
	}
}
