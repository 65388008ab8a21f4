package com.solvimex.sdkkit.framework.mw.entity;

/** Kinds of the game data handed to Collections.onDatas. */
public class DataTypes {
	public static final int DATA_CREATE_ROLE = 1;
	public static final int DATA_ROLE_UPGRADE = 2;
	public static final int DATA_SERVER_ROLE_INFO = 3;
	public static final int DATA_PAY = 4;
	public static final int DATA_LOGIN = 5;
}
