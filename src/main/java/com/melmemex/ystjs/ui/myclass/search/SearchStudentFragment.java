/*
 * Collects a student number and a student name from two text fields. When the done view is tapped,
 * it opens the search result screen with both values.
 */
package com.melmemex.ystjs.ui.myclass.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.ui.PowerEditText;

public class SearchStudentFragment extends ViewHolderFragment {


    /**
     * Opens this fragment inside ReflexFragmentActivity with an empty bundle, because the search
     * form takes no arguments.
     */
    public static void show(Context context){
        ReflexFragmentActivity.show(context,SearchStudentFragment.class,new Bundle());
    }

    private PowerEditText stuNoET,stuNameET;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("搜索");
        canBack();
        addOnClickById(R.id.doneView);
        stuNoET = findView(R.id.stuNoET);
        stuNameET = findView(R.id.stuNameET);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_stu_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, and only the done view triggers a search.
        super.onClick(v);
        if (v.getId() == R.id.doneView){
            searchStudent();
        }
    }

    private void searchStudent() {
        // Appending an empty string turns each field's text into a plain String, so empty fields
        // pass empty strings to the result screen.
        SearchStudentValueFragment.show(mActivity,stuNoET.getText()+"",stuNameET.getText()+"");
    }




}
