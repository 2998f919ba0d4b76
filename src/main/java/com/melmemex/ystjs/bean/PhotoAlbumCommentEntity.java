/*
 * Holds one comment on a photo album: the album id and the comment text, together with parAvatar
 * and parName, all set through plain void setters.
 */
package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

public class PhotoAlbumCommentEntity extends BaseEntity {

    private String photoAlbumId;
    private String comment;
    private String parAvatar;
    private String parName;

    public String getPhotoAlbumId() {
        return photoAlbumId;
    }

    public void setPhotoAlbumId(String photoAlbumId) {
        this.photoAlbumId = photoAlbumId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getParAvatar() {
        return parAvatar;
    }

    public void setParAvatar(String parAvatar) {
        this.parAvatar = parAvatar;
    }

    public String getParName() {
        return parName;
    }

    public void setParName(String parName) {
        this.parName = parName;
    }

    /**
     * Lists only the four fields declared here; fields inherited from BaseEntity are left out, and
     * unset fields print as null.
     */
    @Override
    public String toString() {
        return "PhotoAlbumCommentEntity{" +
                "photoAlbumId='" + photoAlbumId + '\'' +
                ", comment='" + comment + '\'' +
                ", parAvatar='" + parAvatar + '\'' +
                ", parName='" + parName + '\'' +
                '}';
    }
}
