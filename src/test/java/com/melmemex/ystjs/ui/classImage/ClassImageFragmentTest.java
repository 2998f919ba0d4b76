/*
 * Seeds fourteen extra copies of album a1, then checks the album list's first page and that paging
 * resumes after a failed load. It also checks narrowing the list by a start and end date picked in
 * the filter panel, and then by title.
 */
package com.melmemex.ystjs.ui.classImage;

import android.app.Activity;
import android.widget.EditText;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.ClassImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClassImageFragmentTest extends ScreenTest {

    @Test
    public void albumsArePagedAndNarrowedByDateRangeAndTitle() {
        Screens.server();
        Screens.signIn();
        Screens.copies("albums", "a1", 14);
        ClassImageFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        // The first page is expected to hold fifteen albums, led by one titled 运动会.
        assertEquals("运动会", ((ClassImageEntity) Screens.rows(activity, 15).get(0)).getTitile());
        Screens.loadMoreAfterAFailure(activity, false);
        Screens.rows(activity, 16);

        Screens.click(activity.findViewById(R.id.navRightIV));
        Screens.click(activity.findViewById(R.id.startTimeLL));
        // Each date pick reloads the list. One album is expected in the range, both after the
        // start date and after the end date.
        Screens.pickTime("2026-11-01 00:00");
        Screens.rows(activity, 1);
        Screens.pickTime("2026-11-30 00:00");
        Screens.rows(activity, 1);

        ((EditText) activity.findViewById(R.id.titleET)).setText("秋游");
        // Adding the title filter on top of the dates is expected to leave no album.
        Screens.click(activity.findViewById(R.id.submitTV));
        Screens.rows(activity, 0);
    }
}
