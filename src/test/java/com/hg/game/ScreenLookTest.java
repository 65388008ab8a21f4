package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.hg.sdk.GameProxy;
import com.solvimex.sdkkit.gameplatform.SdkScreenTest;
import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a player sees on a 1280x720 landscape screen: each text's colour against the background behind it. The
 * background is read from the views' drawables: a class in NATIVE graphics mode gets a sandbox of its own, whose
 * server stand-in cannot bind the port that the other tests' sandbox holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScreenLookTest extends SdkScreenTest
{
	@Test
	public void loginAndBindFieldsRead()
	{
		quickLogin();
		GameProxy.getInstance().ShowCenter(game);
		MyFragmentActivity center = nextScreen();
		click(center, "hjr_usercenter_binding_layout");
		waitFor(() -> shown(center, "hjr_binding_account"));
		fieldsRead(center, "hjr_binding_account", "hjr_binding_password");
		click(center, "hjr_binding_back");
		click(center, "hjr_usercenter_switch_layout");
		waitFor(() -> shown(center, "hjr_login_account"));
		fieldsRead(center, "hjr_login_account", "hjr_login_password");
	}

	@Test
	public void cardFieldsAndOrderResultRead()
	{
		quickLogin();
		GameProxy.getInstance().pay("元宝", "G3", 5000);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		waitFor(() -> ((GridView) view(recharge, "hjr_payway_gridview")).getAdapter() != null);
		((GridView) view(recharge, "hjr_payway_gridview")).performItemClick(null, 5, 5);
		waitFor(() -> shown(recharge, "hjr_recharge_card_text"));
		fieldsRead(recharge, "hjr_recharge_card_text", "hjr_recharge_psw_text");
		type(recharge, "hjr_recharge_card_text", "1234567890");
		type(recharge, "hjr_recharge_psw_text", "abc123");
		click(recharge, "hjr_recharge_enterpay_btn");
		// the order is queried again 3 s later, then its result shows
		waitFor(() -> {
			frames();
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		Dialog result = ShadowDialog.getLatestDialog();
		TextView title = (TextView) result.findViewById(ResourceUtil.getId(recharge, "hjr_tv_third_result"));
		assertEquals("支付结果确认中", title.getText().toString());
		// the success and failed blocks too, so the texts of all three states are checked
		ViewGroup root = (ViewGroup) title.getParent();
		for (int i = 0; i < root.getChildCount(); i++)
			root.getChildAt(i).setVisibility(View.VISIBLE);
		assertEquals(7, textsRead(root));
	}

	@Test
	public void gameViewFillsTheScreen()
	{
		game.onActivityResult(HGMainActivity.R_UpdateFinish, 1800, null);
		frames();
		Window window = game.getWindow();
		assertNull(game.getActionBar());
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View content = game.findViewById(android.R.id.content);
		int[] at = new int[2];
		content.getLocationInWindow(at);
		assertEquals(0, at[1]);
		assertEquals(720, content.getHeight());
		assertEquals(1280, content.getWidth());
	}

	private static void frames()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Each field's typed text and hint against the background behind the field. */
	private static void fieldsRead(Activity screen, String... ids)
	{
		for (String id : ids)
		{
			TextView field = (TextView) view(screen, id);
			int back = behind(field);
			readable(id + " text", field.getCurrentTextColor(), back);
			readable(id + " hint", field.getCurrentHintTextColor(), back);
		}
	}

	/** Checks every text shown under the view against the background behind it; returns how many. */
	private static int textsRead(View v)
	{
		if (v instanceof TextView && ((TextView) v).length() > 0 && v.isShown())
		{
			readable(((TextView) v).getText().toString(), ((TextView) v).getCurrentTextColor(), behind(v));
			return 1;
		}
		int n = 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			n += textsRead(((ViewGroup) v).getChildAt(i));
		return n;
	}

	/** The colour of the nearest background behind the view: a colour, or the fill of a (wrapped) shape. */
	private static int behind(View v)
	{
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
		{
			Drawable d = ((View) p).getBackground();
			while (d instanceof DrawableWrapper)
				d = ((DrawableWrapper) d).getDrawable();
			if (d instanceof ColorDrawable)
				return ((ColorDrawable) d).getColor();
			if (d instanceof GradientDrawable)
				return ((GradientDrawable) d).getColor().getDefaultColor();
		}
		throw new AssertionError("no background behind " + v);
	}

	/** WCAG contrast of the colour (its alpha laid over the background) against the background: at least 4.5. */
	private static void readable(String what, int color, int back)
	{
		float a = Color.alpha(color) / 255f;
		int seen = Color.rgb(Math.round(Color.red(color) * a + Color.red(back) * (1 - a)),
				Math.round(Color.green(color) * a + Color.green(back) * (1 - a)),
				Math.round(Color.blue(color) * a + Color.blue(back) * (1 - a)));
		double l1 = Color.luminance(seen) + 0.05, l2 = Color.luminance(back) + 0.05;
		double contrast = Math.max(l1, l2) / Math.min(l1, l2);
		assertTrue(String.format("%s #%08X on #%08X: %.2f", what, color, back, contrast), contrast >= 4.5);
	}
}
