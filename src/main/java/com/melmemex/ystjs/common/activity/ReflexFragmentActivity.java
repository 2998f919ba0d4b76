/*
 * Hosts a BaseFragment subclass chosen at runtime. show() puts the class name and an optional
 * argument Bundle into the launch intent, and onBundle reads them back. initView then instantiates
 * the class by reflection and places it in R.id.container, tagged with its class name. Back
 * presses and activity results are forwarded to that fragment.
 */
package com.melmemex.ystjs.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.common.fragment.BaseFragment;

public class ReflexFragmentActivity extends BaseActivity {

    private String mFragmentClass;
    private BaseFragment fragment = null;
    private Bundle mBundle;

    public static void show(Context context, Class clazz) {
        show(context, clazz, null);
    }

    public static void show(Context context, Class clazz, Bundle bundle) {
        Intent intent = new Intent(context, ReflexFragmentActivity.class);

        // Starting an activity from a non-Activity context, such as an application or service,
        // needs the new-task flag.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("FragmentClass", clazz.getName());
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean onBundle(Bundle bundle) {
        // If the extras are null, the exception is printed and mFragmentClass stays null. The call
        // still returns true, so initView runs, fails in Class.forName and finishes. onNewIntent
        // also lands here, overwriting these fields without rebuilding the fragment.
        try {
            mFragmentClass = bundle.getString("FragmentClass");
            mBundle = bundle.getBundle("bundle");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBundle(bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String tag;
        try {
            // The class must extend BaseFragment and have an accessible no-argument constructor;
            // otherwise the cast or newInstance throws and the activity finishes.
            Class<?> clazz = Class.forName(mFragmentClass);
            fragment = (BaseFragment) clazz.newInstance();
            if (mBundle != null)
                fragment.setArguments(mBundle);
            tag = clazz.getName();
        } catch (Exception e) {
            e.printStackTrace();
            KLog.e("类反射失败！");
            finish();
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // This local shadows the field. It finds a fragment already stored under the same tag, for
        // example one restored after recreation, so it is removed before the new one is added.
        Fragment fragment = manager.findFragmentByTag(tag);

        if (fragment != null) transaction.remove(fragment);
        transaction.replace(R.id.container, this.fragment, tag);
        // Commits even if state was already saved; such a transaction is not kept on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // While a fragment is hosted, the default back handling is skipped, and the fragment's
        // onBackPressed decides what happens.
        if (fragment != null)
            fragment.onBackPressed();
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_reflex_fragmeng;
    }


}
