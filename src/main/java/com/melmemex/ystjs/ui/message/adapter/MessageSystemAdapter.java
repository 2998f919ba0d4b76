/*
 * Binds each message to a row that shows its title, a relative time built from its creation time,
 * and an unread marker that is hidden once the isView flag is "Y".
 */
package com.melmemex.ystjs.ui.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.MsgEntity;

import java.util.ArrayList;

/**
 * 系统消息
 */
public class MessageSystemAdapter extends BaseQuickAdapter<MsgEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Starts with an empty list that AppMessageFragment fills through setNewInstance and addData.
     * Implementing LoadMoreModule is what gives that fragment the load-more module it calls on
     * this adapter.
     */
    public MessageSystemAdapter() {
        super(R.layout.adapter_message_system, new ArrayList<>());
    }

    @Override
    protected void convert(final BaseViewHolder holder, MsgEntity item) {
        holder.setText(R.id.messageTV, item.getTitle());
        holder.setText(R.id.dateTV, Utils.friendly_time3(item.getFormatCreateTime()));
        holder.setGone(R.id.readView, "Y".equals(item.getIsView()));
    }
}
