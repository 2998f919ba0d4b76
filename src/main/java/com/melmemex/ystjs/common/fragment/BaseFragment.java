/*
 * Base for fragments that build their content through a ViewHolder. On the first onCreateView it
 * inflates the layout, either inside R.id.mainView of the shared fragment_main frame (when
 * isNavigationBar returns true, the default) or directly, then calls onBundle, initView and
 * initData in that order. Later onCreateView calls detach the same root view from its old parent
 * and return it, so the init hooks run once per fragment instance. The navigation-bar helpers act
 * on views looked up through mHolder, so they need onCreateView to have run first. It can also
 * register with the app's EventBus from onCreate to onDestroy, creates a Glide RequestManager on
 * demand, and owns one reusable loading dialog.
 */
package com.melmemex.ystjs.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ui.EmptyView;
import com.melmemex.ystjs.utils.NoDoubleClickListener;
import com.melmemex.ystjs.utils.ViewHolder;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Implements ViewHolder.Callback so the holder can ask it for the inflater, image loader and root
 * view; its own onClick is the shared target for the right-side nav views and for views registered
 * through addOnClickByView or addOnClickById.
 */
public abstract class BaseFragment extends Fragment implements ViewHolder.Callback, View.OnClickListener {
    /**
     * Built on the first showWaitDialog call and reused afterwards, so its tip text stays the one
     * given at creation.
     */
    protected QMUITipDialog tipDialog;
    /**
     * Null unless the layout holds a view with id emptyView; a lookup that throws is only logged.
     */
    protected EmptyView mEmptyView;

    /**
     * 公共变量
     */
    protected LayoutInflater mInflater;
    /**
     * Set in onAttach by casting the context, so the host must be an Activity; finish,
     * showWaitDialog and subclasses' layout managers rely on it.
     */
    protected Activity mActivity;
    /**
     * Created on the first onCreateView and kept when the view is recreated; null before that, so
     * getView and the nav helpers need onCreateView to have run.
     */
    protected ViewHolder mHolder;
    
    /**
     * Created on demand by getImageLoader and cleared in onDestroy.
     */
    protected RequestManager mImageLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both consult isRegisterEvenBus, so a subclass
        // must return the same value for the whole lifetime.
        if(isRegisterEvenBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否注册EventBus事件总线
     * @return
     */
    protected boolean isRegisterEvenBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 这里设置fragment的布局
        if (null != mHolder && mHolder.getConvertView() != null) {
            // The cached root may still be a child of the container from an earlier view creation;
            // Android refuses to add a view that already has a parent, so it is removed first.
            ViewGroup parent = (ViewGroup) mHolder.getConvertView().getParent();
            if (parent != null) {
                parent.removeView(mHolder.getConvertView());
            }
        } else {
            // Kept for getInflate, which the holder's callback interface requests.
            mInflater = inflater;
            if(isNavigationBar()) {
                // The subclass layout is inflated into the frame's mainView group and attached to
                // it as a child.
                mHolder = new ViewHolder(this, container, R.layout.fragment_main, 0);
                mInflater.inflate(getLayoutResID(), (ViewGroup) mHolder.getView(R.id.mainView));
            }else{
                mHolder = new ViewHolder(this, container, getLayoutResID(), 0);
            }
            try {
                // Optional view: a layout without an emptyView id is logged, not fatal.
                mEmptyView = mHolder.getView(R.id.emptyView);
            }catch (Exception e) {
                e.printStackTrace();
                KLog.e("Not find EmptyView!");
            }
            // Arguments are read before initView so views can be set up from them; initData runs
            // last, once views exist.
            onBundle(getArguments());
            initView(savedInstanceState);
            initData();
        }
        return mHolder.getConvertView();
    }
    
    /**
     * Return false to inflate getLayoutResID alone; the nav* views then exist only if that layout
     * declares them.
     */
    protected boolean isNavigationBar() {
        return true;
    }

    /**
     * 设置Fragment的 layout id
     * @return
     */
    protected abstract int getLayoutResID();

    /**
     * 获取传过来的参数
     * @param bundle
     */
    protected void onBundle(@Nullable Bundle bundle) {

    }

