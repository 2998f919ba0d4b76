package com.melmemex.ystjs.utils.eventbus.handler;

import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.utils.eventbus.Subscription;

/**
 * Calls the receiving method at once, on the posting thread.
 */
public class DefaultEventHandler implements EventHandler {
    @Override
    public void handleEvent(Subscription subscription, Object event) {
        try {
            subscription.targetMethod.invoke(subscription.subscriber, event);
        } catch (Exception e) {
            KLog.e(e);
        }
    }
}
