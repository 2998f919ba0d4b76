package com.melmemex.basemodule.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fields every server entity carries: its id, the delete flag and who created and updated it when.
 */
public class BaseEntity implements Serializable {
    private String id;
    private String isFlag;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsFlag() {
        return isFlag;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The create time as "yyyy-MM-dd HH:mm:ss", or "" when it is not set.
     */
    public String getFormatCreateTime() {
        return format(createTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The create day as "yyyy-MM-dd".
     */
    public String getFormatDayCreateTime() {
        return format(createTime, "yyyy-MM-dd");
    }

    /**
     * The create time as "MM-dd HH:mm".
     */
    public String getFormatMothDayCreateTime() {
        return format(createTime, "MM-dd HH:mm");
    }

    protected static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
