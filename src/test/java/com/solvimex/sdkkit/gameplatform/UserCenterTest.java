package com.solvimex.sdkkit.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.hg.sdk.GameProxy;
import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.activity.fragment.WebViewFragment;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user centre (GameProxy.ShowCenter): binding, web pages and switching account. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends SdkScreenTest {

	private MyFragmentActivity openCenter() {
		GameProxy.getInstance().ShowCenter(game);
		MyFragmentActivity center = nextScreen();
		waitFor(() -> shown(center, "hjr_usercenter_binding_text"));
		return center;
	}

	private String webUrl(Activity screen) {
		waitFor(() -> shown(screen, "hjr_webview"));
		return shadowOf((WebView) view(screen, "hjr_webview")).getLastLoadedUrl();
	}

	@Test
	public void bindsATemporaryAccount() throws Exception {
		quickLogin();
		MyFragmentActivity center = openCenter();
		assertEquals(ResourceUtil.getStrByRes(center, "hjr_bind") + DataManager.getInstance().getCommpany()
				+ ResourceUtil.getStrByRes(center, "hjr_rel_account"),
				((TextView) view(center, "hjr_usercenter_binding_text")).getText().toString());
		click(center, "hjr_usercenter_binding_layout");
		type(center, "hjr_binding_account", "bound01");
		type(center, "hjr_binding_password", "secret9");
		click(center, "hjr_binding_binding_btn");
		waitFor(() -> ResourceUtil.getStrByRes(center, "hjr_bind_success_text").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("bound01", BeanFactory.get(100, UserBean.class).getAccount());

		// the platform keeps the binding: the next login offers the bound account
		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity next = nextScreen();
		waitFor(() -> shown(next, "hjr_auto_account"));
		assertEquals("bound01", ((TextView) view(next, "hjr_auto_account")).getText().toString());
	}

	@Test
	public void opensAfterALoginWithItsPagesAndSwitchesAccount() throws Exception {
		GameProxy.getInstance().ShowCenter(game);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ResourceUtil.getStrByRes(game, "hjr_no_login"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());

		server.addAccount("player01", "secret1");
		int other = server.addAccount("player02", "secret2");
		loginFromStart("player01", "secret1");
		MyFragmentActivity center = openCenter();
		assertEquals("player01", ((TextView) view(center, "hjr_usercenter_username")).getText().toString());
		String session = BeanFactory.get(100, UserBean.class).getSession();
		click(center, "hjr_usercenter_binding_layout");
		assertEquals(C.DOMAIN + "/web/changepass/changepass/android/hl_mumayi/101/" + session, webUrl(center));
		// closing names the first saved account, which the page's own records request brings
		awaitReplies();
		click(center, "hjr_webview_backtologin");

		click(center, "hjr_usercenter_switch_layout");
		assertFalse(C.is_login_success);
		click(center, "hjr_login_regist");
		assertEquals(C.DOMAIN + "/web/register/account/android/hl_mumayi/101", webUrl(center));
		click(center, "hjr_webview_backtologin");
		click(center, "hjr_login_mobile_regist");
		assertEquals(C.DOMAIN + "/web/register/phone/android/hl_mumayi/101", webUrl(center));
		click(center, "hjr_webview_backtologin");
		click(center, "hjr_login_find_psw");
		assertEquals(C.DOMAIN + "/web/forgetpass/step1/android/hl_mumayi/101", webUrl(center));
		click(center, "hjr_webview_backtologin");
		// a page shown after another page was made shows its own
		WebViewFragment page = WebViewFragment.getInstance(C.DOMAIN + "/web/register/account/android/hl_mumayi/101");
		WebViewFragment.getInstance(C.DOMAIN + "/web/forgetpass/step1/android/hl_mumayi/101");
		center.getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId(center, "hjr_details"), page).commit();
		assertEquals(C.DOMAIN + "/web/register/account/android/hl_mumayi/101", webUrl(center));
		click(center, "hjr_webview_backtologin");

		type(center, "hjr_login_account", "player02");
		type(center, "hjr_login_password", "secret2");
		click(center, "hjr_login_login_btn");
		pickServer(center, 0);
		waitFor(() -> count("loginCallBack 1") == 2);
		assertEquals(String.valueOf(other), gameUser().getSDKAccountID());
	}
}
