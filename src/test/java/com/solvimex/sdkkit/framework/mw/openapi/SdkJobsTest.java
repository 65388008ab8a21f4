/*
 * Drives the SDK's game-facing jobs through GameProxy on the game activity that SdkScreenTest
 * starts before each test. It checks them by the "name status" strings the base records from the
 * middleware callback, and by the shadowed activity, dialog and log state. Startup has already
 * waited for initCallBack 1 before any test body runs. Logout and the back key act on the game
 * activity. Role data is set with setExtraData, sent with TakeAction and read back from the
 * reports the test server recorded.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.hg.sdk.GameProxy;
import com.solvimex.sdkkit.gameplatform.SdkScreenTest;
import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;

/** The SDK's jobs as the game starts them: start, logout, exit and role data. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends SdkScreenTest {

	/**
	 * Shortcut over the base's waitFor. It idles the main looper until the exact "name status"
	 * string is among the recorded calls, and fails after the base's 500 rounds of about 20 ms.
	 */
	private void waitFor(String call) {
		waitFor(() -> calls.contains(call));
	}

	@Test
	public void startInitsThePlatform() throws Exception {
		// startGame already waited for this entry, so it holds on arrival; the test adds the
		// service phone check.
		assertTrue(calls.contains("initCallBack 1"));
		// SERVICE_TEL is asked only after SYS_NET succeeded
		assertNotNull(GWGlobalData.getInstance().kefuTel);
		assertFalse(GWGlobalData.getInstance().kefuTel.isEmpty());
	}

	@Test
	public void logoutReportsAndOpensTheLoginScreen() throws Exception {
		GameProxy.getInstance().logout(game, "test");
		waitFor("logoutCallBack 1");
		// Logout leaves the game's user in state 3, where a finished login leaves it at 0.
		assertEquals(3, gameUser().getState());
		// getNextStartedActivity pops the intent from the shadow's queue, so this sees the screen
		// logout opened.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(MyFragmentActivity.class.getName(), next.getComponent().getClassName());
	}

	private AlertDialog pressBack() {
		// Clears the shadow's latest dialog so the check below cannot pick up a dialog left from
		// an earlier press.
		ShadowAlertDialog.reset();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The dialog is shown from posted work, so the looper must run before the latest dialog is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// Back only shows the exit dialog: the game stays
		assertFalse(game.isFinishing());
		return dialog;
	}

	@Test
	public void backShowsTheExitDialog() throws Exception {
		// The negative button cancels: the callback reports status 0 and the game keeps running.
		pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("exitGameCallBack 0");
		assertFalse(game.isFinishing());

		// The first dialog was dismissed, so back is pressed again; the positive button reports
		// status 1 and finishes the game.
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("exitGameCallBack 1");
		assertTrue(game.isFinishing());
		// SDKAn_Base hands the confirmed exit to the game's ExitProcess
		assertTrue(ShadowLog.getLogsForTag("HLService").stream().anyMatch(l -> l.msg.equals("PostCmd showExit")));
	}

	@Test
	public void roleDataReachesThePlatform() throws Exception {
		// Logging in first gives the game's user an SDK account id, which the reports carry as
		// usermark.
		server.addAccount("player1", "abc123");
		loginFromStart("player1", "abc123");
		GameProxy proxy = GameProxy.getInstance();
		proxy.setExtraData("roleId", "7001");
		proxy.setExtraData("roleName", "勇者");
		proxy.setExtraData("roleLevel", "12");
		proxy.setExtraData("zoneId", "3");
		proxy.setExtraData("zoneName", "三区");
		proxy.setExtraData("vip", "2");
		// Each action sends one report after the login's own type 5 report. The expected list
		// reads 7 as type 1, 20 as type 2 and 100 as type 3, in call order.
		proxy.TakeAction(game, 7);
		proxy.TakeAction(game, 20);
		proxy.TakeAction(game, 100);
		// Requests go out one by one, so once this returns every report above has reached the
		// server.
		awaitReplies();
		String uid = gameUser().getSDKAccountID();
		List<String> got = new ArrayList<String>();
		// String concatenation prints an absent key as "null", so every line keeps its eight
		// fields in a fixed order.
		for (Map<String, String> r : server.reports())
			got.add(r.get("type") + " " + r.get("usermark") + " " + r.get("serverno") + " " + r.get("role_id") + " "
					+ r.get("role_name") + " " + r.get("role_level") + " " + r.get("role_server_name") + " " + r.get("role_vip_level"));
		// The login report has usermark and server 1 but no role. Type 1 adds id, name and zone
		// name. Type 2 adds the level. Type 3 adds vip but has no usermark.
		assertEquals(Arrays.asList("5 " + uid + " 1 null null null null null",
				"1 " + uid + " 3 7001 勇者 null 三区 null",
				"2 " + uid + " 3 7001 勇者 12 三区 null",
				"3 null 3 7001 勇者 12 三区 2"), got);
	}
}
