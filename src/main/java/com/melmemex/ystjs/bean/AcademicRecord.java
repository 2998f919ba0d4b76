/*
 * Models one entry of a student's results list, shown either as a course score row or as a ranking
 * row, so one com.chad.library multi-item adapter list can hold both kinds. The constructor used
 * sets itemType, and getItemType hands that value to the adapter to pick a layout. Score rows are
 * filled through the chained setters, while ranking rows carry only the scoreRanks text. Apart
 * from getCourseLevel, every getter returns the stored value unchanged, so a field that was never
 * set comes back as null.
 */
package com.melmemex.ystjs.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melmemex.basemodule.bean.BaseEntity;

public class AcademicRecord extends BaseEntity implements MultiItemEntity {

    private String scoreId;
    private String courseId;
    private String courseName;
    private String courseScore;
    private String courseLevel;
    private String studentId;
    private String studentName;
    private String eduYear;
    private String period;
    private String periodName;
    private String opttype;
    private String opttypeName;

    /**
     * 列表项类型：0-成绩、1-排名
     */
    public int itemType;
    /**
     * Text for a ranking row; the one-argument constructor sets it, and it stays null in score
     * rows unless setScoreRanks is called.
     */
    private String scoreRanks;

    /**
     * Creates a score row with itemType 0; the course fields are then filled through the setters.
     */
    public AcademicRecord() {
        itemType = 0;
    }

    /**
     * Creates a ranking row with itemType 1 that holds only the given rank text; the course and
     * student fields stay null.
     */
    public AcademicRecord(String scoreRanks) {
        itemType = 1;
        this.scoreRanks = scoreRanks;
    }

    public String getScoreId() {
        return scoreId;
    }

    /**
     * Setters return this, so a score row can be built in one expression, e.g. new
     * AcademicRecord().setCourseName(a).setCourseScore(b).
     */
    public AcademicRecord setScoreId(String scoreId) {
        this.scoreId = scoreId;
        return this;
    }

    public String getCourseId() {
        return courseId;
    }

    public AcademicRecord setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public String getCourseName() {
        return courseName;
    }

    public AcademicRecord setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public String getCourseScore() {
        return courseScore;
    }

    public AcademicRecord setCourseScore(String courseScore) {
        this.courseScore = courseScore;
        return this;
    }

    public String getCourseLevel() {
        // Maps both null and "" to "", so a missing level shows as blank instead of the text null.
        return TextUtils.isEmpty(courseLevel)?"":courseLevel;
    }

    public AcademicRecord setCourseLevel(String courseLevel) {
        this.courseLevel = courseLevel;
        return this;
    }

    public String getStudentId() {
        return studentId;
    }

    public AcademicRecord setStudentId(String studentId) {
        this.studentId = studentId;
        return this;
    }

    public String getStudentName() {
        return studentName;
    }

    public AcademicRecord setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public String getEduYear() {
        return eduYear;
    }

    public AcademicRecord setEduYear(String eduYear) {
        this.eduYear = eduYear;
        return this;
    }

    public String getPeriod() {
        return period;
    }

    public AcademicRecord setPeriod(String period) {
        this.period = period;
        return this;
    }

    public String getPeriodName() {
        return periodName;
    }

    public AcademicRecord setPeriodName(String periodName) {
        this.periodName = periodName;
        return this;
    }

    public String getOpttype() {
        return opttype;
    }

    public AcademicRecord setOpttype(String opttype) {
        this.opttype = opttype;
        return this;
    }

    public String getOpttypeName() {
        return opttypeName;
    }

    public AcademicRecord setOpttypeName(String opttypeName) {
        this.opttypeName = opttypeName;
        return this;
    }

    public String getScoreRanks() {
        return scoreRanks;
    }

    /**
     * Changing scoreRanks does not change itemType, so a record made with the no-argument
     * constructor stays a score row.
     */
    public AcademicRecord setScoreRanks(String scoreRanks) {
        this.scoreRanks = scoreRanks;
        return this;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
