/*
 * Wraps one year value; getValue turns null into "" so callers can show it without a null check.
 */
package com.melmemex.ystjs.bean;

public class EduYear {

    private String value;

    public String getValue() {
        return value == null ? "" : value;
    }

    public EduYear setValue(String value) {
        this.value = value;
        return this;
    }
}
