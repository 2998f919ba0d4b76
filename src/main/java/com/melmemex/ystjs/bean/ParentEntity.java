/*
 * A Serializable parent bean with relation, name and mobile, so it can be put into Intent extras.
 */
package com.melmemex.ystjs.bean;

import java.io.Serializable;

/**
 * A student's parent.
 */
public class ParentEntity implements Serializable {
    private String relation;
    private String name;
    private String mobile;

    public String getRelation() {
        return relation;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
