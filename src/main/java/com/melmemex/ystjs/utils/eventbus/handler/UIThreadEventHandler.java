/*
 * Runs each subscription callback on the Android main thread. handleEvent posts a task to a
 * Handler bound to the main Looper and returns right away.
 */
package com.melmemex.ystjs.utils.eventbus.handler;

import android.os.Handler;
import android.os.Looper;

import com.melmemex.ystjs.utils.eventbus.Subscription;

public class UIThreadEventHandler implements EventHandler {
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    DefaultEventHandler mEventHandler = new DefaultEventHandler();
    @Override
    public void handleEvent(final Subscription subscription,final Object event) {
        // The posted task hands the call to a DefaultEventHandler, so the callback runs later, on
        // the main thread, in posting order.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventHandler.handleEvent(subscription, event);
            }
        });
    }
}
