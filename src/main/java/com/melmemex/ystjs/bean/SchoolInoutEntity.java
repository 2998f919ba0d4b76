package com.melmemex.ystjs.bean;

/**
 * An attendance time of the school, such as the morning arrival.
 */
public class SchoolInoutEntity {
    private String name;
    private Integer timeType;

    public String getName() {
        return name;
    }

    public Integer getTimeType() {
        return timeType;
    }
}