    /**
     * 初始化UI界面
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public synchronized RequestManager getImageLoader() {
        if(mImageLoader == null) {
            mImageLoader = Glide.with(this);
        }
        return mImageLoader;
    }

    @Override
    public LayoutInflater getInflate() {
        return mInflater;
    }

    @Override
    public View getView() {
        return mHolder.getConvertView();
    }

    protected void canBack() {
        canBack(null);
    }
    /**
     * 显示返回按钮
     * @param  child 返回的执行方法 可不写
     */
    protected void canBack(@Nullable View.OnClickListener child) {
        mHolder.setVisibility(R.id.navBackIV);
        if(child != null) {
            mHolder.setOnClick(R.id.navBackIV, new NoDoubleClickListener(child));
        }else{
            mHolder.setOnClick(R.id.navBackIV, new NoDoubleClickListener(view -> getActivity().finish()));
        }
    }

    /**
     * 设置隐藏返回键
     */
    public void setGoneBack(){
        mHolder.setGone(R.id.navBackIV);
    }

    @Override
    public void onClick(View view) {

    }

    public void setTitle(@StringRes int resId) {
        setTitle(getText(resId));
    }

    public void setTitle(CharSequence text) {
        mHolder.setText(R.id.navTitleView, text);
    }

    /**
     * 设置右侧文字
     * @param text
     */
    protected void setRightTitle(CharSequence text) {
        // The right-side views report to this fragment's onClick, which does nothing here, and
        // unlike addOnClickById they are not wrapped in NoDoubleClickListener; subclasses override
        // onClick and check the view id.
        TextView tv = mHolder.getView(R.id.navRightTV);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        tv.setOnClickListener(this);
    }

    /**
     * 设置右侧图标
     * @param resId
     */
    protected void setRightImage(@DrawableRes int resId) {
        AppCompatImageView iv = mHolder.getView(R.id.navRightIV);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(resId);
        iv.setOnClickListener(this);
    }

    /**
     * 设置右侧第二个文字
     * @param text
     */
    protected void setRightTitle2(CharSequence text) {
        TextView tv = mHolder.getView(R.id.navRight2TV);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        tv.setOnClickListener(this);
    }

    /**
     * 设置右侧第二个图标
     * @param resId
     */
    protected void setRightImage2(@DrawableRes int resId) {
        AppCompatImageView iv = mHolder.getView(R.id.navRight2IV);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(resId);
        iv.setOnClickListener(this);
    }

    protected <T extends View> T findView(int id) {
        return mHolder.getView(id);
    }
    
    protected <E extends View>void addOnClickByView(E view) {
        if(view != null) {
            // Wrapped in NoDoubleClickListener, then routed to this fragment's onClick.
            view.setOnClickListener(new NoDoubleClickListener(this));
        }else{
            KLog.e("view==null");
        }
    }
    
    protected void addOnClickById(int id) {
        // Same wrapping as addOnClickByView, with the view looked up by id through the holder.
        mHolder.getView(id).setOnClickListener(new NoDoubleClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Drops the cached loader and any loading dialog before the fragment is torn down.
        mImageLoader = null;
        hideWaitDialog();
        super.onDestroy();
        // Unregisters after super.onDestroy, guarded by the same check as the register in
        // onCreate.
        if(isRegisterEvenBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Default back handling closes the whole host activity, not just this fragment; subclasses
     * override to intercept it.
     */
    public void onBackPressed() {
        finish();
    }

    protected void finish() {
        mActivity.finish();
    }

    /**
     * 显示等待对话框
     */
    public void showWaitDialog() {
        showWaitDialog("加载中……");
    }

    /**
     * 显示等待对话框
     * @param text String
     */
    public void showWaitDialog(CharSequence text) {
        // Only the first call builds the dialog; text passed on later calls is not applied,
        // because the tip word is fixed at build time.
        if(tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(text).create();
            // Cancelable, so the user can dismiss it with the back key.
            tipDialog.setCancelable(true);
        }
        tipDialog.show();
    }

    /**
     * 关闭等待对话框
     */
    public void hideWaitDialog() {
        // Does nothing when no dialog exists or it is already hidden, which lets onDestroy call it
        // unconditionally.
        if(tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
