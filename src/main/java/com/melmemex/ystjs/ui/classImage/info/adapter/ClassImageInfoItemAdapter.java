/*
 * Binds comments on an album file into a list row showing the commenter's name, avatar, comment
 * text and a formatted creation time. Delete taps inside a row go to the listener passed in. The
 * adapter starts empty and is filled later through the base adapter.
 */
package com.melmemex.ystjs.ui.classImage.info.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.PhotoAlbumCommentEntity;
import com.melmemex.ystjs.ui.roundedimageview.RoundedImageView;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 描述：图片详情评论Adapter
 */
public class ClassImageInfoItemAdapter extends BaseQuickAdapter<PhotoAlbumCommentEntity, BaseViewHolder> implements LoadMoreModule {
    private ViewHolder.Callback callback;
    private Context context;

    public ClassImageInfoItemAdapter(ViewHolder.Callback callback, Context context, OnItemChildClickListener onItemChildClickListener) {
        super(R.layout.adapter_classimage_info, new ArrayList<>());
        this.callback = callback;
        this.context = context;
        // Only the delete view's clicks reach the listener, which gets the row position to decide
        // which comment to remove.
        addChildClickViewIds(R.id.deleteTV);
        setOnItemChildClickListener(onItemChildClickListener);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoAlbumCommentEntity info) {
        RoundedImageView avatarIV = holder.findView(R.id.avatarIV);

        holder.setText(R.id.parenNameTV, info.getParName());

        holder.setText(R.id.contentTV, info.getComment());
        // The creation time shown is the entity's formatted time, passed through the base module's
        // friendly_time3.
        holder.setText(R.id.dateTV, Utils.friendly_time3(info.getFormatCreateTime()));
        // The avatar is loaded through the callback's image loader, so the callback must be
        // non-null by bind time.
        ImageLoader.loadImage(callback.getImageLoader(), avatarIV, info.getParAvatar());
    }
}
