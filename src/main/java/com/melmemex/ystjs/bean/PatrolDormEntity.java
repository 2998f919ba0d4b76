/*
 * A bean with setters only, holding one dorm room patrol for serialization: school, building and
 * room ids, the note, the joined picture addresses and a list of PatrolDetailEntity rows, one per
 * student scored.
 */
package com.melmemex.ystjs.bean;

import java.util.List;

/**
 * A dorm room patrol: its note, pictures ("url#url#") and each student's points.
 */
public class PatrolDormEntity {
    private String schoolId;
    private String content;
    private String dormId;
    private String roomId;
    /**
     * Each address is followed by "#", so pictures a and b give "a#b#".
     */
    private String pictures;
    private List<PatrolDetailEntity> detailEntities;

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDormId(String dormId) {
        this.dormId = dormId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setDetailEntities(List<PatrolDetailEntity> detailEntities) {
        this.detailEntities = detailEntities;
    }
}
