package com.solvimex.sdkkit.framework.mw.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.hg.Framework.HGFrameworkActivity;
import com.hg.game.HGMainActivity;
import com.hg.sdk.GameProxy;
import com.rennonix.hg.SDKAn_Base;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;

import standin.server.PlatformServer;

/** The SDK's jobs as the game starts them: start, logout, exit and role data. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

	private final List<String> calls = new CopyOnWriteArrayList<String>();
	private HGMainActivity game;

	@Before
	public void startGame() {
		PlatformServer.start().reset();
		GWGlobalData.getInstance().kefuTel = null;
		RuntimeEnvironment.getApplication().getSharedPreferences(HGFrameworkActivity.STR_RES_RES_INTEGRITY, Context.MODE_PRIVATE)
				.edit().putInt(HGFrameworkActivity.STR_RES_RES_INTEGRITY, Integer.MAX_VALUE).commit();
		game = Robolectric.buildActivity(HGMainActivity.class).setup().get();
		HGFrameworkActivity.CanSystemExit = false;
		// records each result the middleware hands to the game's SDKAn_Base, then hands it on
		final HJRSDKKitPlateformCallBack base = HJRSDKKitPlateformCore.instance.callBack;
		assertTrue(base instanceof SDKAn_Base.KFMasterSDKCallBack);
		HJRSDKKitPlateformCore.instance.callBack = (HJRSDKKitPlateformCallBack) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { HJRSDKKitPlateformCallBack.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						calls.add(m.getName() + " " + a[a.length - 2]);
						return m.invoke(base, a);
					}
				});
	}

	@After
	public void noExit() {
		HGFrameworkActivity.CanSystemExit = false;
	}

	private void waitFor(String call) throws InterruptedException {
		for (int i = 0; i < 500 && !calls.contains(call); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(calls + " lacks " + call, calls.contains(call));
	}

	@Test
	public void startInitsThePlatform() throws Exception {
		waitFor("initCallBack 1");
		// SERVICE_TEL is asked only after SYS_NET succeeded
		assertNotNull(GWGlobalData.getInstance().kefuTel);
		assertFalse(GWGlobalData.getInstance().kefuTel.isEmpty());
	}

	@Test
	public void logoutReportsAndOpensTheLoginScreen() throws Exception {
		waitFor("initCallBack 1");
		while (shadowOf(game).getNextStartedActivity() != null) {
		}
		GameProxy.getInstance().logout(game, "test");
		waitFor("logoutCallBack 1");
		Field sdk = GameProxy.class.getDeclaredField("mSDK");
		sdk.setAccessible(true);
		assertEquals(3, ((SDKAn_Base) sdk.get(GameProxy.getInstance())).m_user.getState());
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
