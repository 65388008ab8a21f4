/*
 * Wraps a FaceMoneyAdapter in a focusable pop-up list used as a drop-down. The constructor builds
 * the list at once, so the adapter must be ready when passed in. Picking an item closes the pop-up
 * and then forwards the clicked position to the listener set through setItemListener, if there is
 * one. Callers set the width and show the pop-up themselves, then call invalidate to redraw the
 * list with a transparent selector.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvimex.sdkkit.gameplatform.activity.adapter.AbstractSpinerAdapter;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

public class RechargeSpinerPopWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {
	
	private Context mContext;
	private ListView mListView;
	private FaceMoneyAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public RechargeSpinerPopWindow(Context context, FaceMoneyAdapter adapter) {
		this.mContext = context;
		this.mAdapter = adapter;
		init();
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutId(mContext,
						"hjr_recharge_spiner_window_layout"), null);

		mListView = (ListView) view.findViewById(ResourceUtil.getId(mContext,
				"hjr_accountlistview")); 
		mListView.setAdapter(mAdapter);  
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(1);
		mListView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
				"hjr_listview_border"));

		// Starting size only; CardDetailFragment sets the width to the anchor row's width before
		// each show.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setContentView(view);
	}

	public void invalidate() {
		mListView.invalidate();
		// 使用透明选择器，清除列表项的选中高亮
		mListView.setSelector(ResourceUtil.getDrawableId(mContext,
				"hjr_transparent"));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// Closes the pop-up before notifying, so the listener runs with the list already gone.
		super.dismiss();
		if(mItemSelectListener!=null){
			mItemSelectListener.onItemClick(pos);
		}
	}
}
