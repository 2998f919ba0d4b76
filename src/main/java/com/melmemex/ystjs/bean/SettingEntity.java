package com.melmemex.ystjs.bean;

/**
 * A school setting; the hotline's value is its phone numbers, comma-separated.
 */
public class SettingEntity {
    private String pvalue;

    public String getPvalue() {
        return pvalue;
    }
}
