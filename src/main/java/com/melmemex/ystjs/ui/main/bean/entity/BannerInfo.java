/*
 * Holds one banner record on top of BaseEntity: school id, titile, image URL and full name. Each
 * setter stores the value and returns this, so calls can be chained.
 */
package com.melmemex.ystjs.ui.main.bean.entity;

import com.melmemex.basemodule.bean.BaseEntity;

public class BannerInfo extends BaseEntity {

    private String schoolId;
    private String titile;
    private String imgUrl;
    private String fullName;

    public String getSchoolId() {
        return schoolId;
    }

    public BannerInfo setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getTitile() {
        return titile;
    }

    public BannerInfo setTitile(String titile) {
        this.titile = titile;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BannerInfo setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public BannerInfo setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }
}
