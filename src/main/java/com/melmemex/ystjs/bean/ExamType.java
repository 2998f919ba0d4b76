/*
 * Holds an exam type's school id, name and remarks, with setters that return this so one
 * expression can set several fields. The getters return the stored values unchanged, including
 * null.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

public class ExamType extends BaseEntity {

    private String schoolId;
    private String name;
    private String remarks;

    public String getSchoolId() {
        return schoolId;
    }

    public ExamType setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getName() {
        return name;
    }

    public ExamType setName(String name) {
        this.name = name;
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public ExamType setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

}
