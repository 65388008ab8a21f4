/*
 * Drives the login screen that GameProxy.login opens, through the base's helpers that click views
 * by resource name, type into fields and pick a server row. It checks the outcome by the recorded
 * loginCallBack entries, the game's SDK user, the UserBean the reply filled, and shadowed toasts,
 * dialogs and popups. Each test starts from a fresh game and a reset server. Accounts are added to
 * the server first and, where a saved account is needed, logged in once with loginFromStart.
 */
package com.solvimex.sdkkit.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hg.sdk.GameProxy;
import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.activity.fragment.SelectLoginFragment;
import com.solvimex.sdkkit.gameplatform.activity.view.QuickLoginHintDialog;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login screen as the engine opens it through GameProxy.login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends SdkScreenTest {

	@Test
	public void quickLoginMakesATemporaryAccount() throws Exception {
		// With no account saved yet, the login call opens the start screen; nextScreen builds the
		// started activity.
		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity screen = nextScreen();
		// no saved account: the start screen
		click(screen, "hjr_quick_login");
		// Tapping quick login only opens a hint dialog; its own button with the same id sends the
		// request.
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof QuickLoginHintDialog);
		hint.findViewById(ResourceUtil.getId(screen, "hjr_quick_login")).performClick();
		// the reply lists servers: the server choice, the recommended server first; a new account
		// has no last server, so its row does nothing
		click(screen, "gw_serviceinfo");
		// Empties the log so the report searched below can only come from the login that the
		// server pick completes.
		ShadowLog.clear();
		pickServer(screen, 0);
		waitFor(() -> calls.contains("loginCallBack 1"));
		// The picked row holds server id 4, and the global data keeps that server.
		assertEquals(4, GWGlobalData.getInstance().getGameServerBean().getServer_id());

		// BeanFactory type 100 is the UserBean the login reply filled; this test takes solidify
		// "0" as the mark of the temporary account.
		UserBean user = BeanFactory.get(100, UserBean.class);
		assertEquals("0", user.getSolidify());
		assertEquals(user.getUid(), gameUser().getSDKAccountID());
		assertFalse(gameUser().getSession().isEmpty());
		// State 0 after a login, where logout leaves 3.
		assertEquals(0, gameUser().getState());
		String report = "";
		// Keeps only messages starting "onDatas 5 "; the assert message prints what was found if
		// usermark is missing.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("HJRSDKKitPlateformCore"))
			report += log.msg.startsWith("onDatas 5 ") ? log.msg : "";
		assertTrue(report, report.contains("usermark"));
		// The welcome popup is the latest shown on the application, and it names the new account's
		// nickname.
		PopupWindow welcome = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(welcome.isShowing());
		assertEquals(user.getNickname(), ((TextView) welcome.getContentView()
				.findViewById(ResourceUtil.getId(game, "hjr_tv_account_name"))).getText().toString());
	}

	@Test
	public void accountLoginChecksTheInputThenThePassword() throws Exception {
		// addAccount returns the numeric uid, which becomes the SDK account id after login.
		int uid = server.addAccount("player01", "secret1");
		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity screen = nextScreen();
		click(screen, "hjr_login");
		// An empty account is refused with a toast at once, before any request.
		type(screen, "hjr_login_account", "");
		click(screen, "hjr_login_login_btn");
		assertEquals(ResourceUtil.getStrByRes(screen, "hjr_account_input_tip_1"), ShadowToast.getTextOfLatestToast());
		type(screen, "hjr_login_account", "player01");
		// A password of "12" fails the local format check, which the toast shows without waiting
		// for a reply.
		type(screen, "hjr_login_password", "12");
		click(screen, "hjr_login_login_btn");
		assertEquals(ResourceUtil.getStrByRes(screen, "hjr_password_format_error"), ShadowToast.getTextOfLatestToast());
		type(screen, "hjr_login_password", "wrong12");
		click(screen, "hjr_login_login_btn");
		// A wrong password does reach the server, so the refusal toast arrives with the reply and
		// must be waited for. The screen stays open for another try.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		type(screen, "hjr_login_password", "secret1");
		click(screen, "hjr_login_login_btn");
		// The correct password leads to the server screen, where row 0 is picked.
		pickServer(screen, 0);
		waitFor(() -> calls.contains("loginCallBack 1"));
		assertEquals(String.valueOf(uid), gameUser().getSDKAccountID());
	}

	@Test
	public void autoLoginOfTheLastAccountAfterFourSeconds() throws Exception {
		server.addAccount("player01", "secret1");
		// This first login saves the account, so the next login call opens the auto login view.
		loginFromStart("player01", "secret1");

		// within 4 seconds the player may switch to the start screen
		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity screen = nextScreen();
		waitFor(() -> shown(screen, "hjr_auto_account"));
		assertEquals("player01", ((TextView) view(screen, "hjr_auto_account")).getText().toString());
		// Switching within the delay cancels the auto login and shows the start screen instead.
		click(screen, "hjr_switch_account");
		waitFor(() -> shown(screen, "hjr_quick_login"));

		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity again = nextScreen();
		waitFor(() -> shown(again, "hjr_auto_account"));
		// Moves the looper clock 4 seconds so the auto login's timer fires.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// the server screen offers the account's last server
		waitFor(() -> shown(again, "gw_serviceinfo"));
		// Shows the label of the account's last server as the row renders it.
		assertEquals("4区    四区", ((TextView) view(again, "gw_serviceinfo")).getText().toString());
		click(again, "gw_serviceinfo");
		// The count is 2: the setup login plus this one.
		waitFor(() -> count("loginCallBack 1") == 2);
	}

	@Test
	public void loginScreenRestoredWithoutItsListenerCloses() throws Exception {
		// a restored process has no listener from the login call
		Field listener = MyFragmentActivity.class.getDeclaredField("loginListener");
		listener.setAccessible(true);
		// Setting the static field to null copies a restored process; the test passes if the
		// screen's lifecycle and the replies it triggers raise nothing.
		listener.set(null, null);
		MyFragmentActivity.startUserCenter(game);
		// Runs the started screen from setup through destroy.
		Robolectric.buildActivity(MyFragmentActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().pause().stop().destroy();
		awaitReplies();
	}

	@Test
	public void accountListDeletesARecord() throws Exception {
		server.addAccount("player01", "secret1");
		server.addAccount("player02", "secret2");
		loginFromStart("player01", "secret1");
		// Two logins save two records, player02 last, and it is the one the form fills in.
		loginFromStart("player02", "secret2");

		GameProxy.getInstance().login(game, 0, "");
		MyFragmentActivity screen = nextScreen();
		click(screen, "hjr_switch_account");
		click(screen, "hjr_login");
		// the form's own request for the records rebuilds the drop-down when it is answered
		awaitReplies();
		assertEquals("player02", ((TextView) view(screen, "hjr_login_account")).getText().toString());
		click(screen, "hjr_login_show_accounts_layout");
		final SelectLoginFragment form = (SelectLoginFragment) screen.getSupportFragmentManager()
				.findFragmentById(ResourceUtil.getId(screen, "hjr_details"));
		// The test reads the form's popup and its list directly; both records are listed.
		ListView list = form.mSpinerPopWindow.mListView;
		assertTrue(form.mSpinerPopWindow.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		// Deletes row 1; the row left afterwards is player02, so row 1 held player01.
		list.getAdapter().getView(1, null, list).findViewById(ResourceUtil.getId(screen, "hjr_del_account")).performClick();
		// the list is asked again and reopened with the remaining record
		waitFor(() -> form.mSpinerPopWindow.mListView.getAdapter().getCount() == 1);
		ListView left = form.mSpinerPopWindow.mListView;
		assertTrue(form.mSpinerPopWindow.isShowing());

		// picking it logs in with the saved account and its password
		left.performItemClick(left.getAdapter().getView(0, null, left), 0, 0);
		assertEquals("player02", ((TextView) view(screen, "hjr_login_account")).getText().toString());
		type(screen, "hjr_login_password", "secret2");
		click(screen, "hjr_login_login_btn");
		pickServer(screen, 0);
		// The count is 3: two setup logins plus this one.
		waitFor(() -> count("loginCallBack 1") == 3);
	}
}
