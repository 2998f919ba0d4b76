/*
 * Binds a list of pages, each a list of ButtonData, to page views for a RecyclerView-based pager
 * such as ViewPager2. Each page is an inflated row layout. At bind time its LinearLayout is filled
 * with one ViewHomeButton per entry, and every button shares the click listener passed to the
 * constructor. The size of the outer list sets the page count.
 */
package com.melmemex.ystjs.utils.viewpager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ButtonData;
import com.melmemex.ystjs.ui.main.componet.ViewHomeButton;

import java.util.List;

public class ViewPageAdapter extends RecyclerView.Adapter<ViewPageAdapter.ViewPageViewHolder> {
    private List<List<ButtonData>> dataList;
    private Context mContext;
    private View.OnClickListener onClickListener;
    public ViewPageAdapter(Context context,List<List<ButtonData>> dataList,View.OnClickListener listener) {
        this.dataList = dataList;
        mContext = context;
        onClickListener = listener;
    }

    @NonNull
    @Override
    public ViewPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_home_button_layout, parent, false);
        return new ViewPageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPageViewHolder holder, int position) {
        // A recycled page first drops the buttons of the page it showed before. An empty inner
        // list binds a page with no buttons.
        holder.linearLayout.removeAllViews();
        for (int i = 0; i < dataList.get(position).size(); i++) {
            ViewHomeButton button = new ViewHomeButton(mContext, dataList.get(position).get(i));
            button.setOnClickListener(onClickListener);
            holder.linearLayout.addView(button);
            // The button has layout params only after addView, which gives it params generated by
            // this LinearLayout, so the cast holds. Weight 1 on every button splits the row
            // evenly; for example, four buttons each take a quarter.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            layoutParams.weight=1;
        }


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewPageViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;

        public ViewPageViewHolder( View itemView) {
            super(itemView);
            // The row that onBindViewHolder fills is looked up once here and reused each time the
            // holder is recycled.
            linearLayout = itemView.findViewById(R.id.buttonLineadlayout);
        }
    }
}
