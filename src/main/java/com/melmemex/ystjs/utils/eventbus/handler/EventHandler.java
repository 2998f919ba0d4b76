package com.melmemex.ystjs.utils.eventbus.handler;

import com.melmemex.ystjs.utils.eventbus.Subscription;

/**
 * 用于处理事件的接口，不同的handler实现可以在不同线程调用回调执行
 * @see DefaultEventHandler
 * @see UIThreadEventHandler
 */
public interface EventHandler {
    /**
     * 通知EventHandler该处理这个Event对应的callback方法了
     */
    void handleEvent(Subscription sub, Object event);
}
