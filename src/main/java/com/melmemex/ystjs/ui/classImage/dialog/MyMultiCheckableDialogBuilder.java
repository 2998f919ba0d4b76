/*
 * Multi-choice dialog builder that keeps its own BitSet of checked positions and pushes it onto
 * the menu item views. The bits are applied when the content is created, when setmCheckedItems
 * runs, and on each tap. Callers set the initial checks with setCheckedItems before the dialog is
 * built. They read the result back through getCheckedItemRecord, a copy of the bits, or
 * getCheckedItemIndexes, which reads the views.
 */
package com.melmemex.ystjs.ui.classImage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

import java.util.ArrayList;
import java.util.BitSet;

public class MyMultiCheckableDialogBuilder extends QMUIDialog.MultiCheckableDialogBuilder {
    /**
     * Bit i set means item i is checked.
     */
    private BitSet mCheckedItems = new BitSet();
    public MyMultiCheckableDialogBuilder(Context context) {
        super(context);
    }
    @NonNull
    public MyMultiCheckableDialogBuilder setCheckedItems(@NonNull BitSet checkedItems) {
        mCheckedItems.clear();
        mCheckedItems.or(checkedItems);
        return this;
    }

    @NonNull
    public MyMultiCheckableDialogBuilder setCheckedItems(@Nullable int[] checkedIndexes) {
        mCheckedItems.clear();
        if (checkedIndexes != null && checkedIndexes.length > 0) {
            for(int index : checkedIndexes) {
                mCheckedItems.set(index);
            }
        }
        return this;
    }

    @Override
    public MyMultiCheckableDialogBuilder addItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        for (final CharSequence item : items) {
            addItem(new ItemViewFactory() {
                @Override
                public QMUIDialogMenuItemView createItemView(Context context) {
                    return new QMUIDialogMenuItemView.CheckItemView(context, true, item);
                }
            }, listener);
        }
        return this;
    }
    /**
     * Set the checked items state by index
     */
    public void setmCheckedItems(@Nullable int[] checkedIndexes) {
        this.mCheckedItems.clear();
        if (checkedIndexes != null && checkedIndexes.length > 0) {
            for(int index : checkedIndexes) {
                this.mCheckedItems.set(index);
            }

            for(int i = 0; i < this.mMenuItemViews.size(); ++i) {
                this.mMenuItemViews.get(i).setChecked(this.mCheckedItems.get(i));
            }
        } else {
            for(int i = 0; i < this.mMenuItemViews.size(); ++i) {
                this.mMenuItemViews.get(i).setChecked(false);
            }
        }
    }

    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        View result = super.onCreateContent(dialog, parent, context);

        // Item i takes bit i, so the views start with whatever setCheckedItems stored.
        for(int i = 0; i < mMenuItemViews.size(); ++i) {
            mMenuItemViews.get(i).setChecked(mCheckedItems.get(i));
        }

        return result;
    }

    protected void onItemClick(int index) {
        // Toggles the view, then copies its new state into the bit so the set and the views agree.
        // For example, tapping unchecked item 1 sets bit 1.
        QMUIDialogMenuItemView view = this.mMenuItemViews.get(index);
        view.setChecked(!view.isChecked());
        this.mCheckedItems.set(index, view.isChecked());
    }

    public BitSet getCheckedItemRecord() {
        // A clone is returned, so changes to it do not alter the dialog.
        return (BitSet)this.mCheckedItems.clone();
    }

    /**
     * Reads the views, not the BitSet, and returns each checked view's menu index in view order.
     * When nothing is checked it returns an empty array.
     */
    public int[] getCheckedItemIndexes() {
        ArrayList<Integer> list = new ArrayList<>();
        int itemCount = this.mMenuItemViews.size();

        for(int i = 0; i < itemCount; ++i) {
            QMUIDialogMenuItemView item = this.mMenuItemViews.get(i);
            if (item.isChecked()) {
                list.add(item.getMenuIndex());
            }
        }

        int[] result = new int[list.size()];

        for(int i = 0; i < list.size(); ++i) {
            result[i] = list.get(i);
        }

        return result;
    }

    /**
     * True when any bit is set, including bits beyond the item count.
     */
    protected boolean existCheckedItem() {
        return !this.mCheckedItems.isEmpty();
    }
}
