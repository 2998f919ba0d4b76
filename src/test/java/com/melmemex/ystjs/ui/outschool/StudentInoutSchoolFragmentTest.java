/*
 * Robolectric screen test for the in-and-out school records. No rows show before a day is picked.
 * Picking 2026-12-16 loads a page of 20, and a load-more that fails first and then succeeds brings
 * the total to 23. Every record loaded must have its own out time.
 */
package com.melmemex.ystjs.ui.outschool;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.StudentInoutSchoolEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudentInoutSchoolFragmentTest extends ScreenTest {

    @Test
    public void aDaysRecordsArePagedSoLoadMoreBringsTheNextPageEvenAfterALostOne() {
        Screens.server();
        Screens.signIn();
        StudentInoutSchoolFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        Screens.rows(activity, 0);

        Screens.click(activity.findViewById(R.id.dataView));
        Screens.pickTime("2026-12-16 00:00");
        Screens.rows(activity, 20);
        Screens.loadMoreAfterAFailure(activity, false);
        List<?> rows = Screens.rows(activity, 23);
        SwipeRefreshLayout spinner = activity.findViewById(R.id.refreshLayout);
        // Waits for the refresh spinner to stop before the rows' out times are collected.
        Screens.waitFor(() -> !spinner.isRefreshing());
        Set<String> times = new HashSet<>();
        for (Object row : rows) {
            times.add(((StudentInoutSchoolEntity) row).getOutTime());
        }
        // A set of 23 distinct out times shows that the page fetched after the lost one is new; a
        // repeated page would leave fewer entries.
        assertEquals(23, times.size());
    }
}
