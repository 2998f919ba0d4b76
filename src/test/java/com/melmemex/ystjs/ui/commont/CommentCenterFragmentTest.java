/*
 * Opens the comment center for student 李明, fetched through the searchStudent endpoint for class
 * c1. A term with notes should show them and keep the empty image hidden. Choosing 2025学年 with
 * period N should show the empty image and hide commentAll.
 */
package com.melmemex.ystjs.ui.commont;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.StudentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentCenterFragmentTest extends ScreenTest {

    @Test
    public void studentsNotesOfTheTermAreShownAndAnEmptyTermShowsTheEmptyImage() {
        Screens.server();
        Screens.signIn();
        // The student is built by Gson from the first entry of the search result's data array.
        StudentEntity student = new Gson().fromJson(Screens.call("school/app/teacher/searchStudent?classId=c1&stName=李明",
                null, UserInfo.getInstance().getToken()).getAsJsonArray("data").get(0), StudentEntity.class);
        CommentCenterFragment.show(RuntimeEnvironment.getApplication(), student);
        Activity activity = Screens.started();

        // Two notes are expected for the current term.
        Screens.rows(activity, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.nullImg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentAll).getVisibility());

        Screens.click(activity.findViewById(R.id.eduYearV));
        Screens.pickEduYear(activity, "2025学年", "N");
        // A term with no notes swaps the list area for the empty image.
        Screens.waitFor(() -> activity.findViewById(R.id.nullImg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.commentAll).getVisibility());
    }
}
