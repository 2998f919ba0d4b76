/*
 * A Gson-mapped bean for one student's points from a patrol, extending BaseEntity. Setters fill
 * the class, grade, school, student, score, type and origin before the row goes into a
 * PatrolDormEntity's list. The content and report time are read back through getters only.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * One student's points from a patrol: ptType 1 adds, 2 deducts.
 */
public class PatrolDetailEntity extends BaseEntity {
    private String classId;
    private String gradeId;
    private String schoolId;
    private String studentId;
    /**
     * An Integer, so it stays null when absent, and unboxing it then throws.
     */
    private Integer ptScore;
    private Integer ptType;
    /**
     * A primitive int, so it is 0 when never set and Gson still writes that 0.
     */
    private int ptOrigin;
    private String patrolContent;
    private String reportTime;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public Integer getPtScore() {
        return ptScore;
    }

    public void setPtScore(Integer ptScore) {
        this.ptScore = ptScore;
    }

    public Integer getPtType() {
        return ptType;
    }

    public void setPtType(Integer ptType) {
        this.ptType = ptType;
    }

    public void setPtOrigin(int ptOrigin) {
        this.ptOrigin = ptOrigin;
    }

    public String getPatrolContent() {
        return patrolContent;
    }

    public String getReportTime() {
        return reportTime;
    }
}
