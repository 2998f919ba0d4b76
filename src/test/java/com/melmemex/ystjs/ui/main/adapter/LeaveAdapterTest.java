/*
 * Checks that a single view holder reused across rows keeps the decided state of each row. It also
 * checks that the agree and refuse buttons of an already decided request never reach the click
 * listener. Entities are built from JSON through Gson. The adapter is attached to a real
 * RecyclerView so that onCreateViewHolder has a parent. The three positions are then bound in turn
 * into the one holder.
 */
package com.melmemex.ystjs.ui.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.GsonBuilder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentLeaveEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LeaveAdapterTest {

    /**
     * Sets only id, student name, status and reason; the date format matches the entity's
     * timestamp strings, though none are given here.
     */
    private static StudentLeaveEntity leave(String id, String status) {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
                "{\"id\":\"" + id + "\",\"studentName\":\"李明\",\"status\":\"" + status + "\",\"reason\":\"理由\"}",
                StudentLeaveEntity.class);
    }

    @Test
    public void recycledRowOfADecidedRequestOffersNoAction() {
        List<String> decided = new ArrayList<>();
        // Records each callback as "A" or "B" plus the leave id, so any call that should not
        // happen shows up in the final assertion.
        LeaveAdapter adapter = new LeaveAdapter(new LeaveAdapter.OnClickAB() {
            @Override
            public void agree(StudentLeaveEntity leave) {
                decided.add("A" + leave.getId());
            }

            @Override
            public void refuse(StudentLeaveEntity leave) {
                decided.add("B" + leave.getId());
            }
        });
        // Statuses N, Y and R give one pending row and two decided ones; setNewInstance takes a
        // mutable copy of the list.
        adapter.setNewInstance(new ArrayList<>(Arrays.asList(leave("1", "N"), leave("2", "Y"), leave("3", "R"))));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // One holder for every bind mimics recycling, so leftover state from an earlier row would
        // show in a later one.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(holder, 0);
        // Binding row 0 and then the decided row 1 into the same holder must replace the pending
        // row's labels and click handling.
        adapter.onBindViewHolder(holder, 1);
        holder.getView(R.id.updateA).performClick();
        assertEquals("已同意", ((TextView) holder.getView(R.id.updateA)).getText().toString());

        // The refused row keeps its refuse button visible, but clicking it must stay silent.
        adapter.onBindViewHolder(holder, 2);
        holder.getView(R.id.updateB).performClick();
        assertEquals(View.VISIBLE, holder.getView(R.id.updateB).getVisibility());

        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.getView(R.id.updateA).getVisibility());
        // An empty log proves that neither click on a decided row reached agree or refuse.
        assertEquals(new ArrayList<String>(), decided);
    }
}
