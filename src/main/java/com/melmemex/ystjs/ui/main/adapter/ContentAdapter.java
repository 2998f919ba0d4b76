/*
 * Adapter for a list of published content: each row shows the cover image through the callback's
 * image loader, the title, the publish time as formatted by Utils.friendly_time3 and the view
 * count.
 */
package com.melmemex.ystjs.ui.main.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ContentEntity;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.ViewHolder;

import java.util.ArrayList;

public class ContentAdapter extends BaseQuickAdapter<ContentEntity, BaseViewHolder> implements LoadMoreModule {
    private ViewHolder.Callback mCallback;

    public ContentAdapter(ViewHolder.Callback callback) {
        super(R.layout.adapter_paradise, new ArrayList<>());
        this.mCallback = callback;
    }

    /**
     * All four views are set on every bind, so a recycled row never shows a previous item's
     * content.
     */
    protected void convert(final BaseViewHolder helper, ContentEntity item) {
        ImageLoader.loadImage(mCallback.getImageLoader(), helper.getView(R.id.headerIV),item.getImgUrl());
        helper.setText(R.id.contentTV, item.getTitle());
        helper.setText(R.id.dataTV, Utils.friendly_time3(item.getPublishTime()));
        helper.setText(R.id.countTV, item.getVieweds());

    }
}
