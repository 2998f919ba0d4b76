/*
 * Centered dialog that collects a text reason and reports an agree or disagree choice to an
 * OnClickListener. Both callbacks receive the dialog itself, and the dialog never dismisses
 * itself, so the listener decides when to close it.
 */
package com.melmemex.ystjs.ui.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.common.dialog.BaseDialogFragment;

public class LeaveFormDialog extends BaseDialogFragment {
    
    private OnClickListener onClickListener;
    
    private EditText reason;
    
    public static LeaveFormDialog newInstantiate(FragmentManager mManager) {
        LeaveFormDialog leaveFormDialog = new LeaveFormDialog();
        leaveFormDialog.mManager = mManager;
        leaveFormDialog.mTag = "PayFreeDialog";
        return leaveFormDialog;
    }
    
    public LeaveFormDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
    
    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_leave_form;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        addOnClickById(R.id.agreeTV);
        addOnClickById(R.id.unAgreeTV);
        
        reason = findView(R.id.reason);
    }
    
    @Override
    protected void initData() {
    
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agreeTV:
                // With no listener registered, both buttons do nothing.
                if (onClickListener != null) {
                    // The reason is read at the moment of the click and may be an empty string; it
                    // is passed on without trimming or checks.
                    onClickListener.onAgree(reason.getText().toString(), this);
                }
                break;
            case R.id.unAgreeTV:
                if (onClickListener != null) {
                    onClickListener.onUnAgree(this);
                }
                break;
        }
    }
    
    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
    
    public interface OnClickListener {
        /**
         * Receives the reason text and this dialog, while onUnAgree receives only the dialog.
         */
        void onAgree(String reason, LeaveFormDialog leaveFormDialog);
        
        void onUnAgree(LeaveFormDialog leaveFormDialog);
    }
}
