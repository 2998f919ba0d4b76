/*
 * Sign-in hub screen that shows up to four entries and opens the matching screen when one is
 * tapped. Which entries appear is decided only in initView, from the logged-in teacher. Dorm
 * sign-in needs dormAdminFlag "Y", and dorm inspection needs dormPatrolFlag "Y". Class sign-in and
 * student score need the selected class entry to be of type "TEACHER_JOB_2".
 */
package com.melmemex.ystjs.ui.main.dorm;

import android.os.Bundle;
import android.view.View;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.TeacherClassEntity;
import com.melmemex.ystjs.common.fragment.BaseFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.dorm.dorminspection.DormInspectionFragment;
import com.melmemex.ystjs.ui.main.dorm.stiscore.StuScoreFragment;
import com.melmemex.ystjs.ui.main.sign.SignFragment;
import com.melmemex.ystjs.utils.ViewHolder;

public class DormFragment extends BaseFragment implements ViewHolder.Callback {
    
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dorm;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(R.string.main_tab_name_sign);
        
        findView(R.id.classSignLL).setOnClickListener(this);
        
        findView(R.id.dormSignLL).setOnClickListener(this);
        findView(R.id.dormInspectionLL).setOnClickListener(this);
        findView(R.id.stuScoreLL).setOnClickListener(this);
        // A null flag counts as not set, so the entry is hidden.
        if (UserManager.getInstance().getTeacherEntity().getDormAdminFlag()!=null&&UserManager.getInstance().getTeacherEntity().getDormAdminFlag().equals("Y"))
            findView(R.id.dormSignLL).setVisibility(View.VISIBLE);
        else
            findView(R.id.dormSignLL).setVisibility(View.GONE);
        if (UserManager.getInstance().getTeacherEntity().getDormPatrolFlag()!=null&&UserManager.getInstance().getTeacherEntity().getDormPatrolFlag().equals("Y"))
            findView(R.id.dormInspectionLL).setVisibility(View.VISIBLE);
        else
            findView(R.id.dormInspectionLL).setVisibility(View.GONE);
        // Uses the class at UserManager's current option index, so a change of class affects these
        // two entries only when initView runs again.
        TeacherClassEntity teacherClassEntity = UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption());
        if (teacherClassEntity.getType().equals("TEACHER_JOB_2"))
        {
            findView(R.id.classSignLL).setVisibility(View.VISIBLE);
            findView(R.id.stuScoreLL).setVisibility(View.VISIBLE);
        }
        else
        {
            findView(R.id.classSignLL).setVisibility(View.GONE);
            findView(R.id.stuScoreLL).setVisibility(View.GONE);
        }

    }
    
    @Override
    protected void initData() {
    
    }
    
    @Override
    public void onClick(View v) {
        // The base click handling runs before the routing by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.classSignLL:
                // The boolean chooses class sign-in (true) or dorm sign-in (false) within the same
                // SignFragment.
                SignFragment.show(mActivity, true);
                break;
            case R.id.dormSignLL:
                SignFragment.show(mActivity, false);
                break;
            case R.id.dormInspectionLL:
                DormInspectionFragment.show(mActivity);
                break;
            case R.id.stuScoreLL:
                StuScoreFragment.show(mActivity);
                break;
        }
    }
    
}
