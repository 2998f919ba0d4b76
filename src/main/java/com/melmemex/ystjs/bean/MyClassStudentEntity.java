package com.melmemex.ystjs.bean;

import java.util.List;

/**
 * The teacher's class: its full name, how many students it has, and the students.
 */
public class MyClassStudentEntity {
    private String fullName;
    private String students;
    private List<StudentEntity> list;

    public String getFullName() {
        return fullName;
    }

    public String getStudents() {
        return students;
    }

    public List<StudentEntity> getList() {
        return list;
    }
}
