/*
 * Wraps a list of MyLocalMediaInfo as Serializable; Java serialization of it succeeds only if the
 * list and every element in it are serializable too.
 */
package com.melmemex.ystjs.bean;

import java.io.Serializable;
import java.util.List;

public class MyLocalMedia implements Serializable {

    private List<MyLocalMediaInfo> mediaList;

    public List<MyLocalMediaInfo> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MyLocalMediaInfo> mediaList) {
        this.mediaList = mediaList;
    }
}
