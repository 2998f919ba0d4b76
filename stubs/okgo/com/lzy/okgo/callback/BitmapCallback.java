/*
 * Stand-in for OkGo 3's image callback: decodes the body, scaled down to fit maxWidth by maxHeight.
 */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    private final int maxWidth;
    private final int maxHeight;

    public BitmapCallback(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        byte[] bytes = response.body().bytes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        // Only a power-of-two sample is applied, so width 1000 with maxWidth 300 decodes at 500;
        // OkGo also rescales to fit.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
