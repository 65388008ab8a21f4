package com.solvimex.sdkkit.framework.mw.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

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

	private void waitFor(String call) {
		waitFor(() -> calls.contains(call));
	}

	@Test
	public void startInitsThePlatform() throws Exception {
		assertTrue(calls.contains("initCallBack 1"));
		// SERVICE_TEL is asked only after SYS_NET succeeded
		assertNotNull(GWGlobalData.getInstance().kefuTel);
		assertFalse(GWGlobalData.getInstance().kefuTel.isEmpty());
	}

	@Test
	public void logoutReportsAndOpensTheLoginScreen() throws Exception {
		GameProxy.getInstance().logout(game, "test");
		waitFor("logoutCallBack 1");
		assertEquals(3, gameUser().getState());
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(MyFragmentActivity.class.getName(), next.getComponent().getClassName());
	}

	private AlertDialog pressBack() {
		ShadowAlertDialog.reset();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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
		pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("exitGameCallBack 0");
		assertFalse(game.isFinishing());

		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("exitGameCallBack 1");
		assertTrue(game.isFinishing());
		// SDKAn_Base hands the confirmed exit to the game's ExitProcess
		assertTrue(ShadowLog.getLogsForTag("HLService").stream().anyMatch(l -> l.msg.equals("PostCmd showExit")));
	}

	@Test
	public void roleDataReachesCollections() throws Exception {
		GameProxy proxy = GameProxy.getInstance();
		proxy.setExtraData("roleId", "7001");
		proxy.setExtraData("roleName", "勇者");
		proxy.setExtraData("roleLevel", "12");
		proxy.setExtraData("zoneId", "3");
		proxy.setExtraData("zoneName", "三区");
		proxy.setExtraData("vip", "2");
		ShadowLog.clear();
		proxy.TakeAction(game, 7);
		proxy.TakeAction(game, 20);
		proxy.TakeAction(game, 100);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HJRSDKKitPlateformCore");
		assertEquals(3, logs.size());
		assertTrue(logs.get(0).msg.startsWith("onDatas 1 ") && logs.get(0).msg.contains("role_server_name=三区"));
		assertTrue(logs.get(1).msg.startsWith("onDatas 2 ") && logs.get(1).msg.contains("role_level=12"));
		assertTrue(logs.get(2).msg.startsWith("onDatas 3 ") && logs.get(2).msg.contains("role_level=12") && logs.get(2).msg.contains("role_vip_level=2"));
	}
}
