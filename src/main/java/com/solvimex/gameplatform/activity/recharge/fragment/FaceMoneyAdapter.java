/*
 * Backs the amount drop-down list. It holds the recharge amounts, falling back to a built-in set
 * when none are given, and renders each as its value followed by the hjr_money string. The
 * selected amount is a string set from outside through setAmount. getView highlights the row whose
 * trimmed amount equals it, painting either the whole row or only the text view depending on the
 * display type given at construction. Callers change the selection and then call
 * notifyDataSetChanged to repaint.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.data.bean.RechargeAmountBean;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceMoneyAdapter extends BaseAdapter {
	private List<RechargeAmountBean> amounts;
	private Activity act;
	private String amount;
	// 1:整行高亮选中项；其他:仅文字高亮选中项
	private int mDispleType;

	/**
	 * A null or empty list yields eight defaults in the order 100, 10, 20, 30, 50, 200, 300, 500,
	 * with ids "1" to "8". Otherwise the given list reference is kept as is.
	 */
	public FaceMoneyAdapter(Activity act, List<RechargeAmountBean> amports,
			int mDispleType) {
		if (amports == null || amports.size() == 0) {// 如果没有传入面额，使用默认面额
			amounts = new ArrayList<RechargeAmountBean>();
			int[] defaultmoneyListNum = { 100, 10, 20, 30, 50, 200, 300, 500 };
			for (int i = 0; i < defaultmoneyListNum.length; i++) {
				RechargeAmountBean amount = new RechargeAmountBean();
				amount.setAmount(String.valueOf(defaultmoneyListNum[i]));
				amount.setId(String.valueOf(i + 1));
				amounts.add(amount);
			}
		} else {
			this.amounts = amports;
		}
		this.act = act;
		this.mDispleType = mDispleType;
	}

	@Override
	public int getCount() {
		return this.amounts.size();
	}

	@Override
	public RechargeAmountBean getItem(int position) {
		return this.amounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
	
	/**
	 * 
	 * @param amount  当前选中的面额
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAmount() {
		return this.amount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the row's amount is trimmed, not the selected one, so a selection of " 50" would
		// match no row.
		String amount =  this.amounts.get(position).getAmount().trim();

		FaceMoneyViewHolder viewHolder = null;
		// Recycled rows carry their view holder in the tag, so the text view is looked up only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(this.act, ResourceUtil.getLayoutId(act,
					"hjr_recharge_spiner_item_layout"), null);
			viewHolder = new FaceMoneyViewHolder();
			viewHolder.tv_face_money = ((TextView) convertView
					.findViewById(ResourceUtil.getId(act, "hjr_choose_money_tx")));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FaceMoneyViewHolder) convertView.getTag();
		}

		// Each branch sets a colour for both the match and no-match case, because a recycled row
		// may still carry the highlight from its earlier position.
		if (mDispleType==1) {
			if ((amount).equals(this.amount)) {
				convertView.setBackgroundColor(this.act.getResources().getColor(
						ResourceUtil.getColorId(act, "hjr_green")));
			} else {
				convertView.setBackgroundColor(this.act.getResources()
						.getColor(
								ResourceUtil.getColorId(act, "hjr_transparent")));
			}
		} else {
			if ((amount).equals(this.amount)) {
				viewHolder.tv_face_money.setBackgroundColor(this.act
						.getResources().getColor(
								ResourceUtil.getColorId(act, "hjr_green")));
			} else {
				viewHolder.tv_face_money
						.setBackgroundColor(this.act.getResources().getColor(
								ResourceUtil.getColorId(act, "hjr_transparent")));
			}
		}

		TextView tv = viewHolder.tv_face_money;
		tv.setText(amount+ResourceUtil.getStrByRes(act,"hjr_money"));

		return convertView;
	}

	private static class FaceMoneyViewHolder {
		TextView tv_face_money;
	}
}
