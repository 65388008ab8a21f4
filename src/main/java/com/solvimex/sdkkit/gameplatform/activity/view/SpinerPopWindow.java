package com.solvimex.sdkkit.gameplatform.activity.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvimex.sdkkit.gameplatform.activity.adapter.AbstractSpinerAdapter;
import com.solvimex.sdkkit.gameplatform.activity.adapter.NormalSpinerAdapter;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.List;

/**
 * Popup list of saved accounts under the account field. Clicking a row closes the popup and
 * reports the row position; the delete icon of a row reports its position to the close listener.
 */
public class SpinerPopWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	public ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "hjr_spiner_window_layout"), null);
		mListView = (ListView) view.findViewById(ResourceUtil.getId(context,
				"hjr_accountlistview"));
		mAdapter = new NormalSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		setContentView(view);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a touch outside or the back key dismisses it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void refreshData(List<AccountBean> list, int selIndex) {
		mAdapter.refreshData(list, selIndex);
		mAdapter.notifyDataSetChanged();
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setDelRecordListener(AbstractSpinerAdapter.IOnCloseListener listener) {
		mAdapter.setCloseListener(listener);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
