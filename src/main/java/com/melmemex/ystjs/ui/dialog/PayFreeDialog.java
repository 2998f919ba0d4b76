/*
 * A centred confirmation dialog with a title, body text and agree/disagree buttons. newInstantiate
 * stores the fragment manager and a fixed tag. Chained setTitle, setContent and setOnClickListener
 * then store the text and the callback. initView finds the views and initData copies the stored
 * text into them. Button taps go through onClick to the listener, which receives the dialog
 * itself; the dialog never dismisses itself, so closing it is up to the listener.
 */
package com.melmemex.ystjs.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.common.dialog.BaseDialogFragment;

public class PayFreeDialog extends BaseDialogFragment {
    /**
     * The manager and the fixed tag "PayFreeDialog" are written straight into the base-class
     * fields mManager and mTag.
     */
    public static PayFreeDialog newInstantiate(FragmentManager manager){
        PayFreeDialog dialog = new PayFreeDialog();
        dialog.mManager = manager;
        dialog.mTag = "PayFreeDialog";
        return dialog;
    }
    private OnClickListener onClickListener;
    public PayFreeDialog setOnClickListener(OnClickListener listener){
        this.onClickListener = listener;
        return this;
    }
    public interface OnClickListener{
        void onAgree(PayFreeDialog dialog);
        void onUnAgree(PayFreeDialog dialog);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_pay_free;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        addOnClickById(R.id.agreeTV);
        addOnClickById(R.id.unAgreeTV);
        // The view with id "context" holds the body text and "title" holds the heading.
        contentView = findView(R.id.context);
        titleView = findView(R.id.title);
    }

    /**
     * Title and body text reach the views only here, so setTitle and setContent must be called
     * before the dialog builds its views.
     */
    @Override
    protected void initData() {
        contentView.setText(contentText);
        titleView.setText(titleText);
    }

    TextView titleView;
    TextView contentView;
    /**
     * These stay null until their setters run, and a null text leaves its view blank.
     */
    String contentText;
    String titleText;

    public PayFreeDialog setContent(String content){
        this.contentText = content;
        return this;
    }

    public PayFreeDialog setTitle(String title){
        this.titleText = title;
        return this;
    }

    /**
     * With no listener set, both buttons do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agreeTV) {
            if(onClickListener!=null){
                onClickListener.onAgree(PayFreeDialog.this);
            }
        } else if (id == R.id.unAgreeTV) {
            if(onClickListener!=null){
                onClickListener.onUnAgree(PayFreeDialog.this);
            }
        }
    }

}
