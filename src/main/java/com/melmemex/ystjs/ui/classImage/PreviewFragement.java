/*
 * Receives a MyLocalMedia and a start index through the bundle. Shows each entry of its media list
 * as a page in a ViewPager2, and keeps the title at current/total. Paths ending in "mp4" show a
 * cover from Utils.loadCover, and all others load through ImageLoader.
 */
package com.melmemex.ystjs.ui.classImage;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.MyLocalMedia;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.BaseFragment;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.Utils;

/**
 * 相册预览：从点击的那一张开始左右翻看相册的全部文件
 */
public class PreviewFragement extends BaseFragment {

    /**
     * "media" and "position" are the keys onBundle reads back.
     */
    public static void show(Context context, MyLocalMedia media, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("media", media);
        bundle.putInt("position", position);
        ReflexFragmentActivity.show(context, PreviewFragement.class, bundle);
    }

    private MyLocalMedia mMedia;
    private int mPosition;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_preview;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        mMedia = (MyLocalMedia) bundle.getSerializable("media");
        // A missing position falls back to 0, the first page.
        mPosition = bundle.getInt("position", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        canBack();
        ViewPager2 viewPager = findView(R.id.viewPager);
        viewPager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each page is a bare ImageView sized match-parent, which ViewPager2 requires of
                // its pages.
                ImageView imageView = new ImageView(mActivity);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String path = mMedia.getMediaList().get(position).getPath();
                // Videos are told apart only by the "mp4" ending and get a still cover, not
                // playback.
                if (path.endsWith("mp4")) {
                    Utils.loadCover((ImageView) holder.itemView, path, mActivity);
                } else {
                    ImageLoader.loadImage(getImageLoader(), (ImageView) holder.itemView, path);
                }
            }

            @Override
            public int getItemCount() {
                return mMedia.getMediaList().size();
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + mMedia.getMediaList().size());
            }
        });
        // Jumps to the start page without animation. When the pager is already at that page,
        // onPageSelected may not fire, so the title is set directly as well: position 2 of 5 shows
        // "3/5".
        viewPager.setCurrentItem(mPosition, false);
        setTitle((mPosition + 1) + "/" + mMedia.getMediaList().size());
    }

    @Override
    protected void initData() {
    }
}
