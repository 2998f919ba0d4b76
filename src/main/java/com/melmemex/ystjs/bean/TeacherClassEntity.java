/*
 * A Serializable bean for one class the teacher teaches. It carries an id and a name each for
 * school, grade and class, and can be put into Intent extras.
 */
package com.melmemex.ystjs.bean;

import java.io.Serializable;

/**
 * One class the teacher teaches; type "TEACHER_JOB_2" where the teacher is its head teacher.
 */
public class TeacherClassEntity implements Serializable {
    private String schoolId;
    private String schoolName;
    private String gradeId;
    private String gradeName;
    private String classId;
    private String className;
    /**
     * Compared as a string; any value other than "TEACHER_JOB_2" means the teacher is not the head
     * teacher.
     */
    private String type;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getType() {
        return type;
    }
}
