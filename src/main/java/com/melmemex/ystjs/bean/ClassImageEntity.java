package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

import java.util.List;

/**
 * A class photo album: its title, the classes it is shown to, its files, likes and comment count.
 */
public class ClassImageEntity extends BaseEntity {
    private String titile;
    private String classNames;
    private String createByName;
    private Integer zans;
    private Integer comments;
    private List<PhotoAlbumFileEntity> fileList;

    public String getTitile() {
        return titile;
    }

    public String getClassNames() {
        return classNames;
    }

    public void setClassNames(String classNames) {
        this.classNames = classNames;
    }

    public String getCreateByName() {
        return createByName;
    }

    public Integer getZans() {
        return zans;
    }

    public Integer getComments() {
        return comments;
    }

    public List<PhotoAlbumFileEntity> getFileList() {
        return fileList;
    }

    /**
     * The create time as "yyyy-MM-dd HH:mm".
     */
    public String getFormatDCreateTime() {
        return format(getCreateTime(), "yyyy-MM-dd HH:mm");
    }
}
