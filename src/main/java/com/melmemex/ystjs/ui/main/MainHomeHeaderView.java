/*
 * Header for the main work page: a BGABanner image carousel, message controls and a paged grid of
 * shortcut buttons. All three constructors go through initView, which inflates the layout and
 * makes this view its own banner adapter. The host must call setCallBack before banner pages are
 * filled, since fillBannerItem loads every image through the callback's image loader.
 * setOnChildClickListener both wires the message controls and builds the button pages, handing one
 * listener to all of them; setBannerData supplies the carousel images.
 */
package com.melmemex.ystjs.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ButtonData;
import com.melmemex.ystjs.ui.main.bean.entity.BannerInfo;
import com.melmemex.ystjs.ui.main.bean.entity.ParadiseTab;
import com.melmemex.ystjs.utils.ViewHolder;
import com.melmemex.ystjs.utils.viewpager.SPJviewpager;
import com.melmemex.ystjs.utils.viewpager.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainHomeHeaderView extends FrameLayout implements BGABanner.Adapter<AppCompatImageView, BannerInfo>, View.OnClickListener {

    private Context mContext;
    /**
     * Supplies the image loader for fillBannerItem; null until setCallBack is called.
     */
    private ViewHolder.Callback mCallback;
    private BGABanner banner;
    private LinearLayout buttonGroupView;
    private SPJviewpager buttonPager;

    public MainHomeHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MainHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public MainHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates view_main_work_header into this FrameLayout itself and sets this view as banner
     * adapter before any data exists, so fillBannerItem fills every banner page.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_main_work_header, this);
        banner = findViewById(R.id.banner);
        banner.setAdapter(this);
        buttonGroupView = findViewById(R.id.buttonGroupView);
        buttonPager = findViewById(R.id.SPJviewpager);
    }


    public void setCallBack(ViewHolder.Callback callback) {
        mCallback = callback;
    }

    /**
     * One listener serves the three message controls and every shortcut button. The buttons are
     * declared as data: each ButtonData pairs a label with a view id and an icon, and
     * ViewPageAdapter gets the nested list (five buttons on the first page, one on the second)
     * together with the same listener. Adding a shortcut means adding a ButtonData to a page list
     * here.
     */
    public void setOnChildClickListener(View.OnClickListener onClickListener) {
        findViewById(R.id.descTV).setOnClickListener(onClickListener);
        findViewById(R.id.messagePointIV).setOnClickListener(onClickListener);
        findViewById(R.id.messageTV).setOnClickListener(onClickListener);
        List<List<ButtonData>> pages=new ArrayList<>();
        List<ButtonData> firstPage=new ArrayList<>();
        firstPage.add(new ButtonData("我的学生",R.id.buttonGroupStudentTV,R.mipmap.main_class_student));
        firstPage.add(new ButtonData("动态发布",R.id.buttonGroupActivityTV,R.mipmap.main_class_activity));
        firstPage.add(new ButtonData("学生评语",R.id.buttonGroupPingyuTV,R.mipmap.main_class_comment));
        firstPage.add(new ButtonData("班级相册",R.id.buttonGroupImageTV,R.mipmap.main_class_img));
        firstPage.add(new ButtonData("学生请假",R.id.buttonGroupLeaveTV,R.mipmap.main_class_leave));
        List<ButtonData> secondPage=new ArrayList<>();
        secondPage.add(new ButtonData("学生出校",R.id.buttonGroupInoutTV,R.mipmap.main_class_inout));
        pages.add(firstPage);
        pages.add(secondPage);
        buttonPager.initData(new ViewPageAdapter( mContext, pages, onClickListener));
    }

    /**
     * Auto-play is off for exactly one banner, so a lone image is not cycled; any other size,
     * including an empty list, turns it on. The second list passed to setData is null.
     */
    public void setBannerData(List<BannerInfo> banners) {
        if (banners.size() == 1) {
            banner.setAutoPlayAble(false);
        } else {
            banner.setAutoPlayAble(true);
        }
        banner.setData(banners, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Called by BGABanner for each page. Images are cached on disk with DiskCacheStrategy.ALL,
     * show bg_normal while loading and on error, and the overridden setResource writes the bitmap
     * straight into the page view.
     */
    @Override
    public void fillBannerItem(BGABanner banner, AppCompatImageView itemView, BannerInfo model, int position) {
        RequestOptions sharedOptions = new RequestOptions();
        sharedOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        sharedOptions.placeholder(R.drawable.bg_normal);
        sharedOptions.error(R.drawable.bg_normal);
        mCallback.getImageLoader().asBitmap().load(model.getImgUrl()).apply(sharedOptions).into(new BitmapImageViewTarget(itemView) {
            @Override
            protected void setResource(Bitmap resource) {
                itemView.setImageBitmap(resource);
            }
        });
    }

    public interface OnParadiseTabListener {
        void onParadiseTab(ParadiseTab paradiseTab);
    }


}
