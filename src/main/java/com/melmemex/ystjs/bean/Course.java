/*
 * Holds a course's school id and name, its full name and remarks, with setters that return this so
 * several fields can be set in one chained expression.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

public class Course extends BaseEntity {

    private String schoolId;
    private String schoolName;
    private String fullName;
    private String remarks;

    /**
     * Leaves every field null until the setters fill them.
     */
    public Course() {

    }

    /**
     * Builds a course with only fullName set, leaving schoolId, schoolName and remarks null.
     */
    public Course(String fullName) {
        this.fullName = fullName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public Course setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Course setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public Course setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public Course setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }
}
