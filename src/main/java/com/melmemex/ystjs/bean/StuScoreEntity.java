/*
 * A read-only bean for a patrol record listed per student: who, which building and room, when, the
 * note, the points with their type, and the pictures. Unlike PatrolDormEntity, the pictures come
 * as a list of addresses instead of one joined string.
 */
package com.melmemex.ystjs.bean;

import java.util.List;

/**
 * A patrol record of one student, with the room, the note and the pictures.
 */
public class StuScoreEntity {
    private String studentName;
    private String studentCard;
    private String dormName;
    private String roomName;
    private String reportTime;
    private String content;
    private Integer ptType;
    private Integer ptScore;
    private List<String> pictures;

    public String getStudentName() {
        return studentName;
    }

    public String getStudentCard() {
        return studentCard;
    }

    public String getDormName() {
        return dormName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * An Integer like PatrolDetailEntity.ptType, so it is null when absent.
     */
    public Integer getPtType() {
        return ptType;
    }

    public Integer getPtScore() {
        return ptScore;
    }

    public List<String> getPictures() {
        return pictures;
    }
}
