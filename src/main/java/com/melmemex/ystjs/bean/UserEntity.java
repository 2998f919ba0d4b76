/*
 * Holds the teacher's account fields. The two-argument constructor fills only the sign-in pair,
 * while name, avatar and sex are read and set through the accessors.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * The teacher's user account; also the sign-in body (mobile and password).
 */
public class UserEntity extends BaseEntity {
    private String mobile;
    private String password;
    private String name;
    private String avatar;
    /**
     * "1" 男, "2" 女
     */
    private String sex;

    public UserEntity() {
    }

    /**
     * Name, avatar and sex stay null after this constructor.
     */
    public UserEntity(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
