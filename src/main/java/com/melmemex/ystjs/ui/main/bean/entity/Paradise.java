/*
 * Holds one content item read through BaseEntity's type. It carries template, school, title,
 * content, image, sort, status, remarks, link, id-list, publish and view fields. Every one of its
 * twenty fields is a String, so any parsing of sortby, vieweds, ids or the time fields is left to
 * the caller. Setters return this so calls can be chained.
 */
package com.melmemex.ystjs.ui.main.bean.entity;

import com.melmemex.basemodule.bean.BaseEntity;

public class Paradise extends BaseEntity {

    /**
     * createBy, isFlag and updateBy are read back through the three overrides below. createTime
     * and updateTime have setters here but no getter declared in this class.
     */
    private String createBy;
    private String isFlag;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String templateId;
    private String templateName;
    private String schoolId;
    private String title;
    private String content;
    private String imgUrl;
    private String sortby;
    private String status;
    private String remarks;
    private String fullName;
    private String linkEntities;
    private String ids;
    private String publishTime;
    private String vieweds;
    private String createName;


    /**
     * The override returns this class's own isFlag field, not the value BaseEntity's version would
     * return. The same holds for getCreateBy and getUpdateBy.
     */
    @Override
    public String getIsFlag() {
        return isFlag;
    }

    @Override
    public String getCreateBy() {
        return createBy;
    }

    /**
     * This writes this class's createTime field, for which no getter is declared in this class;
     * setUpdateTime below does the same for updateTime.
     */
    public Paradise setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    @Override
    public String getUpdateBy() {
        return updateBy;
    }

    public Paradise setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public Paradise setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Paradise setTemplateName(String templateName) {
        this.templateName = templateName;
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public Paradise setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Paradise setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Paradise setContent(String content) {
        this.content = content;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Paradise setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getSortby() {
        return sortby;
    }

    public Paradise setSortby(String sortby) {
        this.sortby = sortby;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public Paradise setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public Paradise setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public Paradise setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getLinkEntities() {
        return linkEntities;
    }

    public Paradise setLinkEntities(String linkEntities) {
        this.linkEntities = linkEntities;
        return this;
    }

    public String getIds() {
        return ids;
    }

    public Paradise setIds(String ids) {
        this.ids = ids;
        return this;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public Paradise setPublishTime(String publishTime) {
        this.publishTime = publishTime;
        return this;
    }

    public String getVieweds() {
        return vieweds;
    }

    public Paradise setVieweds(String vieweds) {
        this.vieweds = vieweds;
        return this;
    }

    public String getCreateName() {
        return createName;
    }

    public Paradise setCreateName(String createName) {
        this.createName = createName;
        return this;
    }
}
