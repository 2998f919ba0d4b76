/*
 * Signs in, opens the archive screen for student st2, and waits for the name to arrive from the
 * server. It then checks each profile field, and checks that the parents container holds one row
 * with the relation as title and the name plus phone as content.
 */
package com.melmemex.ystjs.ui.StudentInfo;

import android.app.Activity;
import android.view.ViewGroup;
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
public class StudentArchivesFragmentTest extends ScreenTest {

    /**
     * Reads a TextView's current text by id; waitFor polls it while answers arrive.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void archiveShowsTheStudentAndEachParent() {
        Screens.server();
        Screens.signIn();
        StudentArchivesFragment.show(RuntimeEnvironment.getApplication(), "st2");
        Activity activity = Screens.started();
        // Waiting on the name lets the server answer land first; the remaining checks assume the
        // other fields are filled by then.
        Screens.waitFor(() -> text(activity, R.id.usernameET).equals("张小雨"));
        assertEquals("女", text(activity, R.id.sexTV));
        assertEquals("110101200902022345", text(activity, R.id.idCardTV));
        assertEquals("2023002", text(activity, R.id.studentCodeTV));
        assertEquals("阳光实验中学", text(activity, R.id.schoolTV));
        assertEquals("初一(1)班", text(activity, R.id.classTV));
        assertEquals("住校生", text(activity, R.id.categoryTV));
        ViewGroup parents = activity.findViewById(R.id.allData);
        // Expects exactly one inflated parent row for st2.
        assertEquals(1, parents.getChildCount());
        assertEquals("母亲", ((TextView) parents.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("刘芳  13900000102", ((TextView) parents.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }
}
