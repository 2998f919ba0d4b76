/*
 * Expands one event type into a list of event types, one for each class in the passed object's
 * class hierarchy and one for each interface those classes implement. Every entry keeps the
 * original event type's tag. Classes are walked from the object's own class up through its
 * superclasses. Each class is followed by its interfaces, collected depth-first.
 */
package com.melmemex.ystjs.utils.eventbus.matchpolicy;

import com.melmemex.ystjs.utils.eventbus.EventType;

import java.util.LinkedList;
import java.util.List;

/**
 * 按事件对象的类层级及其实现的接口匹配事件类型的策略
 */
public class DefaultMatchPolicy implements MatchPolicy {
    /**
     * 对于指定event找到所有和target中声明的回调函数对应的事件类型
     * 
     * @param eventType 要处理的事件类型
     * @param target 要处理的target目标
     */
    public List<EventType> findMatchEventTypes(EventType eventType, Object target) {
        Class<?> clazzOfEvent = target.getClass();

        List<EventType> matchedEventTypeList = new LinkedList<EventType>();
        // The loop ends once getSuperclass returns null past Object. So for a class C implementing
        // interface I, the list is C, I, Object.
        while (clazzOfEvent != null) {
            matchedEventTypeList.add(new EventType(clazzOfEvent, eventType.tag));
            addInterfaces(matchedEventTypeList, clazzOfEvent, eventType.tag);
            clazzOfEvent = clazzOfEvent.getSuperclass();
        }

        return matchedEventTypeList;
    }

    private void addInterfaces(List<EventType> matchedEventTypeList, Class<?> clazz, String tag) {
        if (clazz == null) {
            return;
        }
        for (Class<?> interfaceClazz : clazz.getInterfaces()) {
            // An interface already in the list, by EventType equality, is skipped together with
            // its superinterfaces. An interface shared by several classes is therefore listed only
            // once, and the recursion stops there.
            if (matchedEventTypeList.contains(new EventType(interfaceClazz, tag))) {
                continue;
            }
            matchedEventTypeList.add(new EventType(interfaceClazz, tag));
            addInterfaces(matchedEventTypeList, interfaceClazz, tag);
        }
    }
}
