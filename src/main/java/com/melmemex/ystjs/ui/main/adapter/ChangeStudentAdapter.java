/*
 * List adapter for picking a student. Each row shows an avatar chosen by the student's sex, the
 * name and the ID card number, and, when a selected student id was passed in, marks the matching
 * row as selected. Avatars load through the callback's image loader.
 */
package com.melmemex.ystjs.ui.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.ViewHolder;

import java.util.ArrayList;

public class ChangeStudentAdapter extends BaseQuickAdapter<StudentEntity, BaseViewHolder> implements LoadMoreModule {
    private ViewHolder.Callback mCallback;
    private String selectStudentId;

    /**
     * selectStudentId may be null; convert then leaves every row's selected state untouched.
     */
    public ChangeStudentAdapter(ViewHolder.Callback callback,String selectStudentId) {
        super(R.layout.adapter_change_student, new ArrayList<>());
        this.mCallback = callback;
        this.selectStudentId = selectStudentId;
    }

    protected void convert(final BaseViewHolder helper, StudentEntity item) {
        String headPortrait = "";
        // Only a non-null sex other than 1 takes the first avatar; 1 or null take the second.
        if (item.getStSex() != null && item.getStSex() != 1) {
            headPortrait = "https://assets.example/student_girl.png";
        } else {
            headPortrait = "https://assets.example/student_body.png";
        }
        ImageLoader.loadImage(mCallback.getImageLoader(), helper.findView(R.id.avatarIV), headPortrait);
        helper.setText(R.id.usernameTV, item.getStName());
        helper.setText(R.id.classAddressTV,String.format("身份证号: %s",item.getStCard()));
        // Every row is set explicitly, true for an id equal to selectStudentId and false
        // otherwise, because a recycled row keeps its old selected state.
        if (selectStudentId != null){
            View contentView = helper.findView(R.id.contentView);
            contentView.setSelected(item.getId().equals(selectStudentId));
        }
    }


}
