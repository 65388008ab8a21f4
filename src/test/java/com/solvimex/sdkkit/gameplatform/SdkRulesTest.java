/*
 * Checks, without starting the game, the rules the SDK's jobs rest on. These are DataManager's
 * reading of encrypted reply envelopes, the account history in shared preferences and the password
 * store in AccountService. They also cover StringUtil's account and password checks, and a payment
 * whose order post fails. Replies come from reply, which wraps an info object and optional data in
 * JSON and encrypts it with AESUtil under KEY, the same form the SDK reads.
 */
package com.solvimex.sdkkit.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Looper;

import com.solvimex.sdkkit.framework.aes.AESUtil;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.gameplatform.activity.fragment.AccountUtil;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.db.AccountService;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.SPHelper;
import com.solvimex.sdkkit.gameplatform.util.StringUtil;

/** The rules the SDK's jobs rest on: the reply envelope, the account records, the input checks and the pay keys. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

	/**
	 * Replies are encrypted under this key; one encrypted under another key is read as a failure,
	 * as the OTHER case shows.
	 */
	private static final String KEY = "YOUR_AES_KEY";
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * info is raw JSON text; a null data leaves the data key out, giving {"info":{...}} before
	 * encryption.
	 */
	private static String reply(String info, String data) {
		return AESUtil.s_Encryption("{\"info\":" + info + (data == null ? "" : ",\"data\":" + data) + "}", KEY);
	}

	@Test
	public void envelopeAndDecryption() {
		DataManager dm = DataManager.getInstance();
		String ok = reply("{\"result\":\"0\",\"errorinfo\":\"欢迎\"}", "{\"ip\":\"10.1.2.3\"}");
		Result r = dm.validateResult(ok);
		assertTrue(r.isSuccess());
		assertEquals("欢迎", r.getMessage());
		// jsonParse type 817 returns the data's ip string.
		assertEquals("10.1.2.3", dm.jsonParse(ok, 817));

		Result refused = dm.validateResult(reply("{\"result\":\"1\",\"errorinfo\":\"密码错误\"}", null));
		assertFalse(refused.isSuccess());
		assertEquals("密码错误", refused.getMessage());
		// errorinfo is required, also with result 0
		assertFalse(dm.validateResult(reply("{\"result\":\"0\"}", null)).isSuccess());
		// a reply in plain JSON, another key, garbage or nothing is a failure, not an exception
		assertFalse(dm.validateResult("{\"info\":{\"result\":\"0\",\"errorinfo\":\"\"}}").isSuccess());
		assertFalse(dm.validateResult(AESUtil.s_Encryption("{\"info\":{\"result\":\"0\",\"errorinfo\":\"\"}}", "OTHER")).isSuccess());
		assertFalse(dm.validateResult("%%%").isSuccess());
		assertFalse(dm.validateResult(null).isSuccess());
		// When data is a bare number instead of an object, jsonParse returns false rather than
		// throwing.
		assertEquals(false, dm.jsonParse(reply("{\"result\":\"0\",\"errorinfo\":\"\"}", "5"), 817));
		// jsonParse hands a reply that does not decrypt to its caller
		try {
			// validateResult turns plain JSON into a failed Result, but jsonParse throws
			// IllegalStateException for it.
			dm.jsonParse("{\"info\":{\"result\":\"0\",\"errorinfo\":\"\"},\"data\":{\"ip\":\"1\"}}", 817);
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	private static AccountBean account(String record) {
		// The -1 limit keeps empty fields, so ":丙:0" gives an empty account instead of shifting
		// the fields.
		String[] f = record.split(":", -1);
		AccountBean a = new AccountBean();
		a.setAccount(f[0]);
		a.setNickName(f[1]);
		a.setType(f[2]);
		return a;
	}

	@Test
	public void accountRecords() {
		List<AccountBean> four = new ArrayList<AccountBean>();
		for (String s : new String[] { "a@b.cn:甲:1", "13800000000:乙:2", ":丙:0", "player4:丁:5" }) {
			four.add(account(s));
		}
		// Each record is saved as "account:nickname:type" under account1, account2 and so on, in
		// list order.
		AccountUtil.saveAccountHistory(ctx, four);
		assertEquals("a@b.cn:甲:1", SPHelper.getValue(ctx, "account1"));
		assertEquals("13800000000:乙:2", SPHelper.getValue(ctx, "account2"));
		assertEquals(":丙:0", SPHelper.getValue(ctx, "account3"));
		// With an empty account, the show name falls back to the nickname.
		assertEquals("丙", account(SPHelper.getValue(ctx, "account3")).getShowName());
		// a shorter list clears the older records
		AccountUtil.saveAccountHistory(ctx, four.subList(3, 4));
		assertEquals("player4:丁:5", SPHelper.getValue(ctx, "account1"));
		// Cleared slots read as empty strings, not null.
		assertEquals("", SPHelper.getValue(ctx, "account2"));
		assertEquals("", SPHelper.getValue(ctx, "account3"));

		AccountService service = new AccountService(ctx);
		// An account with no stored password gives null; updateContact replaces the stored one and
		// delContact removes it.
		assertNull(service.findPswByUid("a@b.cn"));
		service.addContact("a@b.cn", "p1");
		service.updateContact("a@b.cn", "p2");
		assertEquals("p2", service.findPswByUid("a@b.cn"));
		service.delContact("a@b.cn");
		assertNull(service.findPswByUid("a@b.cn"));
	}

	@Test
	public void inputChecks() {
		// Codes seen here: 1 for a mail address, 2 for an eleven-digit mobile, 5 for a plain name,
		// -1 otherwise. A seven-digit number and "a@b" both give -1.
		assertEquals(1, StringUtil.verifyEmailOrMobile(ctx, "player@example.com"));
		assertEquals(2, StringUtil.verifyEmailOrMobile(ctx, "13812345678"));
		assertEquals(5, StringUtil.verifyEmailOrMobile(ctx, "player_1"));
		assertEquals(-1, StringUtil.verifyEmailOrMobile(ctx, ""));
		assertEquals(-1, StringUtil.verifyEmailOrMobile(ctx, "1381234"));
		assertEquals(-1, StringUtil.verifyEmailOrMobile(ctx, "a@b"));

		// verifyPassword shows its reason as a toast as well as returning false: a not-null
		// message when empty, a format error for an embedded space.
		assertFalse(StringUtil.verifyPassword(ctx, ""));
		assertEquals(ctx.getString(ctx.getResources().getIdentifier("hjr_password_not_null", "string", ctx.getPackageName())),
				ShadowToast.getTextOfLatestToast());
		assertFalse(StringUtil.verifyPassword(ctx, "12 45678"));
		assertEquals(ctx.getString(ctx.getResources().getIdentifier("hjr_password_format_error", "string", ctx.getPackageName())),
				ShadowToast.getTextOfLatestToast());
		assertTrue(StringUtil.verifyPassword(ctx, "abc123"));
	}

	@Test
	public void payWithNoServerReachesTheGameAsFailure() throws Exception {
		final List<String> paid = new CopyOnWriteArrayList<String>();
		// The proxy records each callback as "method firstArg secondArg", so the assert sees
		// exactly what the game would get.
		HJRSDKKitPlateformCore mw = HJRSDKKitPlateformCore.initHJRPlateform((HJRSDKKitPlateformCallBack) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { HJRSDKKitPlateformCallBack.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						paid.add(m.getName() + " " + a[0] + " " + a[1]);
						return null;
					}
				}));
		ParamsContainer c = new ParamsContainer();
		c.putInt("amount", 6);
		c.putInt("product_num", 1);
		c.putString("appOrderId", "A-1");
		c.putInt("productid", 1000112);
		c.putString("productName", "60钻石");
		c.putString("serviceid", "3");
		c.putString("extInfo", "A-1");
		String domain = C.DOMAIN;
		// Nothing listens on port 9 of the loopback address, so the order post fails.
		C.DOMAIN = "http://127.0.0.1:9"; // nothing answers: the order post fails
		try {
			mw.Business.pay(c);
			// Waits at most 500 rounds of 20 ms, idling the main looper in case the callback is
			// posted there.
			for (int i = 0; i < 500 && paid.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} finally {
			// Restored in finally because C.DOMAIN is static and other tests read it.
			C.DOMAIN = domain;
		}
		// Exactly one callback: payCallBack with the order id A-1 and status -1.
		assertEquals("[payCallBack A-1 -1]", paid.toString());
	}
}
