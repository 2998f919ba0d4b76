package com.melmemex.ystjs.bean;

/**
 * A record that a user opened a system message; userType 2 is a teacher.
 */
public class SysmsgBrowseEntity {
    private String msgId;
    private String userId;
    private int userType;

    public SysmsgBrowseEntity(String msgId, String userId, int userType) {
        this.msgId = msgId;
        this.userId = userId;
        this.userType = userType;
    }
}
