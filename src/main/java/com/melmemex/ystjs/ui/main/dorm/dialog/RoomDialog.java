/*
 * Shows a centered dialog where the user picks a dormitory room from a list that can be narrowed
 * by typing in a search box. The caller creates it with newInstantiate and chains setList and
 * setOnClickListener to supply the rooms and the selection callback. initView must run before
 * initData, because the search listener is attached to the edit field that initView looks up.
 * Clicking a row hands the matching room and the dialog itself to the callback.
 */
package com.melmemex.ystjs.ui.main.dorm.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.DormitoryRoomEntity;
import com.melmemex.ystjs.common.dialog.BaseDialogFragment;
import com.melmemex.ystjs.ui.main.dorm.adapter.RoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomDialog extends BaseDialogFragment
        implements OnItemClickListener, OnItemChildClickListener,
        OnItemLongClickListener, OnItemChildLongClickListener {

    private RoomAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Factory that stores the given manager and a fixed tag on the new dialog. Callers then chain
     * setList and setOnClickListener on the result.
     */
    public static RoomDialog newInstantiate(FragmentManager mManager){
        RoomDialog  roomDialog = new RoomDialog();
        roomDialog.mManager = mManager;
        roomDialog.mTag = "RoomDialog";
        return roomDialog;
    }
    private OnClickItem onItemClickListener;
    public RoomDialog setOnClickListener(OnClickItem onItemClickListener){
        this.onItemClickListener=onItemClickListener;
        return this;
    }
    /**
     * Full room list. Filtering always reads from this list, so each search starts from every
     * room, not from the previous result.
     */
    private List<DormitoryRoomEntity> dormitoryRoomEntities=new ArrayList<>();
    public RoomDialog setList(List<DormitoryRoomEntity> dormitoryRoomEntities){
        this.dormitoryRoomEntities=dormitoryRoomEntities;
        return this;
    }
    /**
     * Rooms the adapter is currently showing. Click positions index into this list, so it must be
     * replaced together with the adapter data.
     */
    private List<DormitoryRoomEntity> newList;
    private EditText editText;
    @Override
    protected void initView(Bundle savedInstanceState) {
        editText = findView(R.id.search);
        mRecyclerView = findView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(manager);
        mAdapter= new RoomAdapter();
        mAdapter. setOnItemClickListener(this);
        mAdapter. setOnItemChildClickListener(this);
        mAdapter. setOnItemLongClickListener(this);
        mAdapter.  setOnItemChildLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // A JSON round trip through Gson yields a separate copy of the rooms, so the list first
        // shown is a different object from the full list.
        List<DormitoryRoomEntity> list = new Gson().fromJson(new Gson().toJson(dormitoryRoomEntities), new TypeToken<List<DormitoryRoomEntity>>() {
        }.getType());

        newList=list;
        mAdapter.setNewInstance( list);
    }

    @Override
    protected void initData() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                KLog.i(s);
              newList.clear();
                newList = new ArrayList<>();
                for (int i = 0; i <dormitoryRoomEntities.size(); i++) {
                    // String.contains matches the empty string, so clearing the search shows every
                    // room again. For the text "10", a room named "A101" stays and "B203" is
                    // dropped.
                    if (dormitoryRoomEntities.get(i).getName().contains(String.valueOf(s))){
                        newList.add(dormitoryRoomEntities.get(i));
                    }
                }
                // Giving the adapter the same filtered list keeps click positions in step with
                // newList.
                mAdapter.setNewInstance(newList);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_select_room;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position refers to the filtered list, so the room comes from newList and not from
        // the full list. The dialog is passed along so the receiver can act on it.
        onItemClickListener.getItem(newList.get(position),RoomDialog.this);
    }

    /**
     * Child clicks and long presses are registered but ignored, and the long-click handlers return
     * false so the event is not consumed.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }
    /**
     * Callback that receives the picked room together with the dialog it came from.
     */
    public interface OnClickItem{
        void getItem(DormitoryRoomEntity dormitoryRoomEntity, RoomDialog roomDialog);
    }
    @Override
    public int getGravity() {
        return Gravity.CENTER;

    }
}
