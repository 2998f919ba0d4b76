/*
 * Lets the user pick a school year from a list loaded from the server and a period code, "L" or
 * "N", and returns both through OnEduYearListener when the user confirms. Callers build it with
 * newInstantiate, may preset the selection with setCheckItem, and register a listener before it is
 * shown. initData requests the year list for the school of the teacher's selected class, while the
 * period toggles are colored at once. The fields eduYear and period hold the live selection: row
 * clicks and the period toggles update them, and the adapter reads eduYear on every redraw to
 * highlight the matching row.
 */
package com.melmemex.ystjs.ui.main.comment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.EduYear;
import com.melmemex.ystjs.bean.TeacherClassEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.dialog.BaseDialogFragment;
import com.melmemex.ystjs.instance.UserManager;

import java.util.ArrayList;
import java.util.List;

public class EduYearDialog extends BaseDialogFragment implements OnItemClickListener {
    
    /**
     * Chosen year value. EduYearAdapter.convert reads it to color rows, and it is filled with the
     * first loaded year while still empty.
     */
    private String eduYear;
    /**
     * Period code handed back to the listener; it stays null until setCheckItem or periodStatus
     * sets it.
     */
    private String period;
    
    private RecyclerView    mRecyclerView;
    private EduYearAdapter  mAdapter;
    private OnEduYearListener onEduYearListener;
    private TextView lastPeriodTV;
    private TextView nextPeriodTV;
    
    /**
     * Stores the fragment manager and tag in the base class fields; the selection and the listener
     * are added afterwards through the chained setters.
     */
    public static EduYearDialog newInstantiate(FragmentManager mManager) {
        EduYearDialog eduYearDialog = new EduYearDialog();
        eduYearDialog.mManager = mManager;
        eduYearDialog.mTag = "EduYearDialog";
        return eduYearDialog;
    }
    
    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_edu_year;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new EduYearAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        
        lastPeriodTV = findView(R.id.lastPeriodTV);
        nextPeriodTV = findView(R.id.nextPeriodTV);
        lastPeriodTV.setOnClickListener(this);
        nextPeriodTV.setOnClickListener(this);
    
        addOnClickById(R.id.confirmBTN);
        addOnClickById(R.id.cancelBTN);
    }
    
    @Override
    protected void initData() {
        showWaitDialog();
        HttpParams params = new HttpParams();
        // Takes the class entry at the index UserManager holds as the current option, so the year
        // list follows the class the teacher has selected.
        TeacherClassEntity teacherClassEntity = UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption());
        params.put("schoolId", teacherClassEntity.getSchoolId());
        HttpApi.get(UrlSet.GET_YEAR_GETLIST, params, new JsonCallback<MyResponse>(){
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyResponse> response) {
                hideWaitDialog();
                // Serializes the untyped data payload back to JSON and parses it again with a
                // TypeToken to get a typed List<EduYear>.
                String json = new Gson().toJson(response.body().getData());
                List<EduYear> eduYears = new Gson().fromJson(json, new TypeToken<List<EduYear>>() {}.getType());
                // A year preset by setCheckItem is kept, and only an empty one falls back to the
                // first item: with the list [A, B] and eduYear null, A becomes selected.
                if (!Utils.isEmpty(eduYears) && TextUtils.isEmpty(eduYear)) {
                    eduYear = eduYears.get(0).getValue();
                }
                mAdapter.setNewInstance(eduYears);
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<MyResponse> response) {
                super.onError(response);
                hideWaitDialog();
            }
        });
        // Runs right after the request is queued, not in its callback, so the period colors show
        // before the list arrives; a null period is shown and stored as "L".
        periodStatus(period == null ? "L" : period);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBTN:
                // Without a listener the confirm button does nothing and the dialog stays open.
                if (onEduYearListener == null) {
                    break;
                }
                onEduYearListener.onEduYear(eduYear, period);
                dismiss();
                break;
            case R.id.cancelBTN:
                dismiss();
                break;
            case R.id.lastPeriodTV:
                periodStatus("L");
                break;
            case R.id.nextPeriodTV:
                periodStatus("N");
                break;
        }
    }
    
    /**
     * Stores the given code as it is but colors only by "N" versus anything else, so a value such
     * as "X" is kept while the last-period toggle is highlighted.
     */
    private void periodStatus(String period) {
        this.period = period;
        if (period != null && period.equals("N")) {
            lastPeriodTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color_222222));
            nextPeriodTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color_547BE7));
        } else {
            lastPeriodTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color_547BE7));
            nextPeriodTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color_222222));
        }
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        EduYear eduYear = mAdapter.getItem(position);
        if (eduYear == null) {
            return;
        }
        this.eduYear = eduYear.getValue();
        // Redraws every row so that convert recolors both the newly chosen row and the one chosen
        // before.
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * The highlight comes from the dialog's eduYear field rather than from the row data, which is
     * why this adapter is an inner class.
     */
    private class EduYearAdapter extends BaseQuickAdapter<EduYear, BaseViewHolder> {
        
        public EduYearAdapter() {
            super(R.layout.dialog_adapter_edu_year, new ArrayList());
        }

        @Override
        protected void convert(BaseViewHolder helper, EduYear item) {
            TextView titleView = helper.findView(R.id.titleView);
            titleView.setText(item.getValue());
            // Rows whose value equals the current eduYear get color_547BE7, and all other rows get
            // color_222222.
            titleView.setTextColor(item.getValue().equals(eduYear) ?
                    ContextCompat.getColor(mActivity, R.color.color_547BE7) :
                    ContextCompat.getColor(mActivity, R.color.color_222222));
        }
    }
    
    /**
     * Presets the selection and should be called before initData runs: a non-empty eduYear stops
     * the default to the first year, and period decides which toggle starts highlighted.
     */
    public EduYearDialog setCheckItem(String checkedEduYear, String period) {
        this.eduYear = checkedEduYear;
        this.period = period;
        return this;
    }
    
    public EduYearDialog setOnEduYearListener(OnEduYearListener onEduYearListener) {
        this.onEduYearListener = onEduYearListener;
        return this;
    }
    
    /**
     * Implemented by the caller to receive the confirmed values; it is invoked only from the
     * confirm button, just before dismiss.
     */
    public interface OnEduYearListener {
        
        /**
         * 学年选择回调
         *
         * @param eduYear 学年
         * @param period  L 或 N
         */
        void onEduYear(String eduYear, String period);
    }
}
