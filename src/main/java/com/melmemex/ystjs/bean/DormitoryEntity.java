/*
 * A Gson-mapped dormitory building that adds only a name to BaseEntity's fields.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * A dormitory building.
 */
public class DormitoryEntity extends BaseEntity {
    private String name;

    public String getName() {
        return name;
    }
}
