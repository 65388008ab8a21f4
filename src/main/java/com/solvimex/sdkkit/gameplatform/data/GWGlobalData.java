/*
 * A lazily created singleton that holds SDK-wide values: CP flags, a server-display switch, a
 * phone string and the current game server.
 */
package com.solvimex.sdkkit.gameplatform.data;

import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;

/**
 * @see Jar包公共数据管理类
 * 
 */
public class GWGlobalData {
	public static final int CP_FORGAME_FLAG = 102;
	/**
	 * Equal to CP_FORGAME_FLAG, 102.
	 */
	public static final int CP_FLAG = 102;// 当前合作CP标识
	public static final int CP_VELVEVO_FLAG = 101;
	public boolean isShowServer=false;//是否显示区服
	public String kefuTel;
	private static GWGlobalData mGWGlobalData;
	private GameServerBean gameServerBean;
	/**
	 * 获取单例对象
	 */
	public static GWGlobalData getInstance() {
		if (mGWGlobalData == null) {
			mGWGlobalData = new GWGlobalData();
		}
		return mGWGlobalData;
	}

	/**
	 * Never returns null; the first call without a stored bean creates an empty one.
	 */
	public GameServerBean getGameServerBean() {
		if(gameServerBean==null){
			gameServerBean = new GameServerBean();
		}
		return gameServerBean;
	}

	public void setGameServerBean(GameServerBean gameServerBean) {
		// A null argument is ignored, so the previous bean stays.
		if(null!=gameServerBean){
			this.gameServerBean = gameServerBean;
		}
	}

}
