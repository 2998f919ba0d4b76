/*
 * Inflates a layout through the callback's inflater and caches each findViewById result by id in a
 * SparseArray, so a later lookup skips the search. The text, visibility and click helpers all go
 * through getView.
 */
package com.melmemex.ystjs.utils;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

/**
 * A screen's inflated layout with its views looked up once each.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public interface Callback {
        LayoutInflater getInflate();

        RequestManager getImageLoader();
    }

    public ViewHolder(Callback callback, ViewGroup parent, int layoutId, int position) {
        // attachToRoot is false, so the parent supplies layout params only and the caller adds the
        // view itself.
        convertView = callback.getInflate().inflate(layoutId, parent, false);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id missing from the layout caches null, so it is searched again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    /**
     * Only makes the view visible. setGone is the way to hide it.
     */
    public void setVisibility(int id) {
        getView(id).setVisibility(View.VISIBLE);
    }

    public void setGone(int id) {
        getView(id).setVisibility(View.GONE);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
