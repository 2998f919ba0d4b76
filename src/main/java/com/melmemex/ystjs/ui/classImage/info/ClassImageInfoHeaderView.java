/*
 * Header above the comment list showing an album's title, class names, like and comment counts,
 * date, and its files in a three-column grid. setData fills these views and the grid from a loaded
 * entity. Tapping a grid item opens PreviewFragement with every file's path and the tapped
 * position. Only the constructors that call init inflate the layout.
 */
package com.melmemex.ystjs.ui.classImage.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ClassImageEntity;
import com.melmemex.ystjs.bean.MyLocalMedia;
import com.melmemex.ystjs.bean.MyLocalMediaInfo;
import com.melmemex.ystjs.ui.classImage.PreviewFragement;
import com.melmemex.ystjs.ui.classImage.info.adapter.ClassImageInfoHeaderAdapter;
import com.melmemex.ystjs.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassImageInfoHeaderView extends LinearLayout implements View.OnClickListener, OnItemChildClickListener {
    private Context mContext;
    private ClassImageInfoHeaderAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleTV, classTV, zanTV, commentTV, dateTV;
    private ViewHolder.Callback mCallback;
    /**
     * The last entity given to setData, which onItemChildClick reads. It is null until setData
     * runs.
     */
    private ClassImageEntity entity;
    public ClassImageInfoHeaderView(Context context) {
        super(context);
        init(context, null);
    }
    /**
     * mCallback is assigned before init because init hands it to the grid adapter. The other
     * constructors that call init leave it null.
     */
    public ClassImageInfoHeaderView(Context context,OnItemChildClickListener listener,ViewHolder.Callback callback) {
        super(context);
        this.mCallback=callback;
        init(context, listener);
    }

    public ClassImageInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,null);
    }

    /**
     * This constructor and the next do not call init, so the text views and the adapter stay null
     * and setData would throw NullPointerException.
     */
    public ClassImageInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClassImageInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    private void init(Context context,OnItemChildClickListener listener) {
        this.mContext = context;
        // Inflates with this view as the attached parent, so the findViewById calls below find
        // children of this header.
        LayoutInflater.from(mContext).inflate(R.layout.view_classimageinof_header, this);
        titleTV = findViewById(R.id.titleTV);
        classTV = findViewById(R.id.classTV);
        zanTV = findViewById(R.id.zanTV);
        commentTV = findViewById(R.id.commentTV);
        dateTV = findViewById(R.id.dateTV);
        recyclerView = findViewById(R.id.recyclerView);
        // This header is passed as the adapter's listener, so taps on the grid arrive at
        // onItemChildClick here.
        adapter = new ClassImageInfoHeaderAdapter(mCallback,mContext,this);
        recyclerView.setAdapter(adapter);
        // Three columns, so files fill rows of three from left to right.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }
    public  void setData(ClassImageEntity entity){
        this.entity=entity;
        titleTV.setText(entity.getTitile());
        classTV.setText(entity.getClassNames());
        // A null count shows "0", and otherwise the number is shown as text, so 12 shows "12".
        zanTV.setText(entity.getZans() == null ? "0" : entity.getZans() + "");
        commentTV.setText(entity.getComments() == null ? "0" : entity.getComments() + "");
        dateTV.setText(entity.getFormatDCreateTime());
        // Replaces the grid with the entity's file list. This is the same list onItemChildClick
        // later walks.
        adapter.setNewInstance(entity.getFileList());
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyLocalMedia data=new MyLocalMedia();
        List<MyLocalMediaInfo>fileInfoList=new ArrayList<>();
        // The preview list is built from every file in the same order as the grid, so position
        // selects the tapped file. This requires setData to have run first.
        for (int i=0;i<entity.getFileList().size();i++){
            MyLocalMediaInfo myLocalMediaInfo=new MyLocalMediaInfo();
            myLocalMediaInfo.setPath(entity.getFileList().get(i).getFilePath());
            fileInfoList.add(myLocalMediaInfo);
        }
        data.setMediaList(fileInfoList);
        // The preview gets every path plus the tapped index, so it opens on that file and can page
        // to the others.
        PreviewFragement.show(mContext,data, position);
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnChildClickListener(OnClickListener listener) {

    }
}
