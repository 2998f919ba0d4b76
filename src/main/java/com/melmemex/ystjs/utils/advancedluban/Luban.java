/*
 * Builds a compression job from a context and a file. setMaxSize and putGear set the limit and the
 * mode, and asListObservable runs compress on an IO thread and delivers a one-element list on the
 * main thread. Only CUSTOM_GEAR with a file over the limit is recompressed, written as JPEG into
 * the cache directory. Any other gear, or a file within the limit, returns the original file.
 */
package com.melmemex.ystjs.utils.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Compresses a picture so that its file is at most the set size; the result comes on the main
 * thread.
 */
public class Luban {
    /** The gear whose size limit is the one set with setMaxSize. */
    public static final int CUSTOM_GEAR = 4;
    private final Context context;
    private final File file;
    private int maxSize;
    private int gear;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** The largest file size in KB. */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Observable<List<File>> asListObservable() {
        return Observable.fromCallable(() -> Collections.singletonList(compress()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private File compress() throws IOException {
        // maxSize is in KB, so 200 gives a limit of 204800 bytes.
        long limit = maxSize * 1024L;
        if (gear != CUSTOM_GEAR || file.length() <= limit) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            // A file that BitmapFactory cannot decode ends the observable with this error.
            throw new IOException("not a picture: " + file);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // While the output is too large, quality steps 90, 70, 50, 30. Once it reaches 30, each
        // further round halves the width and height at quality 30.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > limit) {
            if (quality > 30) {
                quality -= 20;
            } else {
                // Integer halving: 1000×750 becomes 500×375. A side of 1 would become 0, which
                // createScaledBitmap rejects.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            }
            // Reset before each attempt so the size check sees only the latest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The output is always JPEG whatever the input format, named by the current time in
        // milliseconds.
        File result = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(result)) {
            out.writeTo(stream);
        }
        return result;
    }
}
