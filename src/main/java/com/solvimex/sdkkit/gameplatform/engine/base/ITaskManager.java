package com.solvimex.sdkkit.gameplatform.engine.base;

/** 
 * 类描述：多任务管理者
 */
public interface ITaskManager {
	 /**
     * 添加任务
     * 
     * @param task
     */
    void addTask(Task task);

    /**
     * 取消当前任务
     * 
     * @param resources
     *            调用者
     */
    void cancelCurrentTask(Object resources);

    /**
     * 移除任务
     * 
     * @param resources
     */
    void removeTask(Object resources);

    /**
     * 移除所有任务
     */
    void removeAllTasks();

    /**
     * 移除所有任务
     * 
     * @param resources
     */
    void removeAllTasks(Object resources);
}
