/*
 * Base dialog whose subclasses supply a layout, initView and initData. show() needs mManager and
 * mTag set beforehand; it removes any fragment with the same tag and then shows this one.
 * onCreateView builds the ViewHolder once and reuses it on later shows. It sizes and places the
 * window from getGravity, getWindowWidth and getWindowHeight, which default to a full-width,
 * content-height panel at the bottom. It also offers click helpers that go through
 * NoDoubleClickListener, a lazy Glide loader and a loading dialog.
 */
package com.melmemex.ystjs.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ui.EmptyView;
import com.melmemex.ystjs.utils.NoDoubleClickListener;
import com.melmemex.ystjs.utils.ViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 框架中的DialogFragment
 */
public abstract class BaseDialogFragment extends DialogFragment implements ViewHolder.Callback,View.OnClickListener {
    protected ViewHolder mHolder;
    protected LayoutInflater mInflater;
    protected RequestManager mImageLoader;
    protected FragmentManager mManager;
    protected String mTag;
    protected Activity mActivity;
    protected EmptyView mEmptyView;
    protected QMUITipDialog tipDialog;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; mActivity is later used to build the loading
        // dialog.
        mActivity = (Activity) context;
    }

    public void show() {
        // Any exception is swallowed here, such as a null mManager or a state error from show, and
        // the dialog simply does not appear.
        try {
            FragmentTransaction ft = mManager.beginTransaction();
            Fragment prev = mManager.findFragmentByTag(mTag);
            if (prev != null)
                ft.remove(prev);
            show(ft, mTag);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and the window uses the CustemDialog theme.
        setStyle(STYLE_NO_TITLE, R.style.CustemDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the same instance is shown again, its view may still be attached to the earlier
        // dialog, so it is detached before reuse. initView and initData run only on the first
        // creation.
        if (mHolder != null && mHolder.getConvertView() != null) {
            ViewGroup parent = (ViewGroup) mHolder.getConvertView().getParent();
            if (parent != null) {
                parent.removeView(mHolder.getConvertView());
            }
        } else {
            mInflater = inflater;
            mHolder = new ViewHolder(this, container, getLayoutResID(), 0);
            initView(savedInstanceState);
            initData();
        }
        //以下设置控制弹出位置和左右边距等问题。
        Window window = getDialog().getWindow();
        window.setGravity(getGravity());
        // Clearing the decor padding lets a MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWindowWidth();
        lp.height = getWindowHeight();
        window.setAttributes(lp);

        return mHolder.getConvertView();
    }

    public int getGravity(){
        return Gravity.BOTTOM;
    }


    protected abstract int getLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public int getWindowWidth(){
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
    public int getWindowHeight(){
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public synchronized RequestManager getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = Glide.with(this);
        }
        return mImageLoader;
    }

    @Override
    public LayoutInflater getInflate() {
        return mInflater;
    }

    /**
     * Returns the holder's root, the same object across re-shows, rather than the view stored by
     * the framework.
     */
    @Override
    public View getView() {
        return mHolder.getConvertView();
    }

    @Override
    public void onClick(View v) {
    }

    protected <T extends View> T findView(int id) {
        return mHolder.getView(id);
    }


    /**
     * 设置单击事件
     */
    protected <E extends View>void addOnClickByView(E texView) {
        if (texView!=null) {
            texView.setOnClickListener(new NoDoubleClickListener(this));
        }else {
            KLog.e("view==null");
        }
    }

    /**
     * 设置单击事件
     */
    protected void addOnClickById(int id) {
        // The id must exist in the inflated layout. NoDoubleClickListener wraps this fragment, so
        // clicks arrive at onClick.
        mHolder.getView(id).setOnClickListener(new NoDoubleClickListener(this));
    }




    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before the superclass tears the fragment down.
        mImageLoader = null;
        hideWaitDialog();
        super.onDestroy();
    }

    protected void showWaitDialog() {
        showWaitDialog("加载中……");
    }

    /**
     * Built with mActivity, so it works only after onAttach. As in the activity, tips take effect
     * only on first creation.
     */
    protected void showWaitDialog(CharSequence tips) {
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(tips)
                    .create();
            tipDialog.setCancelable(true);
        }
        tipDialog.show();
    }

    protected void hideWaitDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
