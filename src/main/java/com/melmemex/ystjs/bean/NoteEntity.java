package com.melmemex.ystjs.bean;

import java.util.List;

/**
 * A student's notes for one school year and term; id is null when there are none.
 */
public class NoteEntity {
    private String id;
    private String studentName;
    private String eduYear;
    private String periodName;
    private List<NoteDetailEntity> detailEntities;

    public String getId() {
        return id;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getEduYear() {
        return eduYear;
    }

    public String getPeriodName() {
        return periodName;
    }

    public List<NoteDetailEntity> getDetailEntities() {
        return detailEntities;
    }
}
