/*
 * Holds one tab record on top of BaseEntity: school id, name, image URL and remarks. Each setter
 * stores the value and returns this, so a record can be built with chained calls.
 */
package com.melmemex.ystjs.ui.main.bean.entity;

import com.melmemex.basemodule.bean.BaseEntity;

public class ParadiseTab extends BaseEntity {

    private String schoolId;
    private String name;
    private String imgUrl;
    private String remarks;

    public String getSchoolId() {
        return schoolId;
    }

    public ParadiseTab setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getName() {
        return name;
    }

    public ParadiseTab setName(String name) {
        this.name = name;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ParadiseTab setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public ParadiseTab setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }
}
