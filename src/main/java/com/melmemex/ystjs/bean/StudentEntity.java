/*
 * Carries one student's school, grade and class placement, identity fields, dormitory and leave
 * details and linked parents. Most members are plain getters and setters that store and return
 * values as given. Two accessors derive display text: getStCardPas masks the middle of stCard, and
 * getStTypeName turns the numeric stType into a label. toString prints every stored field and
 * expands parents through their own toString.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

import java.util.Date;
import java.util.List;

public class StudentEntity extends BaseEntity {

    private String schoolId;
    private String schoolName;
    private String gradeId;
    private String gradeName;
    private String classId;
    private String className;
    private String stName;
    /**
     * Boxed Integer that may be null; this class gives no mapping for its values.
     */
    private Integer stSex;//学生性别

    private String headImg;
    /**
     * Kept unmasked here; getStCardPas builds the masked form on each call and does not change
     * this field.
     */
    private String stCard;
    private String stSno;
    private String stSpell;
    /**
     * java.util.Date is mutable and the getter returns this same reference, so a caller that
     * changes it also changes this entity.
     */
    private Date birthDate;
    private String memberId;//学生关系ID
    private String remarks;


    /**
     * 全路径
     */
    private String fullName;
    /**
     * 班主任
     */
    private String leaderName;
    /**
     * 家长列表
     */
    private String parentsName;

    /**
     * 学生类型：1-走读生、2-住校生
     */
    private Integer stType;
    /**
     * 操行分
     */
    private Integer ptScore;

    /**
     * Structured parent list, kept apart from the parentsName text; setting one does not update
     * the other.
     */
    private List<ParentEntity> parents;

    private String bno;//宿舍号

    /**
     * 学生请假状态
     */
    private String leaveStatus;

    private String roomName;


    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public Integer getStSex() {
        return stSex;
    }

    public void setStSex(Integer stSex) {
        this.stSex = stSex;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getStCard() {
        return stCard;
    }


    /**
     * Keeps the first 3 characters, replaces indexes 3 to 11 with 9 asterisks and keeps the rest,
     * so the length stays the same: the 18-character value "ABCDEFGHIJKLMNOPQR" becomes
     * "ABC*********MNOPQR", and a 12-character value ends right after the asterisks. Null values
     * and values shorter than 12 characters are returned unmasked.
     */
    public String getStCardPas() {
        // The length check keeps substring(12) in range; with fewer than 12 characters that call
        // would throw StringIndexOutOfBoundsException.
        if (stCard != null && stCard.length() >= 12) {
            return stCard.substring(0, 3) + "*********" + stCard.substring(12);
        }
        return stCard;
    }

    public void setStCard(String stCard) {
        this.stCard = stCard;
    }

    public String getStSno() {
        return stSno;
    }

    public void setStSno(String stSno) {
        this.stSno = stSno;
    }

    public String getStSpell() {
        return stSpell;
    }

    public void setStSpell(String stSpell) {
        this.stSpell = stSpell;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getParentsName() {
        return parentsName;
    }

    public void setParentsName(String parentsName) {
        this.parentsName = parentsName;
    }

    public List<ParentEntity> getParents() {
        return parents;
    }

    public void setParents(List<ParentEntity> parents) {
        this.parents = parents;
    }

    public String getBno() {
        return bno;
    }

    public void setBno(String bno) {
        this.bno = bno;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public Integer getStType() {
        return stType;
    }

    public void setStType(Integer stType) {
        this.stType = stType;
    }

    /**
     * String concatenation turns stType into text, so null becomes "null" and matches neither
     * branch. The values 1 and 2 give the day-student and boarder labels, and any other value
     * gives ""; for example stType 2 yields 住校生.
     */
    public String getStTypeName() {
        String name = "";
        if ("1".equals("" + stType)) {
            name = "走读生";
        } else if ("2".equals("" + stType)) {
            name = "住校生";
        }
        return name;
    }

    /**
     * Boxed like stType, so it may be null, and unboxing an unset value throws
     * NullPointerException.
     */
    public Integer getPtScore() {
        return ptScore;
    }

    public void setPtScore(Integer ptScore) {
        this.ptScore = ptScore;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Prints stCard as stored rather than through getStCardPas, and prints birthDate through
     * Date.toString.
     */
    @Override
    public String toString() {
        return "StudentEntity{" +
                "schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", gradeId='" + gradeId + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", stName='" + stName + '\'' +
                ", stSex=" + stSex +
                ", headImg='" + headImg + '\'' +
                ", stCard='" + stCard + '\'' +
                ", stSno='" + stSno + '\'' +
                ", stSpell='" + stSpell + '\'' +
                ", birthDate=" + birthDate +
                ", memberId='" + memberId + '\'' +
                ", remarks='" + remarks + '\'' +
                ", fullName='" + fullName + '\'' +
                ", leaderName='" + leaderName + '\'' +
                ", parentsName='" + parentsName + '\'' +
                ", stType=" + stType +
                ", ptScore=" + ptScore +
                ", parents=" + parents +
                ", bno='" + bno + '\'' +
                ", leaveStatus='" + leaveStatus + '\'' +
                ", roomName='" + roomName + '\'' +
                '}';
    }
}
