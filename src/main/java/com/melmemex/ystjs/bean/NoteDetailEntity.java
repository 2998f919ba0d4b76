/*
 * A Gson-mapped bean for a single note, extending BaseEntity for the id and audit fields. Setters
 * fill the student, class, grade, school, school year, term and content when a note is composed.
 * studentName, noteType and createName have getters only, so they get values only when Gson parses
 * a response.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * One note on a student for a school year and term: a teacher's comment (noteType "T") or a
 * parent's note (noteType "P").
 */
public class NoteDetailEntity extends BaseEntity {
    private String studentId;
    private String studentName;
    private String classId;
    private String gradeId;
    private String schoolId;
    private String eduYear;
    /**
     * "L" 上学期, "N" 下学期
     */
    private String period;
    private String noteContent;
    /**
     * Has no setter: a note built in the app keeps null here, and only parsed notes carry "T" or
     * "P".
     */
    private String noteType;
    private String createName;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getEduYear() {
        return eduYear;
    }

    public void setEduYear(String eduYear) {
        this.eduYear = eduYear;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Expects "L" or "N" as documented on the field; the setter does not check the value.
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNoteType() {
        return noteType;
    }

    public String getCreateName() {
        return createName;
    }
}
