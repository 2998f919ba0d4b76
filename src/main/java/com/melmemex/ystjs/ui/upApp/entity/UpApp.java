/*
 * Holds one app-version record, most likely parsed from a server response. It carries the version
 * code and name, the APK download path, the APK type, the force-update flag, the latest-version
 * flag and the update notes. Every setter returns this, so a record can be filled in one chained
 * expression.
 */
package com.melmemex.ystjs.ui.upApp.entity;

import com.melmemex.basemodule.bean.BaseEntity;

public class UpApp extends BaseEntity {
    /**
     * Integer version code, kept apart from the display string in versionName.
     */
    private int versionCode;
    private String versionName;//版本号
    private String apkUrl;//路径
    private String appType;//apk类型
    private String forceUpdate;//是否强制更新 Y/N
    private String lasestFlag;//是否最新版本
    private String remarks;//更新内容

    public int getVersionCode() {
        return versionCode;
    }

    public UpApp setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public UpApp setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public UpApp setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public String getAppType() {
        return appType;
    }

    public UpApp setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    /**
     * Only "Y" in either case counts as forced; null, "N" or any other value gives false.
     */
    public boolean isForceUpdate(){
        return "Y".equalsIgnoreCase(forceUpdate);
    }
    public UpApp setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public String getLasestFlag() {
        return lasestFlag;
    }

    public UpApp setLasestFlag(String lasestFlag) {
        this.lasestFlag = lasestFlag;
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public UpApp setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }
}
