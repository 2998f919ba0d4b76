/*
 * Lists dormitory rooms, one row each, showing only the room name in the room-selection row
 * layout. The list starts empty and is filled later through the adapter.
 */
package com.melmemex.ystjs.ui.main.dorm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.DormitoryRoomEntity;
import com.melmemex.ystjs.utils.ViewHolder;

import java.util.ArrayList;

public class RoomAdapter extends BaseQuickAdapter<DormitoryRoomEntity, BaseViewHolder> {

    private boolean isChose;
    private ViewHolder.Callback callback;
    /**
     * Starts with a fresh empty list, so nothing is shown until data is set on the adapter.
     */
    public  RoomAdapter( ) {
        super(R.layout.adapter_select_room_item,new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, DormitoryRoomEntity dormitoryRoomEntity) {
        holder.setText(R.id.roomNameTV,dormitoryRoomEntity.getName());
    }
}
