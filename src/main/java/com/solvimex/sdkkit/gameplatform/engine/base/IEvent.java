/*
 * Defines shared codes: operation results (complete, none) and event kinds for network requests
 * and message parsing.
 */
package com.solvimex.sdkkit.gameplatform.engine.base;

public interface IEvent {
    /**
     * 逻辑处理完成
     */
    public final static int OP_COMPLETE = 0;

    /**
     * 什么都不做
     */
    public final static int OP_NONE = 999;

    /**
     * 网络请求事件
     */
    final static int IO = 1;

    /**
     * 网络消息解析事件
     */
    final static int PARSER = 2;
}
