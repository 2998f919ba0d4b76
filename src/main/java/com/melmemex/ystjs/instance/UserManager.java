package com.melmemex.ystjs.instance;

import com.melmemex.ystjs.bean.TeacherEntity;

/**
 * The signed-in teacher and which of the teacher's classes is current.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private TeacherEntity teacherEntity;
    private int option;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public TeacherEntity getTeacherEntity() {
        return teacherEntity;
    }

    public void setTeacherEntity(TeacherEntity teacherEntity) {
        this.teacherEntity = teacherEntity;
        option = 0;
    }

    /**
     * Index of the current class in the teacher's class list.
     */
    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }
}
