package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * A room of a dormitory building.
 */
public class DormitoryRoomEntity extends BaseEntity {
    private String name;

    public String getName() {
        return name;
    }
}
