/*
 * Inflates the attendance header, preselects the signed tab, and shows the dormitory row only when
 * the current teacher's dormAdminFlag equals "Y". Clicks on the five tab and picker views go to
 * one outside listener given through setOnChildClickListener; the view's own onClick handles no
 * id.
 */
package com.melmemex.ystjs.ui.main.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.utils.ViewHolder;

public class SignHeaderView extends LinearLayout implements View.OnClickListener {

    private ViewHolder.Callback mCallback;

    public SignHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SignHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SignHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor ends here. UserManager must already hold a teacher entity, and a null flag
     * or any value other than "Y" hides addressFL.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vie_sign_header,this);
        findViewById(R.id.signTV).setSelected(true);
        if (UserManager.getInstance().getTeacherEntity().getDormAdminFlag() !=null && UserManager.getInstance().getTeacherEntity().getDormAdminFlag().equals("Y")){
            findViewById(R.id.addressFL).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.addressFL).setVisibility(View.GONE);
        }

    }

    public void setCallBack(ViewHolder.Callback callback) {
        this.mCallback = callback;

    }


    /**
     * Inflation in every constructor makes these five views exist before this call. The listener
     * tells them apart by id.
     */
    public void setOnChildClickListener(OnClickListener click) {
        findViewById(R.id.timeTV).setOnClickListener(click);
        findViewById(R.id.signTV).setOnClickListener(click);
        findViewById(R.id.unsignTV).setOnClickListener(click);
        findViewById(R.id.addressTV).setOnClickListener(click);
        findViewById(R.id.leaveSignTV).setOnClickListener(click);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

        }
    }

}
