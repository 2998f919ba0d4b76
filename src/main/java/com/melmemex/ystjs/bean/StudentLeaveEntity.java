package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

import java.util.Date;

/**
 * A student's leave: asked by a parent or filed by a teacher. Status "N" pending, "Y" agreed, "R"
 * refused with a reason.
 */
public class StudentLeaveEntity extends BaseEntity {
    private String studentName;
    private String content;
    private Date startTime;
    private Date endTime;
    private String status;
    private String parentName;
    private String submitTime;
    private String reason;

    public String getStudentName() {
        return studentName;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getParentName() {
        return parentName;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getReason() {
        return reason;
    }

    public String getFormatDStartTTime() {
        return format(startTime, "yyyy-MM-dd HH:mm");
    }

    public String getFormatDEndTTime() {
        return format(endTime, "yyyy-MM-dd HH:mm");
    }

}
