package com.solvimex.sdkkit.gameplatform.engine.base;

public interface ISocketHandler {
	/**
     * 消息处理
     * 
     * @param obj
     * @throws Exception 
     */
	void resolveObject(Object obj) throws Exception;
}
