/*
 * Builds a single thumbnail tile for an upload grid, showing a video cover or an image plus an
 * optional delete button. The tile remembers its url so callers can tell tiles apart. Taps on the
 * image and on the delete button are passed back through ClickView together with the tile itself.
 * Only the five-argument constructor inflates the layout and stores the url.
 */
package com.melmemex.ystjs.ui.classImage.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.Utils;
import com.melmemex.ystjs.utils.ViewHolder;

@SuppressWarnings("ALL")
public class ViewImageUploadItemFrameLayout extends FrameLayout {

    /**
     * The receiver of both taps. When it is null, taps are ignored.
     */
    private ClickView clickView;
    private Context mContext;
    private ViewHolder.Callback callback;
    private String url;

    /**
     * The tile passed to each method is the one that was tapped, so a receiver can call getUrl on
     * it or remove it from its parent.
     */
    public interface ClickView {
        void clickImage(ViewImageUploadItemFrameLayout itemFrameLayout);

        void clickDelImage(ViewImageUploadItemFrameLayout itemFrameLayout);
    }

    /**
     * This constructor and the attribute-based ones inflate nothing, so their tiles stay empty and
     * getUrl returns null.
     */
    public ViewImageUploadItemFrameLayout(Context context) {
        super(context);
    }

    public ViewImageUploadItemFrameLayout(Context context, ViewHolder.Callback callback, String url, ClickView clickView, boolean isHideDelete) {
        super(context);
        init(context, callback, url, clickView, isHideDelete);
    }

    public ViewImageUploadItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewImageUploadItemFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewImageUploadItemFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private void init(Context context, ViewHolder.Callback callback, String url, ClickView clickView, boolean isHideDelete) {
        // Inflating with this view as the root attaches the item layout directly as a child of the
        // tile.
        View itemUI = LayoutInflater.from(context).inflate(R.layout.view_image_upload_item, this);
        this.clickView = clickView;
        this.mContext = context;
        this.callback = callback;
        this.url = url;
        AppCompatImageView imageView = itemUI.findViewById(R.id.image);
        // The chooser overlay in the shared layout is always hidden here, because these tiles show
        // files that have already been picked.
        itemUI.findViewById(R.id.choseImage).setVisibility(GONE);
        // The tile itself is stored as the tag, so the click handler can hand back the owning
        // tile.
        imageView.setTag(this);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickView != null) {
                    clickView.clickImage((ViewImageUploadItemFrameLayout) v.getTag());
                }
            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        // 视频取封面，其余按图片加载
        String[] strings = url.split("\\.");
        // The type is the text after the last dot: "a/b.mp4" gives "mp4". A url with no dot yields
        // the whole url. The comparison is case-sensitive, so "MP4" loads as an image.
        String type = strings[strings.length - 1];
        if (type.equals("mp4")) {
            Utils.loadCover(imageView, url, context);
        } else {
            // Non-video urls need a non-null callback to get the image loader.
            ImageLoader.loadImage(callback.getImageLoader(), imageView, url);
        }

        // Hiding the delete button only changes its visibility. The listener below is still
        // attached.
        if (isHideDelete) {
            itemUI.findViewById(R.id.delImage).setVisibility(GONE);
        }

        itemUI.findViewById(R.id.delImage).setTag(this);
        itemUI.findViewById(R.id.delImage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickView != null) {
                    clickView.clickDelImage((ViewImageUploadItemFrameLayout) v.getTag());
                }
            }
        });
    }

    /**
     * Returns the url given at construction, or null for tiles built without init.
     */
    public String getUrl() {
        return url;
    }
}
