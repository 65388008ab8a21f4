/*
 * Lists game servers, one row per GameServerBean, showing the district number, the name and a
 * status label. The constructor and updateServers copy the given servers into the adapter's own
 * list, so later changes to the caller's list appear only after another updateServers call.
 * getView recycles rows through a ViewHolder and restyles each row from the bean's flags.
 */
package com.solvimex.sdkkit.gameplatform.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GameServerAdapter extends BaseAdapter {
	
	Context mContext;
	List<GameServerBean> gameServers = new ArrayList<GameServerBean>();
	int selectPosition;
	
	public GameServerAdapter(Context context, List<GameServerBean> servers){
		this.mContext = context;
		// Copies the entries; the caller's list object is not kept.
		gameServers.addAll(servers);
	}
	
	public void updateServers(List<GameServerBean> servers) {
		// Clearing before adding replaces the contents rather than appending, and
		// notifyDataSetChanged then redraws the list.
		gameServers.clear();
		gameServers.addAll(servers);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gameServers.size();
	}

	@Override
	public Object getItem(int positon) {
		return gameServers.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup group) {
		GameServerBean pm = gameServers.get(position);
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "gw_game_service_item"), null);
			holder = new ViewHolder();
			holder.server_dir = (TextView) view.findViewById(ResourceUtil.getId(mContext, "gw_serviceinfo"));
			holder.server_name = (TextView) view.findViewById(ResourceUtil.getId(mContext, "gw_serviceinfo_name"));
			holder.server_change = (TextView) view.findViewById(ResourceUtil.getId(mContext, "gw_change_tv"));
			// Captured once at inflation, these are the layout's default text colors, used later
			// to undo the blue of a new-server row.
			holder.colors = holder.server_name.getTextColors();
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The district label is the server number followed by the localized gw_district string, so
		// number 3 gives "3" plus that suffix.
		holder.server_dir.setText(pm.getServer_no() + mContext.getResources().getString(ResourceUtil.getStringId(mContext, "gw_district")));
		holder.server_name.setText(pm.getServer_name());
		// A recycled row may come from a new server: its status and blue text go back first.
		holder.server_change.setText("");
		holder.server_name.setTextColor(holder.colors);
		holder.server_change.setTextColor(holder.colors);
		holder.server_dir.setTextColor(holder.colors);
		// Flags are checked in order and only the first "1" counts: a server marked as both
		// maintenance and new shows the maintenance label in default colors, not blue.
		if("1".equals(pm.getIs_weihu())) {
			holder.server_change.setText(ResourceUtil.getStringId(mContext, "gw_maintenance_service"));
		} else if("1".equals(pm.getIs_new())) {
			holder.server_change.setText(ResourceUtil.getStringId(mContext, "gw_new_service"));
			holder.server_name.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "gw_sky_blue")));
			holder.server_change.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "gw_sky_blue")));
			holder.server_dir.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "gw_sky_blue")));
		}else if("1".equals(pm.getIs_command())) {
			holder.server_change.setText(ResourceUtil.getStringId(mContext, "gw_command_service"));
		}
		return view;
	}
	
	static class ViewHolder {
		TextView server_dir;
		TextView server_name;
		TextView server_change;
		ColorStateList colors;
	}

}
