/*
 * Binds album files into a list whose image cells are kept square, showing either a cover with a
 * play icon or the picture itself. The adapter starts with an empty list, and the data is supplied
 * later through the base adapter. Taps on the preview view go to the listener given to the
 * constructor. Images load through the callback's image loader, and video covers load through
 * Utils with the stored context.
 */
package com.melmemex.ystjs.ui.classImage.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.PhotoAlbumFileEntity;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.Utils;
import com.melmemex.ystjs.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 描述：图片详情Adapter
 */
public class ClassImageInfoHeaderAdapter extends BaseQuickAdapter<PhotoAlbumFileEntity, BaseViewHolder> implements LoadMoreModule {
    private ViewHolder.Callback callback;
    private Context context;

    /**
     * The callback must be non-null before any picture item is bound, because convert reads its
     * image loader.
     */
    public ClassImageInfoHeaderAdapter(ViewHolder.Callback callback, Context context, OnItemChildClickListener onItemChildClickListener) {
        super(R.layout.adapter_classimage_info_header, new ArrayList<>());
        this.callback = callback;
        this.context = context;
        // Only clicks on the preview view are reported to the listener, and they arrive with the
        // clicked position.
        addChildClickViewIds(R.id.imagePreview);
        setOnItemChildClickListener(onItemChildClickListener);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoAlbumFileEntity info) {
        AppCompatImageView imageView = holder.findView(R.id.fileIV);
        // The width is known only after layout, so the height is set in a one-shot layout
        // listener. A cell measured 300 pixels wide becomes 300 by 300. The cast assumes the image
        // sits in a FrameLayout.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the resize runs once and does not
                // re-trigger on the layout pass it causes.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = imageView.getMeasuredWidth();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.height = width;
                imageView.setLayoutParams(params);
            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        String[] strings = info.getFilePath().split(".");
        // A file type of 2 marks a video, which loads its cover through Utils and shows the start
        // icon. Every other type loads as an image and hides the icon, so a recycled cell never
        // keeps a stale icon.
        if (info.getFileType() == 2) {//如果为视频，取第一帧为封面
            Utils.loadCover(imageView, info.getFilePath(), context);
            holder.findView(R.id.startIV).setVisibility(View.VISIBLE);
        } else {//图片
            ImageLoader.loadImage(callback.getImageLoader(), imageView, info.getFilePath());
            holder.findView(R.id.startIV).setVisibility(View.GONE);
        }
    }
}
