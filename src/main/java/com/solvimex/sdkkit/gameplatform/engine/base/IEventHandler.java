package com.solvimex.sdkkit.gameplatform.engine.base;

/** 
 * 类描述：自定义的handler接口
 */
public interface IEventHandler {
	/**
     * 任务处理
     * 
     * @param event
     * @param task
     * @param operation
     */
    void handleTask(int event, Task task, int operation);
}
