/*
 * Matches only the exact event type. It returns a new one-element list holding the given type and
 * ignores the object argument, so no supertype entries are produced.
 */
package com.melmemex.ystjs.utils.eventbus.matchpolicy;

import com.melmemex.ystjs.utils.eventbus.EventType;

import java.util.LinkedList;
import java.util.List;

public class StrictMatchPolicy implements MatchPolicy {

    @Override
    public List<EventType> findMatchEventTypes(EventType eventType, Object o) {
        LinkedList<EventType> list = new LinkedList<EventType>();
        list.add(eventType);
        return list;
    }

}
