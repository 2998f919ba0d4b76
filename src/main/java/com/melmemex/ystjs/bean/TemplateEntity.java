package com.melmemex.ystjs.bean;

import com.melmemex.basemodule.bean.BaseEntity;

/**
 * A news template (column), such as class news.
 */
public class TemplateEntity extends BaseEntity {
    private String name;

    public String getName() {
        return name;
    }
}
