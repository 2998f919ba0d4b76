/*
 * Base screen that runs a fixed startup sequence in onCreate. It registers with AppManager,
 * reports app start to the push agent and locks portrait, then calls onBeforeView, onStatusBar and
 * onBundle in that order. Only when onBundle returns true does it inflate getLayoutResID() into a
 * ViewHolder, set that as content, and call initView and then initData; otherwise it finishes.
 * Subclasses opt into EventBus through isRegisterEvenBus, and share a lazily created Glide loader
 * and a reusable loading dialog.
 */
package com.melmemex.ystjs.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.utils.AppManager;
import com.melmemex.ystjs.utils.ViewHolder;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity implements ViewHolder.Callback, View.OnClickListener {
    protected ViewHolder mHolder;
    protected LayoutInflater mInflater;
    protected RequestManager mImageLoader;
    protected QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        onBeforeView();
        //初始化状态栏
        onStatusBar();
        mInflater = LayoutInflater.from(this);
        // The extras may be null when the intent carried none. Returning false finishes before
        // mHolder exists, so initView, initData and findView are never reached.
        if (onBundle(getIntent().getExtras())) {
            mInflater=LayoutInflater.from(this);
            mHolder = new ViewHolder(this, null, getLayoutResID(), 0);
            setContentView(mHolder.getConvertView());
            initView(savedInstanceState);
            initData();
        } else {
            finish();
        }
        // This runs even after finish() was called. onDestroy unregisters under the same check, so
        // isRegisterEvenBus must answer the same both times.
        if (isRegisterEvenBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onStatusBar() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    /**
     * 获取Inflate
     */
    @Override
    public LayoutInflater getInflate() {
        KLog.e(mInflater+"--------3.3");
        return mInflater;
    }

    /**
     * Created on first use and tied to this activity's lifecycle through Glide.with. onDestroy
     * clears it, so a later call would build a new one.
     */
    @Override
    public synchronized RequestManager getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = Glide.with(this);
        }
        return mImageLoader;

    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        mImageLoader = null;
        // The loading dialog is dismissed before super.onDestroy, while its window still exists.
        hideWaitDialog();
        super.onDestroy();
        if (isRegisterEvenBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取Bundle参数
     *
     * @param bundle 参数
     * @return 如果参数获取失败，则返回false, 否则返回true
     */
    protected boolean onBundle(Bundle bundle) {
        return true;
    }
    /**
     * create before
     */
    protected void onBeforeView() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return the new intent. The result of onBundle is ignored here,
        // so false does not finish the activity.
        setIntent(intent);
        onBundle(intent.getExtras());
    }

    protected void showWaitDialog() {
        showWaitDialog("加载中……");
    }

    protected void showWaitDialog(CharSequence tips) {
        // The dialog is built once, so tips only matter on the first call. Calling
        // showWaitDialog("A") and then showWaitDialog("B") shows "A" both times.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(this)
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


    protected abstract int getLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    /**
     * Only valid once onBundle has returned true, because mHolder is assigned only on that path.
     */
    protected <T extends View> T findView(int id) {
        return mHolder.getView(id);
    }

    protected Activity activity(){
        return this;
    }

    protected boolean isRegisterEvenBus(){
        return false;
    }
}
