/*
 * A Gson-mapped attendance row extending BaseEntity. Every field has a getter only, so values come
 * from parsed responses. It overrides the create-time format to show only the time of day.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * One student's row in an attendance list: the sign-in with its temperature, or the leave.
 */
public class SignEntity extends BaseEntity {
    private String body;
    private String isError;
    private String startTime;
    private String endTime;
    private String gradeName;
    private String className;
    private String roomName;
    private String studentName;
    private String idcard;

    public String getBody() {
        return body;
    }

    public String getIsError() {
        return isError;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getIdcard() {
        return idcard;
    }

    /**
     * The sign-in time of day as "HH:mm".
     */
    @Override
    public String getFormatCreateTime() {
        // A sign-in at 8:05 in the morning shows "08:05"; a null create time still gives ""
        // through format.
        return format(getCreateTime(), "HH:mm");
    }
}
