/*
 * Pairs a registered object with one of its receiving methods, so a handler can invoke that method
 * on that object.
 */
package com.melmemex.ystjs.utils.eventbus;

import java.lang.reflect.Method;

/**
 * One receiving method of one registered object.
 */
public class Subscription {
    public final Object subscriber;
    public final Method targetMethod;

    public Subscription(Object subscriber, Method targetMethod) {
        this.subscriber = subscriber;
        this.targetMethod = targetMethod;
    }
}
