/*
 * Robolectric screen test for the my-class student list. It checks the class name and the student
 * count, then checks that each action area of a student row and the search icon in the navigation
 * bar open their own screens, read back by name through Screens.nextScreen().
 */
package com.melmemex.ystjs.ui.myclass;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyClassStudentTest extends ScreenTest {

    @Test
    public void classListsItsStudentsWithCommentsArchiveAndGrades() {
        Screens.server();
        Screens.signIn();
        MyClassStudent.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        // Four student rows are listed, which matches the count text of 4 checked below.
        Screens.rows(activity, 4);
        assertEquals("初一(1)班", ((TextView) activity.findViewById(R.id.myClassName)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.myClassStuNum)).getText().toString());

        // Row 2 is the third student, 张小雨. The same row view is used for all three clicks, so each
        // click leaves the list in place.
        View row = Screens.row(activity.findViewById(R.id.recyclerView), 2);
        assertEquals("张小雨", ((TextView) row.findViewById(R.id.studentNameTV)).getText().toString());
        Screens.click(row.findViewById(R.id.studentCommentLL));
        assertEquals("CommentCenterFragment", Screens.nextScreen());
        Screens.click(row.findViewById(R.id.studentInfoLL));
        assertEquals("StudentArchivesFragment", Screens.nextScreen());
        Screens.click(row.findViewById(R.id.studentSuccessLL));
        assertEquals("AcademicRecordFragment", Screens.nextScreen());
        Screens.click(activity.findViewById(R.id.navRightIV));
        assertEquals("SearchStudentFragment", Screens.nextScreen());
    }
}
