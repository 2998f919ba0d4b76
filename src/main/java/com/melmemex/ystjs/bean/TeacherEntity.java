/*
 * Carries a teacher's profile: school, name, card number, contact details, position, course ids
 * and name, avatar, a list of TeacherClassEntity items, a linked UserEntity and three flag
 * strings. Every field is stored and returned as given through plain void setters and getters, and
 * none of them parse, check or combine values. toString prints all fields and expands list and
 * userObj through their own toString.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

import java.util.List;

public class TeacherEntity extends BaseEntity {

    private String schoolId;
    private String thName;
    /**
     * Stored as given; unlike StudentEntity, this class has no masked accessor for it.
     */
    private String cardNo;
    private String thMobile;
    private String thEmail;
    private String thPosition;
    /**
     * Held as one String; this class does no splitting and does not keep it in step with
     * courseName.
     */
    private String courseIds;
    private String remarks;
    private String avatar;//用户头像
    private String fullName;
    private String courseName;
    /**
     * Nested TeacherClassEntity items; null until setList is called, and getList returns this same
     * list reference, so a caller's changes to it reach this entity.
     */
    private List<TeacherClassEntity> list;
    /**
     * Nested user object whose own toString output is included in this class's toString.
     */
    private UserEntity userObj;
    /**
     * These flags are Strings, not booleans, so checks on them must compare text; this class gives
     * no meaning to any value.
     */
    private String dormAdminFlag;//是否宿管标识
    private String dormPatrolFlag;//是否宿舍查寝标识
    private String schoolPatrolFlag;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getThName() {
        return thName;
    }

    public void setThName(String thName) {
        this.thName = thName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getThMobile() {
        return thMobile;
    }

    public void setThMobile(String thMobile) {
        this.thMobile = thMobile;
    }

    public String getThEmail() {
        return thEmail;
    }

    public void setThEmail(String thEmail) {
        this.thEmail = thEmail;
    }

    public String getThPosition() {
        return thPosition;
    }

    public void setThPosition(String thPosition) {
        this.thPosition = thPosition;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<TeacherClassEntity> getList() {
        return list;
    }

    public void setList(List<TeacherClassEntity> list) {
        this.list = list;
    }

    public UserEntity getUserObj() {
        return userObj;
    }

    public void setUserObj(UserEntity userObj) {
        this.userObj = userObj;
    }

    public String getDormAdminFlag() {
        return dormAdminFlag;
    }

    public void setDormAdminFlag(String dormAdminFlag) {
        this.dormAdminFlag = dormAdminFlag;
    }

    public String getDormPatrolFlag() {
        return dormPatrolFlag;
    }

    public void setDormPatrolFlag(String dormPatrolFlag) {
        this.dormPatrolFlag = dormPatrolFlag;
    }

    public String getSchoolPatrolFlag() {
        return schoolPatrolFlag;
    }

    public void setSchoolPatrolFlag(String schoolPatrolFlag) {
        this.schoolPatrolFlag = schoolPatrolFlag;
    }

    /**
     * Builds the text field by field; a null list or userObj prints as null rather than throwing.
     */
    @Override
    public String toString() {
        return "TeacherEntity{" +
                "schoolId='" + schoolId + '\'' +
                ", thName='" + thName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", thMobile='" + thMobile + '\'' +
                ", thEmail='" + thEmail + '\'' +
                ", thPosition='" + thPosition + '\'' +
                ", courseIds='" + courseIds + '\'' +
                ", remarks='" + remarks + '\'' +
                ", avatar='" + avatar + '\'' +
                ", fullName='" + fullName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", list=" + list +
                ", userObj=" + userObj +
                ", dormAdminFlag='" + dormAdminFlag + '\'' +
                ", dormPatrolFlag='" + dormPatrolFlag + '\'' +
                ", schoolPatrolFlag='" + schoolPatrolFlag + '\'' +
                '}';
    }
}
