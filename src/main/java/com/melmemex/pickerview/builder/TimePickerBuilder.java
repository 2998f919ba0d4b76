/*
 * Collects the context, listener, shown fields and title for a time picker and passes them to
 * TimePickerView in build(). The setters return the builder so calls can be chained; by default
 * only year, month and day are shown.
 */
package com.melmemex.pickerview.builder;

import android.content.Context;

import com.melmemex.pickerview.listener.OnTimeSelectListener;
import com.melmemex.pickerview.view.TimePickerView;

/**
 * Builds a date/time picker dialog.
 */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    /**
     * Holds six flags in the order year, month, day, hour, minute, second; TimePickerView reads
     * indexes 0 to 4.
     */
    private boolean[] type = {true, true, true, false, false, false};
    private String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which of year, month, day, hour, minute and second are shown.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type, title);
    }
}
