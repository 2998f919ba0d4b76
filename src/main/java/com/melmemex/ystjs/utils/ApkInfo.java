/*
 * Plain holder for an installed or downloaded app's icon, package name, label, version string and
 * numeric version code. Its setters return this for chaining.
 */
package com.melmemex.ystjs.utils;

import android.graphics.drawable.Drawable;

public class ApkInfo {
    private Drawable icon;    //应用的图标
    private String pakName;   // 应用的包名
    private String name;     //应用的名称
    private String version;  //应用的版本号
    /**
     * Numeric version code, kept separate from the display string in version.
     */
    private int versionCode;  //应用的版本号


    public Drawable getIcon() {
        return icon;
    }

    public ApkInfo setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public String getName() {
        return name;
    }

    public ApkInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getPakName() {
        return pakName;
    }

    public ApkInfo setPakName(String pakName) {
        this.pakName = pakName;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ApkInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public ApkInfo setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }
}
