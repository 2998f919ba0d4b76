package com.melmemex.ystjs.bean;

/**
 * An uploaded file and the address it is served at.
 */
public class FileInfo {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
