/*
 * Builds one row of a dorm inspection form that shows a student's name, class name and current
 * score, with one number field for a deduction and one for an addition. Watchers on the two fields
 * keep at most one of them filled. Callers then read a single entry: getScore gives the amount and
 * getPtType gives its direction. The student passed in is kept so each entered score can be
 * matched back to that student.
 */
package com.melmemex.ystjs.ui.main.dorm.dorminspection.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentEntity;

public class ViewInspectionItem extends LinearLayout {

    private Context mContext;

    public ViewInspectionItem(Context context) {
        super(context);
        init(context,null);
    }

    private TextView stu_nameTV;
    private TextView stu_gradenameTV;
    private TextView stu_scoeTV;
    private EditText reduceET;
    private EditText plusET;

    private View inflate;
    private StudentEntity entity;

    public ViewInspectionItem(Context context, StudentEntity entity) {
        super(context);
        init(context,entity);
    }

    public ViewInspectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,null);
    }

    public ViewInspectionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ViewInspectionItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, StudentEntity entity){
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its new children.
        inflate = inflater.inflate(R.layout.view_inspection_item, this, true);
        stu_nameTV = inflate.findViewById(R.id.stu_nameTV);
        stu_gradenameTV = inflate.findViewById(R.id.stu_gradenameTV);
        stu_scoeTV = inflate.findViewById(R.id.stu_scoeTV);
        reduceET = inflate.findViewById(R.id.reduceET);
        plusET = inflate.findViewById(R.id.plusET);
        // The one- and two-argument constructors pass null here, which leaves the text views at
        // their layout defaults and getEntity returning null.
        if(entity != null){
            this.entity = entity;
            stu_nameTV.setText(entity.getStName());
            stu_scoeTV.setText(entity.getPtScore()+"分");
            stu_gradenameTV.setText(entity.getFullName());
        }
        reduceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing a deduction clears the addition field. The clear sets empty text, so the
                // other watcher sees length 0 and does not clear back, which stops the two
                // watchers from looping.
                if(editable.length() > 0){
                    plusET.setText("");
                }
            }
        });
        plusET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the deduction watcher: an addition entry empties the deduction field.
                if(editable.length() > 0){
                    reduceET.setText("");
                }
            }
        });
    }
    /**
     * setText fires the watchers too, so setting a non-empty value here clears the other field.
     */
    public void setReduceETText(String string){
        reduceET.setText(string);
    }
    public void setPlusETText(String string){
        plusET.setText(string);
    }
    /**
     * Returns the unsigned amount from whichever field has text, checking deduction first. For
     * example, "3" in the deduction field gives 3, and getPtType then gives 2. Empty fields give
     * null, and text that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public Integer getScore(){
        if(reduceET.getText().length() > 0) {
            return Integer.valueOf(reduceET.getText().toString());
        }else if(plusET.getText().length()>0) {
            return Integer.valueOf(plusET.getText().toString());
        }else{
            return null;
        }
    }

    /**
     * 1加2减
     */
    public Integer getPtType(){
        // Checks the fields in the same order as getScore, so both calls describe the same field.
        if(reduceET.getText().length() > 0) {
            return 2;
        }else if(plusET.getText().length()>0) {
            return 1;
        }else{
            return null;
        }
    }

    public StudentEntity getEntity(){
        return entity;
    }
}
