/*
 * Robolectric test for ViewPageAdapter, which takes one list of ButtonData per page. One view
 * holder is bound first to a page of two buttons, then to a page of one. It must end with one
 * child in its linear layout, so rebinding replaces the earlier buttons instead of adding to them.
 */
package com.melmemex.ystjs.utils.viewpager.adapter;

import android.widget.FrameLayout;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ButtonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewPageAdapterTest {

    @Test
    public void aRecycledPageShowsOnlyItsOwnButtons() {
        ViewPageAdapter adapter = new ViewPageAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                Arrays.asList(new ButtonData("我的学生", R.id.buttonGroupStudentTV, R.mipmap.main_class_student),
                        new ButtonData("动态发布", R.id.buttonGroupActivityTV, R.mipmap.main_class_activity)),
                Collections.singletonList(new ButtonData("学生出校", R.id.buttonGroupInoutTV, R.mipmap.main_class_inout))),
                view -> { });
        // The holder is created with a bare FrameLayout as parent and view type 0, outside any
        // RecyclerView, and is then bound to page 0 and then page 1.
        ViewPageAdapter.ViewPageViewHolder page = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(page, 0);
        adapter.onBindViewHolder(page, 1);
        assertEquals(1, page.linearLayout.getChildCount());
    }
}
