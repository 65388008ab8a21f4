package com.solvimex.sdkkit.gameplatform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hg.Framework.HGFrameworkActivity;
import com.hg.game.HGMainActivity;
import com.hg.sdk.GameProxy;
import com.hg.sdksupport.SDKUser;
import com.rennonix.hg.SDKAn_Base;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.PlatformServer;

/**
 * Starts the game against the server stand-in and drives the SDK's screens as a player would:
 * every result the middleware hands to SDKAn_Base is recorded as "name status".
 */
public abstract class SdkScreenTest {

	protected final List<String> calls = new CopyOnWriteArrayList<String>();
	protected PlatformServer server;
	protected HGMainActivity game;
	private final List<ActivityController<MyFragmentActivity>> screens = new ArrayList<ActivityController<MyFragmentActivity>>();

	@Before
	public void startGame() throws Exception {
		server = PlatformServer.start();
		server.reset();
		C.is_login_success = false;
		C.IS_USERCENTER_FAGE = false;
		GWGlobalData.getInstance().kefuTel = null;
		RuntimeEnvironment.getApplication().getSharedPreferences(HGFrameworkActivity.STR_RES_RES_INTEGRITY, Context.MODE_PRIVATE)
				.edit().putInt(HGFrameworkActivity.STR_RES_RES_INTEGRITY, Integer.MAX_VALUE).commit();
		game = Robolectric.buildActivity(HGMainActivity.class).setup().get();
		HGFrameworkActivity.CanSystemExit = false;
		Field instance = HJRSDKKitPlateformCore.class.getDeclaredField("instance");
		Field callBack = HJRSDKKitPlateformCore.class.getDeclaredField("callBack");
		instance.setAccessible(true);
		callBack.setAccessible(true);
		final Object base = callBack.get(instance.get(null));
		callBack.set(instance.get(null), Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { HJRSDKKitPlateformCallBack.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						calls.add(m.getName() + " " + a[a.length - 2]);
						return m.invoke(base, a);
					}
				}));
		waitFor(() -> calls.contains("initCallBack 1"));
		while (shadowOf(game).getNextStartedActivity() != null) {
		}
	}

	@After
	public void closeScreens() {
		for (ActivityController<MyFragmentActivity> c : screens)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
		HGFrameworkActivity.CanSystemExit = false;
	}

	/** Runs the main looper until the condition holds, as the SDK's replies come back from the stand-in. */
	protected void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue(calls + " toast " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
	}

	/** Runs the main looper until the SDK's requests sent so far are answered and handled (they go one by one). */
	protected void awaitReplies() {
		final boolean[] done = { false };
		IOManager.getInstance().addTask(new Task(C.SYS_NET_URL, null, null, (event, task, operation) -> done[0] = true));
		waitFor(() -> done[0]);
	}

	/** The SDK screen the game opened last (login or user centre). */
	protected MyFragmentActivity nextScreen() {
		shadowOf(Looper.getMainLooper()).idle();
		// the system destroys the screens that finished
		for (ActivityController<MyFragmentActivity> c : screens)
			if (c.get().isFinishing() && !c.get().isDestroyed())
				c.pause().stop().destroy();
		ActivityController<MyFragmentActivity> c = Robolectric.buildActivity(MyFragmentActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		screens.add(c);
		return c.get();
	}

	protected static View view(Activity screen, String id) {
		return screen.findViewById(ResourceUtil.getId(screen, id));
	}

	/** Waits until the screen shows the view, then clicks it. */
	protected void click(final Activity screen, final String id) {
		waitFor(() -> shown(screen, id));
		view(screen, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity screen, String id, String text) {
		((EditText) view(screen, id)).setText(text);
	}

	/** Opens the full server list and picks the row at the position. */
	protected void pickServer(final Activity screen, int position) {
		click(screen, "gw_change_tv");
		ListView list = (ListView) view(screen, "gw_all_ser_listview");
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	protected int count(String call) {
		int n = 0;
		for (String c : calls)
			n += c.equals(call) ? 1 : 0;
		return n;
	}

	protected static boolean shown(Activity screen, String id) {
		return view(screen, id) != null && view(screen, id).isShown();
	}

	/**
	 * Opens the login screen as the engine does, leaves the auto login if it shows, logs in with
	 * the account and password on the account login form and picks the first server.
	 */
	protected MyFragmentActivity loginFromStart(String account, String password) {
		final int logins = count("loginCallBack 1");
		GameProxy.getInstance().login(game, 0, "");
		final MyFragmentActivity screen = nextScreen();
		waitFor(() -> shown(screen, "hjr_login") || shown(screen, "hjr_switch_account"));
		if (shown(screen, "hjr_switch_account"))
			click(screen, "hjr_switch_account");
		click(screen, "hjr_login");
		type(screen, "hjr_login_account", account);
		type(screen, "hjr_login_password", password);
		click(screen, "hjr_login_login_btn");
		pickServer(screen, 0);
		waitFor(() -> count("loginCallBack 1") == logins + 1);
		return screen;
	}

	/** Opens the login screen as the engine does, logs in with a quick (temporary) account and picks the first server. */
	protected void quickLogin() {
		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity screen = nextScreen();
		click(screen, "hjr_quick_login");
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(screen, "hjr_quick_login")).performClick();
		pickServer(screen, 0);
		waitFor(() -> calls.contains("loginCallBack 1"));
	}

	/** The user that SDKAn_Base hands to SDKUserListener. */
	protected static SDKUser gameUser() throws Exception {
		Field sdk = GameProxy.class.getDeclaredField("mSDK");
		sdk.setAccessible(true);
		return ((SDKAn_Base) sdk.get(GameProxy.getInstance())).m_user;
	}
}
