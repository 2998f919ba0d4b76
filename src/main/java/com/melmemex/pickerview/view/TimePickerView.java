package com.melmemex.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.melmemex.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A dialog with Android's own date and time pickers, showing the date part when any of year, month
 * and day is asked for and the time part when hour or minute is; "确定" hands the picked moment to
 * the listener.
 */
public class TimePickerView {
    private final AlertDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        if (type[0] || type[1] || type[2]) {
            layout.addView(datePicker);
        }
        if (type[3] || type[4]) {
            layout.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            type[3] ? timePicker.getHour() : 0, type[4] ? timePicker.getMinute() : 0);
                    listener.onTimeSelect(calendar.getTime(), layout);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
