/*
 * Collects feedback text on a screen opened with an empty Bundle. Tapping submit checks that the
 * field has any text, shows a confirmation and empties the field; an empty field gets a prompt
 * instead.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.utils.toast.ToastUtils;

public class FeedbackFragment extends ViewHolderFragment {

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, FeedbackFragment.class, new Bundle());
    }

    private EditText editText;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_app_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("意见反馈");
        canBack();
        addOnClickById(R.id.submitFeedbackTV);
        editText = findEditText(R.id.feedbackET);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submitFeedbackTV:
                // Any character counts, so whitespace-only input passes. Clearing the field after
                // success means a second tap shows the prompt.
                if (editText.getText().length() > 0) {
                    ToastUtils.showShort("提交成功");
                    editText.setText("");
                } else {
                    ToastUtils.showShort("请输入反馈意见");
                }
                break;
        }
    }
}
