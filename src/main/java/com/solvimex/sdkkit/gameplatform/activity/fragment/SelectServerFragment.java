/*
 * Shows a server-picking screen built from the cached user bean. It has a single-line row for the
 * most recent server, a switch link that reveals the last-login and full server lists, and the two
 * lists themselves. A click on any server whose is_weihu is not "1" marks it selected in the
 * adapters, checks the network, and calls updateServerTask. That method stores the server
 * globally, posts its id, and on success passes a LoginResult to the host activity, which is cast
 * to MyFragmentActivity and finished after each response. gameAdapter must exist before
 * updateServerView runs, since that method sets its selection.
 */
package com.solvimex.sdkkit.gameplatform.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.activity.adapter.GameServerAdapter;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;
import com.solvimex.sdkkit.gameplatform.data.bean.LoginResult;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.InternetUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择服务器fragment
 * 选服页面  最近登录   区服列表  
 */
public class SelectServerFragment extends Fragment {
	/**
	 * The single-line row and the two list layouts are alternatives; change_tv hides the row and
	 * shows both lists.
	 */
	private RelativeLayout serverInfoLayout;
	private RelativeLayout serverLastLayout;
	private RelativeLayout serverAllListLayout;
	private Context mContext;
	/**
	 * Read once in onCreateView; it supplies both server lists and the account and session placed
	 * in LoginResult.
	 */
	private UserBean user;
	private GameServerAdapter gameAdapter;
	/**
	 * Built only in updateServerView when a last-login server exists, so it stays null otherwise.
	 */
	private GameServerAdapter gameLastAdapter;
	private TextView service_single_info;

	private ListView gv_serverlist;// 服务器列表
	private ListView gv_last_serverlist;// 最近登录区服

