package com.melmemex.ystjs.bean;

import java.util.List;

/**
 * One page of a paged list: its rows and how many rows the page holds.
 */
public class PageInfo<T> {
    private List<T> list;
    private int size;

    public List<T> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }
}
