package com.melmemex.ystjs.bean;

import java.io.Serializable;

/**
 * One file to preview, by its path or address.
 */
public class MyLocalMediaInfo implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
