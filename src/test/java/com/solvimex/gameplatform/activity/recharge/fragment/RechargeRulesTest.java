/*
 * Checks the rules the recharge pages rest on, each apart from the full pay flow. They cover how
 * PayResult splits an answer string into keyed values in braces, the card page's input checks, the
 * amount list's defaults and marking, the order result view for each status, and a recharge screen
 * restored with no listener. cardScreen builds a RechargeActivity and places a CardDetailFragment
 * in its hjr_details container, keeping the fragment in lastCard for the result test. result then
 * reads back the dialog that showResult opens.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.data.bean.OrderBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PayResult;
import com.solvimex.sdkkit.gameplatform.data.bean.RechargeAmountBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The rules the recharge jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RechargeRulesTest {

	@Test
	public void payResultTakesEachValueByItsExactKey() {
		// Values are found by key whatever their order. The result value keeps its own inner
		// braces and '&', so it ends at the brace that closes it before ';', not at the first '}'.
		PayResult paid = new PayResult("result={partner=\"1\"&sign={x}};memo={};resultStatus={9000}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"1\"&sign={x}", paid.getResult());
		// Empty braces give an empty string, not null.
		assertEquals("6001", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResultStatus());
		assertEquals("", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResult());
		// null, an empty string and a value without braces all give null.
		assertNull(new PayResult(null).getResultStatus());
		assertNull(new PayResult("").getResultStatus());
		assertNull(new PayResult("resultStatus=9000").getResultStatus());
	}

	@Test
	public void cardChecksRefuseEachMissingOrMalformedFieldWithoutAnOrder() {
		View card = cardScreen();
		EditText number = (EditText) card.findViewById(id(card, "hjr_recharge_card_text"));
		EditText password = (EditText) card.findViewById(id(card, "hjr_recharge_psw_text"));
		View pay = card.findViewById(id(card, "hjr_recharge_enterpay_btn"));
		// Each tap shows only the first failing check as a toast: first the number, then the
		// password, then the format.
		pay.performClick();
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		number.setText("1234567890");
		pay.performClick();
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		// A space inside the password fails the format check.
		password.setText("12 34");
		pay.performClick();
		assertEquals("卡号或密码格式不正确", ShadowToast.getTextOfLatestToast());
		// A dash in the card number fails it too, even with a plain password.
		number.setText("1234-5678");
		password.setText("1234");
		pay.performClick();
		assertEquals("卡号或密码格式不正确", ShadowToast.getTextOfLatestToast());
		// No dialog at all means no tap got as far as making an order.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void amountListFallsBackToTheDefaultsAndMarksTheChosenAmount() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty amount list falls back to eight default amounts, with 100 first. The last
		// argument is 1 in both adapters.
		FaceMoneyAdapter defaults = new FaceMoneyAdapter(activity, new ArrayList<RechargeAmountBean>(), 1);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < defaults.getCount(); i++)
			shown.append(((TextView) defaults.getView(i, null, null)).getText()).append(' ');
		assertEquals("100元 10元 20元 30元 50元 200元 300元 500元 ", shown.toString());

		List<RechargeAmountBean> given = new ArrayList<RechargeAmountBean>();
		// " 50 " with its spaces still shows as 50元 and matches setAmount("50"), so amounts are
		// compared and shown without the spaces.
		for (String a : new String[] { "20", " 50 " }) {
			RechargeAmountBean bean = new RechargeAmountBean();
			bean.setAmount(a);
			given.add(bean);
		}
		FaceMoneyAdapter channel = new FaceMoneyAdapter(activity, given, 1);
		channel.setAmount("50");
		int green = activity.getResources().getColor(ResourceUtil.getColorId(activity, "hjr_green"));
		View row = channel.getView(1, null, null);
		assertEquals("50元", ((TextView) row).getText().toString());
		assertEquals(green, ((ColorDrawable) row.getBackground()).getColor());
		// Passing the green row back as convertView for position 0 checks that a reused view is
		// reset to colour 0 instead of keeping the mark.
		View other = channel.getView(0, row, null);
		assertEquals(0, ((ColorDrawable) other.getBackground()).getColor());
	}

	@Test
	public void resultViewShowsSuccessForSevenAndEightWaitForSixAndFailureOtherwise() {
		cardScreen();
		CardDetailFragment card = lastCard;
		// Only the order number is set; it is the part of the order the result view's texts are
		// checked against.
		OrderBean order = BeanFactory.get(103, OrderBean.class);
		order.setOrder_number("HJR00000009");
		// Statuses 7 and 8 share the success block. 6 shows the wait block with the order number.
		// 0 and 9 show the failed block with the number and the text passed to showResult.
		assertEquals("支付成功 success", result(card, order, 7));
		assertEquals("支付成功 success", result(card, order, 8));
		assertEquals("支付结果确认中 wait HJR00000009", result(card, order, 6));
		assertEquals("支付失败 failed HJR00000009 订单尚未支付", result(card, order, 0));
		assertEquals("支付失败 failed HJR00000009 订单尚未支付", result(card, order, 9));
	}

	@Test
	public void rechargeScreenRestoredWithoutItsListenerCloses() throws Exception {
		// a restored process has no listener from startRecharge
		Field listener = RechargeActivity.class.getDeclaredField("rechargeListener");
		listener.setAccessible(true);
		listener.set(null, null);
		Robolectric.buildActivity(RechargeActivity.class, new Intent().putExtra("payMoney", "10"))
				.setup().pause().stop().destroy();
	}

	// ------------------------------------------------------------------

	private CardDetailFragment lastCard;

	/** A card pay page on the recharge screen, for a channel with no amounts of its own. */
	private View cardScreen() {
		Intent intent = new Intent().putExtra("payMoney", "10");
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		PayChannelBean channel = new PayChannelBean();
		// the page that buildChannelData returns is the one shown, as TitlesFragment shows it
		lastCard = (CardDetailFragment) CardDetailFragment.getInstance().buildChannelData(channel);
		// The fragment is committed in place of whatever fills hjr_details.
		recharge.getSupportFragmentManager().beginTransaction()
				.replace(ResourceUtil.getId(recharge, "hjr_details"), lastCard).commit();
		// Idling runs the committed transaction, so the fragment's view exists when it is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return lastCard.getView();
	}

	/** The title and the shown block of the order result view, with its texts. */
	private static String result(CardDetailFragment card, OrderBean order, int status) {
		// Each call opens a new result dialog, which is read from ShadowDialog and dismissed
		// before the next status.
		card.showResult(order, status, "订单尚未支付");
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder s = new StringBuilder(text(d, "hjr_tv_third_result"));
		// Appends the name of each visible block, and the ifs below add that block's texts. The
		// string therefore checks both which block shows and what it says.
		for (String block : new String[] { "success", "wait", "failed" })
			if (d.findViewById(id(d.getContext(), "hjr_ll_recharge_" + block)).getVisibility() == View.VISIBLE)
				s.append(' ').append(block);
		if (s.toString().endsWith("wait"))
			s.append(' ').append(text(d, "hjr_tv_recharge_wait_ordernum"));
		if (s.toString().endsWith("failed"))
			s.append(' ').append(text(d, "hjr_tv_recharge_failed_ordernum")).append(' ')
					.append(text(d, "hjr_tv_recharge_failed_course"));
		d.dismiss();
		return s.toString();
	}

	private static String text(Dialog d, String name) {
		return ((TextView) d.findViewById(id(d.getContext(), name))).getText().toString();
	}

	/**
	 * Both overloads look ids up by name with ResourceUtil.getId against the given context.
	 */
	private static int id(View v, String name) {
		return id(v.getContext(), name);
	}

	private static int id(android.content.Context c, String name) {
		return ResourceUtil.getId(c, name);
	}
}
