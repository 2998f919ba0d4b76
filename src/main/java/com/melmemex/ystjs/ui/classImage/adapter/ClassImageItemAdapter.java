/*
 * Binds each BannerInfo to a tile of the upload-item layout. A URL ending in "mp4" shows a video
 * cover and any other URL is loaded as an image. The delete marker is always hidden, and the
 * choose marker follows the isChose flag. setIsChose changes that flag and rebinds every row, so
 * all tiles switch together.
 */
package com.melmemex.ystjs.ui.classImage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ui.main.bean.entity.BannerInfo;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.Utils;
import com.melmemex.ystjs.utils.ViewHolder;

import java.util.ArrayList;

public class ClassImageItemAdapter extends BaseQuickAdapter<BannerInfo,BaseViewHolder> implements LoadMoreModule {
    private ViewHolder.Callback callback;
    private Context context;
    public interface  ClickItemButton{
        BannerInfo click(BannerInfo bannerInfo);
    }
    private boolean isChose;
    /**
     * Each tile reads the flag only when it is bound, so the whole list is rebound here. Without
     * notifyDataSetChanged, visible tiles would keep the old marker.
     */
    public void setIsChose(boolean isChose){
        this.isChose = isChose;
        notifyDataSetChanged();
    }
    public ClassImageItemAdapter(ViewHolder.Callback callback, Context context) {
        // Starts with an empty list that setNewInstance or addData later fill.
        super(R.layout.view_image_upload_item, new ArrayList<BannerInfo>());
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BannerInfo item) {
        AppCompatImageView image = holder.findView(R.id.image);
        holder.findView(R.id.delImage).setVisibility(View.GONE);
        if (!isChose) {
            holder.findView(R.id.choseImage).setVisibility(View.GONE);
            // Out of select mode no tile is picked, so a tile rebound later starts unpicked.
            holder.itemView.setSelected(false);
        }else{
            holder.findView(R.id.choseImage).setVisibility(View.VISIBLE);
        }
        image.setScaleType(ImageView.ScaleType.CENTER);
        // The extension is the text after the last dot, so "a/b.mp4" splits to ["a/b", "mp4"] and
        // the cover path is taken. A URL with no dot gives a single part, the whole URL, which is
        // compared instead. The match is case-sensitive, so "MP4" goes to the image loader.
        String[] parts=item.getImgUrl().split("\\.");
        if(parts[parts.length-1].equals("mp4")){
            Utils.loadCover(image, item.getImgUrl(),context);
        }else{
            ImageLoader.loadImage(callback.getImageLoader(), image, item.getImgUrl());
        }

    }

}
