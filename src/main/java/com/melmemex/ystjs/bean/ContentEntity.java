/*
 * A Gson-mapped bean for a news item, extending BaseEntity for the id and audit fields. Its
 * setters cover the fields filled when composing an item: text, template, pictures, school, grade,
 * class and status. Its getters cover what a list reads back: title, pictures, publish time and
 * view count.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * A published news item: title, HTML content, its template and pictures ("url;url;", the first is
 * the thumbnail), and how often it was viewed.
 */
public class ContentEntity extends BaseEntity {
    private String title;
    private String content;
    private String templateId;
    /**
     * Each address is followed by ";", and String.split drops the trailing empty part, so "a;b;"
     * splits into ["a", "b"].
     */
    private String imgUrl;
    private String schoolId;
    private String gradeId;
    private String classId;
    private String status;
    private String publishTime;
    /**
     * The count is held as a string, so it has to be parsed before any arithmetic.
     */
    private String vieweds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getVieweds() {
        return vieweds;
    }
}
