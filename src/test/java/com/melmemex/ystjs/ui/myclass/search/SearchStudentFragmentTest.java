/*
 * Robolectric screen test for student search. It fills a student number and a name, submits the
 * form, and checks that the results open as a separate activity listing only 陈浩, whose row still
 * opens the grades screen.
 */
package com.melmemex.ystjs.ui.myclass.search;

import android.app.Activity;
import android.widget.EditText;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchStudentFragmentTest extends ScreenTest {

    @Test
    public void searchListsOnlyMatchingStudentsWithTheSameActions() {
        Screens.server();
        Screens.signIn();
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), SearchStudentFragment.class);
        Activity search = Screens.started();
        ((EditText) search.findViewById(R.id.stuNoET)).setText("202300");
        ((EditText) search.findViewById(R.id.stuNameET)).setText("陈");
        Screens.click(search.findViewById(R.id.doneView));

        // The results are read from the activity that the done click started, not from the search
        // activity.
        Activity results = Screens.started();
        assertEquals("陈浩", ((StudentEntity) Screens.rows(results, 1).get(0)).getStName());
        Screens.click(Screens.row(results.findViewById(R.id.recyclerView), 0).findViewById(R.id.studentSuccessLL));
        assertEquals("AcademicRecordFragment", Screens.nextScreen());
    }
}
