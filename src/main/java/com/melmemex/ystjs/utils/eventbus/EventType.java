package com.melmemex.ystjs.utils.eventbus;

/**
 * An event's key: the parameter class of the receiving method and the tag it was posted with.
 */
public class EventType {
    public static final String DEFAULT_TAG = "default_tag";
    public final Class<?> paramClass;
    public final String tag;

    public EventType(Class<?> paramClass, String tag) {
        this.paramClass = paramClass;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventType)) {
            return false;
        }
        EventType other = (EventType) o;
        return paramClass.equals(other.paramClass) && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return paramClass.hashCode() * 31 + tag.hashCode();
    }
}
