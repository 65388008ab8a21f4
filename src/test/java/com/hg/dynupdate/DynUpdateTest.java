/*
 * Tests DYNUpdate's smart update end to end against PlatformServer. PublishUpdate sets the
 * server's offer: a version, a forced flag, a full package and optional patches keyed by version.
 * SetUp publishes version 1, writes a 5000-byte installed package, points the app's sourceDir at
 * it and registers ample free space for the DYNUpdate directory. Each test starts an update, then
 * polls with short sleeps and idle until a listener event, the notice dialog or an install intent
 * appears. A completed install reports no event, while no update, query failure and lack of space
 * each report a code.
 */
package com.hg.dynupdate;

import static com.hg.game.ShellJobsTest.engine;
import static com.hg.game.ShellJobsTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.hg.Framework.DynamicActivityId;
import com.hg.game.HGMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import standin.server.PlatformServer;

/** The smart update against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DynUpdateTest
{
	/**
	 * A synchronized list, since the polling loops read it while the listener adds codes to it.
	 */
	private final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
	private Activity activity;
	private String dir;

	@Before
	public void setUp() throws Exception
	{
		// NoNewerVersionReportsNoUpdate shows that version 1 counts as no newer than the app.
		PlatformServer.start().publishUpdate(1, false, null, null);
		activity = Robolectric.setupActivity(Activity.class);
		HGMainActivity.mMainActivity = activity;
		// as HGMainActivity.smartUpdate, before DYNUpdate.init
		System.loadLibrary("HotGameSDK");
		dir = activity.getFilesDir().getPath();
		// the installed package, which a patch update starts from
		File installed = new File(dir, "installed.apk");
		// A patch update starts from these bytes, and the patch test expects the new package to
		// equal them.
		Files.write(installed.toPath(), bytes(5000, 1));
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.sourceDir = installed.getPath();
		// Ample free space, so storage checks pass until updateTypeAndStorageRules shrinks it.
		ShadowStatFs.registerStats(dir + "/DYNUpdate/", 100000, 100000, 100000);
	}

	private void update(String url)
	{
		DYNUpdate.getInstance().init(activity, dir, url, new DYNUpdateListener() {
			@Override
			public void OnSmartUpdate(DYNUpdateEvent ev) {
				events.add(ev.getCode());
			}
		});
		DYNUpdate.getInstance().start();
	}

	private static byte[] bytes(int n, int seed)
	{
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 31 + seed);
		return b;
	}

	/** Runs the update to its notice dialog and takes the update. */
	private Dialog accept() throws Exception
	{
		update(PlatformServer.BASE + "/update");
		// Up to 250 rounds of 20 ms, about five seconds, running main-thread work each round,
		// until the notice dialog appears.
		for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
		{
			Thread.sleep(20);
			idle();
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After accepting, the latest dialog is the download progress dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the install of the new package, and returns its file. */
	private File installed() throws Exception
	{
		Intent install = null;
		// Up to 500 rounds of 20 ms, about ten seconds, waiting for the install intent.
		for (int i = 0; i < 500 && install == null; i++)
		{
			Thread.sleep(20);
			idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Starting the install also finishes the activity.
		assertTrue(activity.isFinishing());
		return new File(install.getData().getPath());
	}

	private void awaitEvent() throws Exception
	{
		for (int i = 0; i < 250 && events.isEmpty(); i++)
		{
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void noNewerVersionReportsNoUpdate() throws Exception
	{
		update(PlatformServer.BASE + "/update");
		awaitEvent();
		assertEquals(Arrays.asList(1), events);
	}

	@Test
	public void failedQueryReportsAnError() throws Exception
	{
		// The query goes to a port with no server, and that failure gives event 3.
		update("http://127.0.0.1:1/update");
		awaitEvent();
		assertEquals(Arrays.asList(3), events);
	}

	@Test
	public void fullUpdateDownloadsWithProgressAndInstalls() throws Exception
	{
		byte[] full = bytes(60000, 7);
		PlatformServer.start().publishUpdate(2, false, full, null);
		Dialog progress = accept();
		File apk = installed();
		assertEquals(dir + "/DYNUpdate/new.apk", apk.getPath());
		assertArrayEquals(full, Files.readAllBytes(apk.toPath()));
		TextView size = progress.findViewById(DynamicActivityId.Query(activity, "update_size", "id"));
		TextView percent = progress.findViewById(DynamicActivityId.Query(activity, "update_percent", "id"));
		// 60000 bytes / 1024 = 58.59 KB, shown as both the downloaded and the total size once the
		// download ends.
		assertEquals(String.format(activity.getString(DynamicActivityId.Query(activity, "soft_update_down_size", "string")),
				"58.59 KB", "58.59 KB"), size.getText().toString());
		assertEquals("100%", percent.getText().toString());
		// A completed install reports no listener event.
		assertTrue(events.isEmpty());
	}

	@Test
	public void patchUpdateJoinsThePatchesInVersionOrder() throws Exception
	{
		File old = new File(dir, "installed.apk");
		Map<Integer, byte[]> patches = new TreeMap<Integer, byte[]>();
		patches.put(3, bytes(2000, 3));
		patches.put(2, bytes(1000, 2));
		// The patches total 1000 + 2000 = 3000 bytes against a 100000-byte full package, which is
		// 3 %, so the patch route is taken.
		PlatformServer.start().publishUpdate(3, false, bytes(100000, 9), patches);
		engine(null);
		accept();
		File apk = installed();
		String p = dir + "/DYNUpdate/";
		// Each patch is applied in version order: 0.apk with patch 2 makes 1.apk, then 1.apk with
		// patch 3 makes 2.apk. The index check requires the version-2 step to be logged first.
		String log = engine("CreateNewAPK(" + p + "1.apk, " + p + "3, " + p + "2.apk)");
		assertTrue(log, log.indexOf("CreateNewAPK(" + p + "0.apk, " + p + "2, " + p + "1.apk)") >= 0
				&& log.indexOf(p + "0.apk") < log.indexOf(p + "1.apk, "));
		assertArrayEquals(patches.get(2), Files.readAllBytes(new File(p + "2").toPath()));
		assertArrayEquals(patches.get(3), Files.readAllBytes(new File(p + "3").toPath()));
		// The package handed to the installer must equal the old installed file byte for byte.
		assertArrayEquals(Files.readAllBytes(old.toPath()), Files.readAllBytes(apk.toPath()));
		// Once the install starts, the last built file no longer exists under the name 2.apk.
		assertFalse(new File(p + "2.apk").exists());
	}

	@Test
	public void updateTypeAndStorageRules() throws Exception
	{
		// patches of 80 % of the full package or more: the full package is taken
		Map<Integer, byte[]> patches = new TreeMap<Integer, byte[]>();
		patches.put(2, bytes(5000, 2));
		patches.put(3, bytes(3000, 3));
		// 5000 + 3000 = 8000 bytes of patches against a 10000-byte package is exactly 80 %, so the
		// full package is downloaded.
		PlatformServer.start().publishUpdate(3, false, bytes(10000, 9), patches);
		accept();
		assertEquals(10000, installed().length());
		// Taking the full package means no patch file is fetched.
		assertFalse(new File(dir + "/DYNUpdate/2").exists());

		// no room for the package: event 6, or 5 when the update is forced
		ShadowStatFs.registerStats(dir + "/DYNUpdate/", 100, 2, 2);
		// Each pass republishes version 2 with a 60000-byte package and reruns the query with that
		// forced flag.
		for (boolean must : new boolean[] { false, true })
		{
			events.clear();
			PlatformServer.start().publishUpdate(2, must, bytes(60000, 7), null);
			update(PlatformServer.BASE + "/update");
			awaitEvent();
			assertEquals(Arrays.asList(must ? 5 : 6), events);
		}

		List<Patch> order = new ArrayList<Patch>();
		for (int v : new int[] { 5, 3, 4 })
		{
			Patch patch = new Patch();
			patch.setVersion(v);
			order.add(patch);
		}
		// Patch sorts by version ascending, so 5, 3, 4 becomes 3, 4, 5.
		Collections.sort(order);
		assertEquals(3, order.get(0).getVersion());
		assertEquals(5, order.get(2).getVersion());
	}
}
