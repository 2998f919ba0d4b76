package com.melmemex.ystjs.bean;

/**
 * A student's going out of school: when the student left and, once back, when the student returned.
 */
public class StudentInoutSchoolEntity {
    private String studentName;
    private String gradeName;
    private String className;
    private String outTime;
    private String inTime;

    public String getStudentName() {
        return studentName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getInTime() {
        return inTime;
    }
}
