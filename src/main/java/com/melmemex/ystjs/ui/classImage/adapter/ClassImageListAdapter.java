/*
 * Lists album entries. Each row shows a friendly creation date, the creator's name and class names
 * in two colours, and the title. Taps on a row's classImageLL view go to the listener passed in,
 * which receives the adapter, the view and the row position.
 */
package com.melmemex.ystjs.ui.classImage.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.basemodule.utils.StringUtils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ClassImageEntity;

import java.util.ArrayList;

public class ClassImageListAdapter extends BaseQuickAdapter<ClassImageEntity, BaseViewHolder> implements LoadMoreModule {

    public ClassImageListAdapter(OnItemChildClickListener listener) {
        super(R.layout.adapter_class_image_list, new ArrayList<ClassImageEntity>());
        // Only registered child ids are reported to the listener. A tap on any other view in the
        // row does not reach it.
        addChildClickViewIds(R.id.classImageLL);
        setOnItemChildClickListener(listener);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassImageEntity item) {
        TextView dateTV = holder.findView(R.id.dateTV);
        StringUtils.friendlyTimeToDay(item.getFormatCreateTime(), dateTV);
        // Inline font tags colour the name and the class names differently within one TextView.
        holder.setText(R.id.userTV, Html.fromHtml("<font color='#7AA6FF'>" + item.getCreateByName() + "</font>  <font color='#AAAAAA'>  " + item.getClassNames() + "</font>", Html.FROM_HTML_MODE_LEGACY));
        holder.setText(R.id.titleTV, item.getTitile());

    }
}
