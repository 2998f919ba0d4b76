/*
 * register scans the subscriber's class and its superclasses for one-parameter methods annotated
 * @Subscriber, filing each under an EventType of parameter type and tag. post asks the match
 * policy which EventTypes fit the event, copies their subscriptions under the lock, and hands each
 * to the UI-thread handler outside it. unregister drops every subscription of an object, compared
 * by identity.
 */
package com.melmemex.ystjs.utils.eventbus;

import com.melmemex.ystjs.utils.eventbus.handler.EventHandler;
import com.melmemex.ystjs.utils.eventbus.handler.UIThreadEventHandler;
import com.melmemex.ystjs.utils.eventbus.matchpolicy.DefaultMatchPolicy;
import com.melmemex.ystjs.utils.eventbus.matchpolicy.MatchPolicy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event to the @Subscriber methods of registered objects whose tag and parameter
 * type match, on the main thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * Keyed by EventType, so lookups depend on its equals and hashCode over type and tag.
     */
    private final Map<EventType, List<Subscription>> subscriptions = new HashMap<>();
    private final MatchPolicy matchPolicy = new DefaultMatchPolicy();
    private final EventHandler handler = new UIThreadEventHandler();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Walks up to, but not including, Object, so annotated methods declared in superclasses
        // count too.
        for (Class<?> clazz = subscriber.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                // An annotated method with no parameter or with several parameters is skipped
                // without error.
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                // getDeclaredMethods includes private methods, which need this before they can be
                // invoked.
                method.setAccessible(true);
                EventType type = new EventType(method.getParameterTypes()[0], annotation.tag());
                List<Subscription> list = subscriptions.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    subscriptions.put(type, list);
                }
                // Registering the same object twice adds its methods twice, so each event reaches
                // it twice.
                list.add(new Subscription(subscriber, method));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (List<Subscription> list : subscriptions.values()) {
            // Walks backwards so a removal does not shift entries not yet checked. Emptied lists
            // stay in the map.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).subscriber == subscriber) {
                    list.remove(i);
                }
            }
        }
    }

    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        // Copies under the lock, so a subscriber may register or unregister during delivery
        // without changing the list being looped over.
        synchronized (this) {
            // A null event throws here on getClass. Which keys match is decided by the policy from
            // both the key and the event.
            for (EventType type : matchPolicy.findMatchEventTypes(new EventType(event.getClass(), tag), event)) {
                List<Subscription> list = subscriptions.get(type);
                if (list != null) {
                    targets.addAll(list);
                }
            }
        }
        for (Subscription subscription : targets) {
            handler.handleEvent(subscription, event);
        }
    }
}
