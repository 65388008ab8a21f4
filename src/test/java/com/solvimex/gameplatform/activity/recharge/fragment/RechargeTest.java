/*
 * Runs each recharge job end to end: the game's GameProxy.pay opens the SDK's recharge screen, a
 * pay way is chosen, and the outcome comes back through the platform callbacks. The local
 * PlatformServer answers requests, and PayTask.setAnswer fixes the client's reply. setUp starts
 * HGMainActivity with the resources marked in place and waits for the SDK's start-up. It then
 * wraps the SDK's own callback so that each pay and order result is also recorded in payCalls and
 * orderCalls, and logs in. start builds screens from the intents the game activity starts, in the
 * order they were sent, and keeps their controllers in started so that destroy and tearDown can
 * end them.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hg.Framework.HGFrameworkActivity;
import com.hg.game.HGMainActivity;
import com.hg.sdk.GameProxy;
import com.rennonix.hg.SDKAn_Base;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.RechargeResult;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import standin.server.PlatformServer;

/**
 * The recharge jobs, each run from the engine's GameProxy.pay through the SDK's screens against
 * the server and billing stand-ins, after the game has started and a quick login through the login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	private PlatformServer server;
	private Activity game;
	private SDKAn_Base sdk;
	private HJRSDKKitPlateformCore platform;
	/**
	 * Controllers built through start, plus the one left on the pay-ways screen. tearDown destroys
	 * those still alive.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	/** "status message" of each payCallBack and getOrderResultCallBack the game receives */
	private final List<String> payCalls = new ArrayList<String>(), orderCalls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = PlatformServer.start();
		server.reset();
		// the resources are in place, so the game starts the SDK and then itself
		RuntimeEnvironment.getApplication().getSharedPreferences(HGFrameworkActivity.STR_RES_RES_INTEGRITY, 0).edit()
				.putInt(HGFrameworkActivity.STR_RES_RES_INTEGRITY, Integer.MAX_VALUE).commit();
		// kefuTel is cleared so that the await below returns only once the SDK's start-up fills it
		// in again.
		GWGlobalData.getInstance().kefuTel = null;
		game = Robolectric.buildActivity(HGMainActivity.class).setup().get();
		HGFrameworkActivity.CanSystemExit = false;
		await(() -> GWGlobalData.getInstance().kefuTel);
		// Drains the activities started during start-up, so start later takes only the intents
		// sent by login and pay.
		while (shadowOf(game).getNextStartedActivity() != null) {
		}
		// mSDK and mCallBack are read with field, which also searches superclasses.
		sdk = (SDKAn_Base) field(GameProxy.getInstance(), "mSDK");
		final HJRSDKKitPlateformCallBack base = (HJRSDKKitPlateformCallBack) field(sdk, "mCallBack");
		// Re-initialising the platform with this wrapper puts it in the callback's place. Each
		// method forwards to base so the game still gets every call, and the pay and order results
		// are logged before forwarding.
		platform = HJRSDKKitPlateformCore.initHJRPlateform(new HJRSDKKitPlateformCallBack() {
			public void initCallBack(int status, String message) { base.initCallBack(status, message); }
			public void loginCallBack(String a, String f, String u, String n, int status, String message) {
				base.loginCallBack(a, f, u, n, status, message);
			}
			public void logoutCallBack(int status, String message) { base.logoutCallBack(status, message); }
			public void getOrderResultCallBack(String orderId, int status, String message) {
				// Logged as "orderId status message". An empty order id therefore shows as a
				// leading space, as in "[ -1 ...]".
				orderCalls.add(orderId + " " + status + " " + message);
				base.getOrderResultCallBack(orderId, status, message);
			}
			public void payCallBack(String orderId, int status, String message) {
				payCalls.add(orderId + " " + status + " " + message);
				base.payCallBack(orderId, status, message);
			}
			public void exitGameCallBack(int status, String message) { base.exitGameCallBack(status, message); }
		});
		login();
	}

	@Test
	public void payOpensTheRechargeScreenWithItsPayWays() throws Exception {
		// 650 arrives as payMoney "6": 650 / 100 = 6, with the remaining 50 dropped.
		RechargeActivity recharge = pay("G1", 650);
		Intent intent = recharge.getIntent();
		assertEquals("元宝", intent.getStringExtra("chargeTitle"));
		assertEquals("6", intent.getStringExtra("payMoney"));
		assertTrue(intent.getStringExtra("gameExtend").startsWith("ST"));
		GridView grid = (GridView) recharge.findViewById(id("hjr_payway_gridview"));
		// Eleven pay ways. The first page shown is AlipayFragment, position 3 gives TenpayFragment
		// and position 4 gives MonternetFragment.
		assertEquals(11, grid.getAdapter().getCount());
		assertTrue(detail(recharge) instanceof AlipayFragment);
		grid.performItemClick(null, 3, 3);
		assertTrue(detail(recharge) instanceof TenpayFragment);
		grid.performItemClick(null, 4, 4);
		assertTrue(detail(recharge) instanceof MonternetFragment);
	}

	@Test
	public void refusedOrderReachesTheGameAsFailure() throws Exception {
		// An empty order id gets a -1 pay callback with no order id, and no screen is started.
		GameProxy.getInstance().pay("元宝", "", 650);
		await(() -> payCalls.isEmpty() ? null : payCalls);
		assertEquals("[ -1 缺少订单号]", payCalls.toString());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void cardPaymentSendsTheCardAndShowsTheUnpaidOrder() throws Exception {
		// 5000 preselects 50元, that is 5000 / 100. Position 5 of the grid opens the card page.
		RechargeActivity recharge = pay("G3", 5000);
		((GridView) recharge.findViewById(id("hjr_payway_gridview"))).performItemClick(null, 5, 5);
		View card = detail(recharge).getView();
		assertEquals("50元", text(card, "hjr_recharge_text_amount"));
		card.findViewById(id("hjr_recharge_choose_amount")).performClick();
		ListView amounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The card page's popup offers six amounts, and row 3 is 100元.
		assertEquals(6, amounts.getAdapter().getCount());
		amounts.performItemClick(null, 3, 3);
		assertEquals("100元", text(card, "hjr_recharge_text_amount"));
		((EditText) card.findViewById(id("hjr_recharge_card_text"))).setText("1234567890");
		((EditText) card.findViewById(id("hjr_recharge_psw_text"))).setText("abc123");
		card.findViewById(id("hjr_recharge_enterpay_btn")).performClick();
		// The card order is not marked paid, so the result shows the wait title with HJR00000002.
		// Meanwhile the game gets a -1 pay callback and m_pay's status is -1.
		AlertDialog result = resultView();
		assertEquals("支付结果确认中", text(result, "hjr_tv_third_result"));
		assertEquals("HJR00000002", text(result, "hjr_tv_recharge_wait_ordernum"));
		assertEquals("[G3 -1 支付失败！]", payCalls.toString());
		assertEquals(-1, sdk.m_pay.getStatus());
		// Confirming the result view must close the recharge screen once the looper runs.
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void paidOrderOnTheAlipayPageReachesTheGame() throws Exception {
		RechargeActivity recharge = pay("G4", 1000);
		AlipayFragment alipay = (AlipayFragment) detail(recharge);
		alipay.getView().findViewById(id("hjr_recharge_nocard_enterpay_btn")).performClick();
		// The third-party page opens in a CustomThirdDialog, whose WebView must have loaded
		// /pay/third for this order.
		WebView page = (WebView) await(() -> ShadowDialog.getLatestDialog() instanceof CustomThirdDialog
				? ShadowDialog.getLatestDialog().findViewById(id("hjr_third_webview")) : null);
		String order = alipay.orderBean.getOrder_number();
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pay/third?orderid=" + order));
		// markPaid, then a navigation to recharge_res.php passed through the WebViewClient as the
		// page would, makes the screen check the order and show success.
		server.markPaid(order);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				PlatformServer.BASE + "/pay/recharge_res.php?orderid=" + order);
		assertEquals("支付成功", text(resultView(), "hjr_tv_third_result"));
		assertEquals("[G4 1 支付成功！]", payCalls.toString());
		assertEquals(0, sdk.m_pay.getStatus());
		// TakeAction 200 reports the paid order to the platform
		Map<String, String> report = await(() -> server.reports().stream().filter(r -> r.get("type").equals("4")).findFirst().orElse(null));
		assertEquals("G4 1000", report.get("ordernumber") + " " + report.get("amount"));
	}

	@Test
	public void alipayClientPaysThePaidOrder() throws Exception {
		RechargeActivity recharge = pay("G10", 1000);
		GridView grid = (GridView) recharge.findViewById(id("hjr_payway_gridview"));
		detail(recharge);
		// the Alipay debit card, paid through the Alipay app, replaces Alipay's web page; a second tap keeps it
		grid.performItemClick(null, 1, 1);
		assertTrue(detail(recharge) instanceof AlipayFragment);
		grid.performItemClick(null, 1, 1);
		AlipayFragment alipay = (AlipayFragment) detail(recharge);
		// Fixes what PayTask answers for this test; tearDown clears it.
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		alipay.getView().findViewById(id("hjr_recharge_nocard_enterpay_btn")).performClick();
		// the platform order (after the statistic order ST00000001) is paid as soon as it is made
		await(() -> server.markPaid("HJR00000002") ? Boolean.TRUE : null);
		assertEquals("支付成功", text(resultView(), "hjr_tv_third_result"));
		assertEquals("[G10 1 支付成功！]", payCalls.toString());
	}

	@Test
	public void alipayClientAnswersUnpaidAndTheFailureIsRecorded() throws Exception {
		RechargeActivity recharge = pay("G5", 1000);
		detail(recharge);
		((GridView) recharge.findViewById(id("hjr_payway_gridview"))).performItemClick(null, 1, 1);
		AlipayFragment alipay = (AlipayFragment) detail(recharge);
		alipay.getView().findViewById(id("hjr_recharge_nocard_enterpay_btn")).performClick();
		// No answer is set in this test, and the client's reply is expected to count as unpaid.
		waitEnds();
		Thread.sleep(500); // PayTask answers on its own thread
		// Five more seconds of looper time let the reply be handled. No result view appears, and
		// the failure is kept in rechargeRusult.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shownResult());
		assertEquals("支付失败", alipay.rechargeRusult.getMsg());
		assertEquals(alipay.orderBean.getOrder_number(), alipay.rechargeRusult.getOrder_number());
		// The game's -1 callback is checked only after back and destroy.
		recharge.onBackPressed();
		destroy(recharge);
		assertEquals("[G5 -1 支付失败！]", payCalls.toString());
	}

	@Test
	public void tenpayPageEndsInTheOrderResult() throws Exception {
		RechargeActivity recharge = pay("G6", 1000);
		((GridView) recharge.findViewById(id("hjr_payway_gridview"))).performItemClick(null, 3, 3);
		TenpayFragment tenpay = (TenpayFragment) detail(recharge);
		tenpay.getView().findViewById(id("hjr_recharge_nocard_enterpay_btn")).performClick();
		Dialog page = await(() -> ShadowDialog.getLatestDialog() instanceof CustomThirdDialog ? ShadowDialog.getLatestDialog() : null);
		WebView web = (WebView) page.findViewById(id("hjr_third_webview"));
		// A step=2 address keeps the page open. Only recharge_res.php for the order closes it and
		// shows the result, here the wait title because the order was not marked paid.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PlatformServer.BASE + "/pay/third?step=2");
		assertTrue(page.isShowing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				PlatformServer.BASE + "/pay/recharge_res.php?orderid=" + tenpay.orderBean.getOrder_number());
		assertTrue(!page.isShowing());
		assertEquals("支付结果确认中", text(resultView(), "hjr_tv_third_result"));
		assertEquals("[G6 -1 支付失败！]", payCalls.toString());
	}

	@Test
	public void unionpayRecordsTheUnpaidResult() throws Exception {
		RechargeActivity recharge = pay("G7", 1000);
		((GridView) recharge.findViewById(id("hjr_payway_gridview"))).performItemClick(null, 10, 10);
		// Position 10 of the grid is the UnionpayFragment page.
		UnionpayFragment unionpay = (UnionpayFragment) detail(recharge);
		unionpay.getView().findViewById(id("hjr_recharge_nocard_enterpay_btn")).performClick();
		waitEnds();
		// As with the client pay, no result view appears, and the failure reaches the game once
		// the screen is destroyed.
		assertNull(shownResult());
		assertEquals("支付失败", unionpay.rechargeRusult.getMsg());
		destroy(recharge);
		assertEquals("[G7 -1 支付失败！]", payCalls.toString());
	}

	@Test
	public void backOnTheRechargeScreenReportsCancelledUnderItsOrder() throws Exception {
		RechargeActivity recharge = pay("G8", 1000);
		// a status query of another order meanwhile leaves the pay's order id as it is
		platform.Business.getOrderInfo("G1");
		// The first order callback comes from the G1 query.
		await(() -> orderCalls.isEmpty() ? null : orderCalls);
		recharge.onBackPressed();
		assertTrue(recharge.isFinishing());
		// Back records the cancel message in the screen's private rechargeResult, which is read
		// through field.
		assertEquals("支付已取消", ((RechargeResult) field(recharge, "rechargeResult")).getMsg());
		destroy(recharge);
		assertEquals("[G8 -1 支付失败！]", payCalls.toString());
	}

	@Test
	public void orderStatusQueryReachesTheGame() throws Exception {
		AlipayFragment alipay = (AlipayFragment) detail(pay("G9", 1000));
		alipay.getView().findViewById(id("hjr_recharge_nocard_enterpay_btn")).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof CustomThirdDialog ? alipay.orderBean : null);
		// The same order is queried before and after markPaid, and the second await waits for a
		// second entry.
		platform.Business.getOrderInfo("G9");
		await(() -> orderCalls.isEmpty() ? null : orderCalls);
		server.markPaid(alipay.orderBean.getOrder_number());
		platform.Business.getOrderInfo("G9");
		await(() -> orderCalls.size() < 2 ? null : orderCalls);
		assertEquals("[G9 -1 未支付, G9 1 已支付]", orderCalls.toString());
	}

	@Test
	public void payWaysAnsweredAfterTheScreenWasLeftOrClosedShowOnReturn() throws Exception {
		GameProxy.getInstance().pay("元宝", "G11", 1000);
		// Takes the pay screen's intent directly, so the same intent can build two screens.
		Intent intent = await(() -> shadowOf(game).getNextStartedActivity());
		// the pay ways are answered only after one screen was left and another closed
		CountDownLatch answer = new CountDownLatch(1);
		// This task's execute blocks until answer is counted down. An interrupt just ends the
		// wait.
		IOManager.getInstance().addTask(new Task(null, null, null, null) {
			public void execute() {
				try {
					answer.await();
				} catch (InterruptedException e) {
				}
			}
		});
		ActivityController<RechargeActivity> left = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
		started.add(left);
		// The first screen is paused, saves its state and is stopped, as when left. The second is
		// built and fully destroyed, as when closed.
		left.pause().saveInstanceState(new Bundle()).stop();
		Robolectric.buildActivity(RechargeActivity.class, intent).setup().pause().stop().destroy();
		answer.countDown();
		// Releases the blocked task, then waits for the pending replies before bringing the left
		// screen back.
		awaitReplies();
		left.restart().start().resume();
		// On return, the left screen must show its pay ways with AlipayFragment as the page.
		assertTrue(detail(left.get()) instanceof AlipayFragment);
	}

	// ------------------------------------------------------------------ the host's part

	/** Logs in with a quick (temporary) account and the first server, as a player would. */
	private void login() throws Exception {
		// The quick-login button is tapped on the screen and then in the hint dialog that follows.
		// Choosing server 0 completes the login, which await sees as a non-empty SDK account id.
		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity login = start(MyFragmentActivity.class);
		View quick = await(() -> login.findViewById(id("hjr_quick_login")));
		quick.performClick();
		Dialog hint = ShadowDialog.getLatestDialog();
		hint.findViewById(id("hjr_quick_login")).performClick();
		ListView servers = (ListView) await(() -> login.findViewById(id("gw_all_ser_listview")));
		servers.performItemClick(null, 0, 0);
		await(() -> sdk.m_user.getSDKAccountID().isEmpty() ? null : sdk.m_user);
		hint.dismiss();
		destroy(login);
	}

	private RechargeActivity pay(String orderId, int money) throws Exception {
		GameProxy.getInstance().pay("元宝", orderId, money);
		RechargeActivity recharge = start(RechargeActivity.class);
		// getAdapter stays null until the grid is filled, so pay returns a screen whose pay ways
		// are ready to tap.
		await(() -> ((GridView) recharge.findViewById(id("hjr_payway_gridview"))).getAdapter());
		return recharge;
	}

	/** Runs the main looper until the requests sent so far are answered and handled. */
	private static void awaitReplies() throws Exception {
		// A one-element array, because the lambda may only capture an effectively final local.
		boolean[] done = { false };
		// A marker request is queued after those already sent. Its callback sets done[0], and
		// await runs the looper until that happens.
		IOManager.getInstance().addTask(new Task(C.SYS_NET_URL, null, null, (event, task, operation) -> done[0] = true));
		await(() -> done[0] ? Boolean.TRUE : null);
	}

	/** The pay way page shown beside the grid, once its view is made. */
	private Fragment detail(RechargeActivity recharge) throws Exception {
		return await(() -> {
			Fragment f = recharge.getSupportFragmentManager().findFragmentById(id("hjr_details"));
			// Null until the fragment exists and has made its view, so await keeps waiting.
			return f != null && f.getView() != null ? f : null;
		});
	}

	private AlertDialog resultView() throws Exception {
		return await(() -> shownResult());
	}

	/** The order result view, if one is shown. */
	private static AlertDialog shownResult() {
		Dialog d = ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, so it is ruled out to stop the wait dialog counting
		// as the result view. A dialog that is no longer showing also gives null.
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Waits until the screen's wait dialog, shown while the order is made, is closed. */
	private static void waitEnds() throws Exception {
		// Both checks are needed: the latest dialog must be the wait dialog, and it must no longer
		// be showing.
		await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()
				? Boolean.TRUE : null);
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T start(Class<T> type) throws Exception {
		// Fails if the next intent targets another screen, so the intents must be taken in the
		// order they were sent.
		Intent intent = await(() -> shadowOf(game).getNextStartedActivity());
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		// setup runs create, start and resume before the activity is returned.
		return controller.setup().get();
	}

	/** Ends an activity as the system does after it finishes. */
	private void destroy(Activity activity) {
		// An activity not built through start is left as it is.
		for (ActivityController<?> c : started)
			if (c.get() == activity)
				c.pause().stop().destroy();
	}

	@After
	public void tearDown() {
		// Clears the fixed PayTask answer so it does not carry into the next test.
		PayTask.setAnswer(null);
		// Skips the controllers that destroy has already ended.
		for (ActivityController<?> c : started)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
	}

	/** Runs the main looper, its clock and the requests until probe gives a value. */
	static <T> T await(Callable<T> probe) throws Exception {
		// Up to 400 rounds, each running 50 ms of looper clock (about 20 s in all) and then a 10
		// ms real sleep for worker threads. A probe that answers null means not yet.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			T value = probe.call();
			if (value != null)
				return value;
			Thread.sleep(10);
		}
		// Reached only when every round's probe gave null.
		throw new AssertionError("timed out");
	}

	private int id(String name) {
		return ResourceUtil.getId(game, name);
	}

	private String text(View parent, String name) {
		return ((TextView) parent.findViewById(id(name))).getText().toString();
	}

	/**
	 * A second overload is needed because View and Dialog share no supertype that declares
	 * findViewById.
	 */
	private String text(Dialog parent, String name) {
		return ((TextView) parent.findViewById(id(name))).getText().toString();
	}

	/**
	 * Walks from the object's class up through its superclasses and returns the first declared
	 * field with that name. If no class declares it, the walk passes Object and getDeclaredField
	 * on null throws NullPointerException.
	 */
	static Object field(Object owner, String name) throws Exception {
		Class<?> c = owner.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}
}
