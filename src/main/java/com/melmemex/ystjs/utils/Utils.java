/*
 * Media helpers for video. loadCover shows a still frame of a video URL as a cropped cover image.
 * saveVideo registers an existing video file with the external MediaStore video collection, using
 * the metadata built by getVideoContentValues. It then broadcasts a media-scan intent for the
 * inserted entry.
 */
package com.melmemex.ystjs.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class Utils {


    public static void loadCover(ImageView imageView, String url, Context context) {
        // The view's scale type and the request options both apply center-crop, so the cover fills
        // the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(4000000)
                                .centerCrop())
                .load(url)
                .into(imageView);
    }


    public static void saveVideo(Context context, File file) {
        //保存视频
        ContentResolver contentResolver = context.getContentResolver();
        // One timestamp is taken here and reused for the taken, modified and added dates.
        ContentValues contentValues = getVideoContentValues(context, file, System.currentTimeMillis());
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));


    }

    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // The MIME type is always video/mp4, whatever the file's actual extension.
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, time);
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, time);
        // The absolute path in DATA points the MediaStore entry at the file as it already exists
        // on disk; nothing is copied.
        contentValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // SIZE is file.length(), which is 0 if the file does not exist.
        contentValues.put(MediaStore.Video.Media.SIZE, file.length());
        return contentValues;
    }


}
