/*
 * Adds typed shortcuts over BaseFragment.findView so subclasses can look up EditText, TextView and
 * ImageView children by id without a cast.
 */
package com.melmemex.ystjs.common.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ViewHolderFragment extends BaseFragment {

    protected EditText findEditText(int id) {
        return findView(id);
    }

    protected TextView findTextView(int id) {
        return findView(id);
    }

    protected ImageView findImageView(int id) {
        return findView(id);
    }
}