	/**
	 * Returns a new fragment on every call; nothing is cached.
	 */
	public static SelectServerFragment getInstance() {
		return new SelectServerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// The user must be loaded before the adapters are built, because both lists and the later
		// LoginResult read from it.
		user = BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
		View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "gw_window_game_server"), null);
		service_single_info = (TextView) view.findViewById(ResourceUtil.getId(mContext, "gw_serviceinfo"));// 服务器单行显示
		TextView change_tv = (TextView) view.findViewById(ResourceUtil.getId(mContext, "gw_change_tv"));// 切换
		serverInfoLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "gw_serverinfo_rl"));// 服务器单行背景
		serverLastLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "gw_ser_last_rl"));// 最近登录服务器
		serverAllListLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "gw_ser_list_rl"));
		gv_serverlist = (ListView) view.findViewById(ResourceUtil.getId(mContext, "gw_all_ser_listview"));// 获取服务器列表
		gv_last_serverlist = (ListView) view.findViewById(ResourceUtil.getId(mContext, "gw_lastlogin_listview"));// 最近登录服务器列表

		service_single_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on the single-line row always act on position 0 of gameLastAdapter, which
				// holds only the first last-login server built in updateServerView; without a
				// last-login server there is none and the click does nothing.
				if (gameLastAdapter == null) {
					return;
				}
				GameServerBean item = (GameServerBean) gameLastAdapter.getItem(0);
				// Servers whose is_weihu is "1" are ignored silently, with no toast.
				if (!("1".equals(item.getIs_weihu()))) {
					// 点击默认最近登录的服务器
					gameLastAdapter.setSelectPosition(0);
					// Clears the full list's selection so that only the last-login entry shows as
					// chosen.
					gameAdapter.setSelectPosition(-1);
					if (InternetUtil.checkNetWorkStatus(mContext)) {
						updateServerTask(item);// 登录游戏
					} else {
						// 没网
						CustomerToast.showToast(mContext, ResourceUtil.getStringId(mContext, "hjr_network_error"));
					}
				}
			}
		});

		change_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No handler here reverses this, so the single row stays hidden once the lists are
				// shown.
				serverInfoLayout.setVisibility(View.GONE);
				serverLastLayout.setVisibility(View.VISIBLE);// 最近登录显示
				serverAllListLayout.setVisibility(View.VISIBLE);
			}
		});

		// Created before updateServerView at the end of this method, which calls setSelectPosition
		// on it.
		gameAdapter = new GameServerAdapter(mContext, user.getServers());
		gv_serverlist.setAdapter(gameAdapter);// 设置列表内容
		gv_last_serverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// gameLastAdapter is set here, because this list only gets an adapter, and so
				// items to click, when a last-login server exists.
				GameServerBean item = (GameServerBean) gameLastAdapter.getItem(position);
				if (!("1".equals(item.getIs_weihu()))) {
					// 点击最近登录的服务器
					gameLastAdapter.setSelectPosition(position);
					gameAdapter.setSelectPosition(-1);
					if (InternetUtil.checkNetWorkStatus(mContext)) {
						updateServerTask(item);// 登录游戏
					} else {
						// 没网
						CustomerToast.showToast(mContext, ResourceUtil.getStringId(mContext, "hjr_network_error"));
					}
				}
			}
		});
		gv_serverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GameServerBean item = (GameServerBean) gameAdapter.getItem(position);
				// Unlike the last-login handler, this one leaves gameLastAdapter's selection as it
				// was.
				if (!("1".equals(item.getIs_weihu()))) {
					gameAdapter.setSelectPosition(position);
					if (InternetUtil.checkNetWorkStatus(mContext)) {
						updateServerTask(item);// 登录游戏
					} else {
						CustomerToast.showToast(mContext, ResourceUtil.getStringId(mContext, "hjr_network_error"));
					}
				}
			}
		});

		// Runs last, after gameAdapter and every listener are in place.
		updateServerView();
		return view;
	}

	/** 更新区服的视图 */
	private void updateServerView() {
		// There are three cases. If a last server exists, it gets a one-item adapter and the full
		// list is unselected. If there are no servers at all, a toast and a warning appear. If
		// there are servers but no last one, the first full-list entry is preselected; for
		// example, an empty lastserver and three servers select position 0.
		if (user.getLastserver().size() > 0) {
			// Only the first last-login entry is shown, even if the list holds more.
			GameServerBean lastbaen = user.getLastserver().get(0);
			List<GameServerBean> lastServers = new ArrayList<GameServerBean>();
			lastServers.add(lastbaen);
			gameLastAdapter = new GameServerAdapter(mContext, lastServers);
			gv_last_serverlist.setAdapter(gameLastAdapter);
			gameAdapter.setSelectPosition(-1);
			// 服务器顶行显示的内容
			if (lastbaen != null && StringUtil.isvalidateString(lastbaen.getServer_no()) && StringUtil.isvalidateString(lastbaen.getServer_name())) {
				service_single_info.setText(lastbaen.getServer_no() + "区" + "    " + lastbaen.getServer_name());
			} else {
				service_single_info.setText("无最近登录区服");
			}
		} else if (user.getServers().size() == 0) {
			CustomerToast.showToast(mContext, ResourceUtil.getStrByRes(mContext, "gw_no_server_data"));
			Log.w("tag", "区服size为0...");
		} else if (user.getServers().size() > 0) {
			gameAdapter.setSelectPosition(0);
		}
		
		// Refreshes the full adapter with the user's list after its selection has been set above.
		if (user.getServers().size() > 0) {
			gameAdapter.updateServers(user.getServers());
		}
	}

	/** 提交所选区服并回调登录结果 */
	public void updateServerTask(final GameServerBean item) {
		// Stored before the request is sent, so the global holds this server even if the request
		// fails.
		GWGlobalData.getInstance().setGameServerBean(item);// 保存游戏区服的信息
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The id is sent as a string under the key "serverid".
		params.put("serverid", String.valueOf(item.getServer_id()));
		IOManager.getInstance().addHttpPostTask(mContext, C.ADD_SERVER_URL, params, new IEventHandler() {
			@Override
			public void handleTask(int initiator, Task task, int operation) {
				// A null result shows nothing and skips the callback, but the activity is still
				// finished below.
				Result result = DataManager.getInstance().validateResult(task.getData());
				if (result != null) {
					if (result.isSuccess()) {
						// The result is built from the user's role account and session plus the
						// chosen server.
						LoginResult loginResult = new LoginResult();
						loginResult.setSuccess(true);
						loginResult.setUserId(user.getRoleaccount());
						loginResult.setGameServer(item);
						loginResult.setSessionId(user.getSession());
						((MyFragmentActivity) getActivity()).doCallback(loginResult);
					} else {
						CustomerToast.showToast(mContext, result.getMessage());
					}
				}
				((MyFragmentActivity) getActivity()).finish();
			}
		});
	}
}
