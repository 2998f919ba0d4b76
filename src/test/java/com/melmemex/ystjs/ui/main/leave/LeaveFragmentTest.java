/*
 * Exercises the teacher's leave-request screen against the local server. The first test approves
 * one request and rejects another with a reason through the PayFreeDialog form. It then filters by
 * student and by a time range. The second test seeds extra requests to check that paging goes on
 * after a failed load-more.
 */
package com.melmemex.ystjs.ui.main.leave;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.StudentLeaveEntity;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LeaveFragmentTest extends ScreenTest {

    /** The leave row at the list position (the header comes first). */
    private static View row(Activity activity, int position) {
        // Shifts by one past the header, so position 0 is the first request.
        return Screens.row(activity.findViewById(R.id.recyclerView), position + 1);
    }

    private static String text(View view, int id) {
        // An id of 0 reads the passed view itself instead of a child.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    @Test
    public void teacherApprovesRejectsAndFiltersParentsLeaveRequests() {
        Screens.server();
        Screens.signIn();
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), LeaveFragment.class);
        Activity activity = Screens.started();
        // Three requests are seeded, and the first belongs to the student later used as the
        // filter.
        assertEquals("陈浩", ((StudentLeaveEntity) Screens.rows(activity, 3).get(0)).getStudentName());

        Screens.click(row(activity, 0).findViewById(R.id.updateA));
        // The label changes only after the server answers, hence the wait.
        Screens.waitFor(() -> text(row(activity, 0), R.id.updateA).equals("已同意"));

        Screens.click(row(activity, 1).findViewById(R.id.updateB));
        DialogFragment form = Screens.dialog(activity, "PayFreeDialog");
        ((EditText) form.getDialog().findViewById(R.id.reason)).setText("临近考试");
        Screens.click(form.getDialog().findViewById(R.id.agreeTV));
        // Refusing goes through a reason form; the row then shows the refused label.
        Screens.waitFor(() -> text(row(activity, 1), R.id.updateB).equals("已拒绝"));
        assertEquals("临近考试", text(row(activity, 1), R.id.breasonsTV));
        // The reason block appears only for refused rows that carry a reason.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.breasonsLL).getVisibility());

        Screens.click(activity.findViewById(R.id.studentTV));
        Screens.chooseStudent("陈浩");
        Screens.waitFor(() -> text(activity.findViewById(R.id.studentTV), 0).equals("陈浩"));
        // After the student filter the request is reloaded from the server and still shows as
        // agreed, so the decision was saved.
        assertEquals("已同意", text(row(activity, 0), R.id.updateA));
        Screens.rows(activity, 1);

        Screens.click(activity.findViewById(R.id.timeTV));
        Screens.pickTime("2026-12-19 00:00");
        // Choosing only the start time keeps one request; choosing the end time twelve hours later
        // leaves none.
        Screens.rows(activity, 1);
        Screens.pickTime("2026-12-19 12:00");
        Screens.rows(activity, 0);
        // The label shows both ends with seconds added, separated by a newline.
        assertEquals("2026-12-19 00:00:00\n2026-12-19 12:00:00", text(activity.findViewById(R.id.timeTV), 0));
    }

    @Test
    public void parentsLeaveRequestsGoOnAfterALostPage() {
        Screens.server();
        Screens.signIn();
        // Adding 20 copies to the 3 seeded requests gives 23: a first page of 20, and 3 more after
        // the failed attempt.
        Screens.copies("leaves", "l2", 20);
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), LeaveFragment.class);
        Activity activity = Screens.started();
        Screens.rows(activity, 20);
        Screens.loadMoreAfterAFailure(activity, false);
        Screens.rows(activity, 23);
    }
}
