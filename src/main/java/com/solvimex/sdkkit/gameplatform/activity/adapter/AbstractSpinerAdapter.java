/*
 * Backs a dropdown of saved accounts, showing each account's display name and marking the one
 * chosen by refreshData. refreshData swaps in the list and records the selected name in curText.
 * getView then inflates or recycles a row, shades the row whose name matches curText, starts a
 * logo download for some account types and wires the delete icon to the close listener.
 * setCloseListener has to run before any delete icon is tapped, because the click handler calls
 * the listener directly.
 */
package com.solvimex.sdkkit.gameplatform.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.util.ClickedViews;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.TLog;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before the first refreshData; refreshData replaces this
	 * reference with the caller's list rather than copying it.
	 */
	private List<AccountBean> mAbList = new ArrayList<AccountBean>();;
	private LayoutInflater mInflater;
	/**
	 * Display name of the selected account; getView compares every row's name with it, so two
	 * accounts sharing a display name are both shaded.
	 */
	private String curText = "";
	/**
	 * Public, and reset to VIEW_NONE when a delete tap is dropped as a fast double click.
	 */
	public ClickedViews mClickedViews = ClickedViews.VIEW_NONE;
	private IOnCloseListener closeListener;

	public void setCloseListener(IOnCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public AbstractSpinerAdapter(Context context) {
		init(context);
	}

	public void refreshData(List<AccountBean> abList, int selIndex) {

		String nameString = "";
		// The caller's list becomes the adapter's data directly, and this method does not call
		// notifyDataSetChanged.
		mAbList = abList;

		for (AccountBean ab : mAbList) {
			nameString += ab.getShowName() + "、";
		}
	    // 边界处理
        if (selIndex < 0)
        {
            selIndex = 0;
        }
        else if(selIndex >= mAbList.size())
        {
            selIndex = mAbList.size() - 1;
        }
        // Clamping keeps the index in range: with 3 items, 7 becomes 2 and -4 becomes 0. A
        // non-negative index on an empty list clamps to -1, so this check skips the lookup and
        // curText keeps its previous value.
        if (selIndex >= 0)
        {
            curText = getItem(selIndex);
        }
	}

	// 初始化数据
	private void init(Context context) {
		mContext = context;
		// The inflater is fetched once from the context and reused for every new row in getView.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAbList.size();
	}

	@Override
	public String getItem(int pos) {
		// Returns the show name rather than the bean, which is why the return type is String.
		return mAbList.get(pos).getShowName();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
 
	public static class ViewHolder{
        public TextView mTextView;
        public ImageView mTextSetImg;
        public ImageView mClose;
    }
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder viewHolder; 
		// Rows are recycled: a new row is inflated and its three child views are cached in a
		// ViewHolder tag, while a reused row gets its holder back from the tag without another
		// findViewById.
		if (null == convertView) {
			convertView = mInflater.inflate(ResourceUtil.getLayoutId(mContext, "hjr_spiner_item_layout"),
					null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(ResourceUtil.getId(mContext, "hjr_account"));
			viewHolder.mTextSetImg = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "hjr_type_logo"));
            viewHolder.mClose = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "hjr_del_account"));
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Shading is set on every bind, so a recycled row that was gray turns white again when its
		// new account is not the selected one.
		if (getItem(pos).equals(curText)) {
			convertView.setBackgroundResource(ResourceUtil.getColorId(mContext, "hjr_recharge_gray"));
		} else {
			convertView.setBackgroundResource(ResourceUtil.getColorId(mContext, "hjr_white"));
		}
		TLog.d(2,"convertView  = " + convertView + " getItem(pos) = " + getItem(pos) + "mTextView = " + viewHolder.mTextView + "viewHolder = " + viewHolder);
        final String name = getItem(pos);
        final String type = mAbList.get(pos).getType();
        
        viewHolder.mTextView.setText(name);
        TLog.d(3, "+++++++++++++++++ type : " + type);
        // Types "1", "2" and "5" take the same steps: the small logo source is set as the image
        // view's tag for DownLoadBitmapAsyncTask, and the close icon is set. Other types leave
        // both images as the recycled row had them.
        if(type.equals("1")){
        	viewHolder.mTextSetImg.setTag(DataManager.getInstance().getSmall_logo());
        	new DownLoadBitmapAsyncTask().execute(viewHolder.mTextSetImg);
        	viewHolder.mClose.setImageResource(ResourceUtil.getDrawableId(mContext, "hjr_close"));
        }else if(type.equals("2")){
        	viewHolder.mTextSetImg.setTag(DataManager.getInstance().getSmall_logo());
        	new DownLoadBitmapAsyncTask().execute(viewHolder.mTextSetImg);
        	viewHolder.mClose.setImageResource(ResourceUtil.getDrawableId(mContext, "hjr_close"));
        }else if(type.equals("5")){
        	viewHolder.mTextSetImg.setTag(DataManager.getInstance().getSmall_logo());
			new DownLoadBitmapAsyncTask().execute(viewHolder.mTextSetImg);
			viewHolder.mClose.setImageResource(ResourceUtil.getDrawableId(mContext, "hjr_close"));
        }
       
        // A new listener is set on each bind, so the captured pos always matches the account now
        // shown in a recycled row.
        viewHolder.mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (UIUtil.isFastDoubleClick())
                {
                    mClickedViews = ClickedViews.VIEW_NONE;
                    return;
                }
                // Passes the adapter position, which matches the index in the list given to
                // refreshData.
                closeListener.onCloseClick(pos);
            }
        });

        return convertView;
	}
	
	/**
     * 索引选项单击监听者接口
     * 
     */
	public interface IOnCloseListener {
        abstract void onCloseClick(int pos);
    }

	public interface IOnItemSelectListener {
		abstract void onItemClick(int pos);
	}
}
