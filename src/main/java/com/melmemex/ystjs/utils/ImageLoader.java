/*
 * Loads network images into ImageViews through a Glide RequestManager supplied by the caller. The
 * shorter overloads fill in defaults and end in the six-argument method: no placeholder (0), an
 * error image equal to the placeholder, and center-crop only when the view is a RoundedImageView.
 * An empty url skips Glide and shows the placeholder directly. Otherwise the image is loaded as a
 * bitmap with full disk caching. RoundedImageView gets a custom target and other views the
 * standard one.
 */
package com.melmemex.ystjs.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melmemex.ystjs.ui.roundedimageview.RoundedImageView;

/**
 * 加载网络图 工具类
 * <p/>
 */
public class ImageLoader {
    private ImageLoader() {
    }


    public static void loadImage(RequestManager requestManager, ImageView imageView, String url) {
        loadImage(requestManager, imageView, url, 0);
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String url, @DrawableRes int defaultImage) {
        loadImage(requestManager, imageView, url, defaultImage, defaultImage);
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String url, @DrawableRes int defaultImage, @DrawableRes int errorImage) {
        // Example: a plain ImageView reaching here gets isCenterCrop false, while a
        // RoundedImageView gets true.
        loadImage(requestManager, imageView, url, defaultImage, errorImage, imageView instanceof RoundedImageView);
    }

    public static void loadImage(RequestManager requestManager, final ImageView imageView, String url, @DrawableRes int defaultImage, @DrawableRes int errorImage, boolean isCenterCrop) {
        // For a null or empty url no request is made, so the placeholder resource is set straight
        // on the view.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultImage);
            return;
        }

        // Both branches build the same options and differ only in the target the bitmap is
        // delivered to.
        if (imageView instanceof RoundedImageView) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(defaultImage);
            requestOptions.error(errorImage);
            if (isCenterCrop) {
                requestOptions.centerCrop();
            }

            requestManager
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(new BitmapImageViewTarget(imageView) {
                        // Setting the bitmap directly on the view lets the RoundedImageView apply
                        // its own rounding to the decoded image.
                        @Override
                        protected void setResource(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        } else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(defaultImage);
            requestOptions.error(errorImage);
            if (isCenterCrop) {
                requestOptions.centerCrop();
            }

            requestManager
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }
}
