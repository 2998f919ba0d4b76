package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * A system message with the page it links to; isView "Y" once the teacher has opened it.
 */
public class MsgEntity extends BaseEntity {
    private String title;
    private String url;
    private String isView;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }
}
