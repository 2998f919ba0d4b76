package com.melmemex.ystjs.ui.outschool;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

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
    public void aDaysRecordsArePagedSoLoadMoreBringsTheNextPage() {
        Screens.server();
        Screens.signIn();
        StudentInoutSchoolFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        Screens.rows(activity, 0);

        Screens.click(activity.findViewById(R.id.dataView));
        Screens.pickTime("2026-12-16 00:00");
        Screens.rows(activity, 20);
        StudentInoutSchoolFragment fragment = (StudentInoutSchoolFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(StudentInoutSchoolFragment.class.getName());
        fragment.onLoadMore();
        List<?> rows = Screens.rows(activity, 23);
        Set<String> times = new HashSet<>();
        for (Object row : rows) {
            times.add(((StudentInoutSchoolEntity) row).getOutTime());
        }
        assertEquals(23, times.size());
    }
}
