package com.melmemex.ystjs.bean;

import java.io.Serializable;

/**
 * A file of an album; fileType 2 is a video, 1 a picture.
 */
public class PhotoAlbumFileEntity implements Serializable {
    private String filePath;
    private int fileType;

    public PhotoAlbumFileEntity(String filePath, int fileType) {
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }
}
