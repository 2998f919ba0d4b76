/*
 * Tests filing a student leave and the list of submitted leaves; each test starts the server and
 * signs in first. The form checks that a student is chosen and that the end time is not before the
 * start time. A filed leave clears the form and appears in the list opened from the right nav
 * button. The list tests seed leaves through the saveLeave endpoint, then check filtering by
 * student and paging after a lost page.
 */
package com.melmemex.ystjs.ui.leave;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.StudentLeaveEntity;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudentLeaveFragmentTest extends ScreenTest {

    @Before
    public void setUp() {
        Screens.server();
        Screens.signIn();
    }

    /**
     * Reads the text of the TextView with the given id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filedLeaveIsStoredAndTheFormEmptied() {
        StudentLeaveFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        // Without a chosen student the form stops at its first check.
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("学生不可为空", Screens.toast());

        Screens.click(activity.findViewById(R.id.studentLL));
        Screens.chooseStudent("李明");
        // Choosing a student also fills the ID-card field, shown here for 李明.
        Screens.waitFor(() -> text(activity, R.id.studentTV).equals("李明"));
        assertEquals("110101200901011234", text(activity, R.id.studentCardTV));
        Screens.click(activity.findViewById(R.id.startTimeLL));
        Screens.pickTime("2026-12-21 08:00");
        Screens.click(activity.findViewById(R.id.endTimeLL));
        // An end time before the start time is rejected with a toast, and the test then picks a
        // valid one.
        Screens.pickTime("2026-12-21 07:00");
        assertEquals("结束时间不能早于开始时间！", Screens.toast());
        Screens.click(activity.findViewById(R.id.endTimeLL));
        Screens.pickTime("2026-12-21 17:00");
        ((EditText) activity.findViewById(R.id.leaveET)).setText("参加市里的比赛");
        Screens.click(activity.findViewById(R.id.doneBTN));

        Screens.waitForToast("操作成功");
        // After success, the student, end time and reason fields are expected to be empty.
        assertEquals("", text(activity, R.id.studentTV));
        assertEquals("", text(activity, R.id.endTimeTV));
        assertEquals("", text(activity, R.id.leaveET));

        Screens.click(activity.findViewById(R.id.navRightTV));
        // The submitted-leave screen should list exactly the leave just filed.
        StudentLeaveEntity filed = (StudentLeaveEntity) Screens.rows(Screens.started(), 1).get(0);
        assertEquals("参加市里的比赛", filed.getContent());
        // The stored start time reads back in minute form, without seconds.
        assertEquals("2026-12-21 08:00", filed.getFormatDStartTTime());
    }

    @Test
    public void submittedLeavesAreFilteredByStudent() {
        String token = com.melmemex.basemodule.instance.UserInfo.getInstance().getToken();
        for (String student : new String[]{"st1", "st2"}) {
            // Files one leave each for students st1 and st2, so the unfiltered list holds two.
            Screens.call("edu/app/teacher/saveLeave", "{\"studentId\":\"" + student
                    + "\",\"content\":\"病假\",\"startTime\":\"2026-12-22 08:00:00\",\"endTime\":\"2026-12-22 18:00:00\"}", token);
        }
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), StudentLeaveListFragment.class);
        Activity activity = Screens.started();
        Screens.rows(activity, 2);

        Screens.click(activity.findViewById(R.id.studentTV));
        // Filtering to 张小雨 is expected to leave a single leave in her name.
        Screens.chooseStudent("张小雨");
        assertEquals("张小雨", ((StudentLeaveEntity) Screens.rows(activity, 1).get(0)).getStudentName());
    }

    @Test
    public void submittedLeavesGoOnAfterALostPage() {
        // Twenty-one leaves fill one page of twenty plus one row on the next.
        for (int i = 0; i < 21; i++) {
            Screens.call("edu/app/teacher/saveLeave", "{\"studentId\":\"st1\",\"content\":\"病假\","
                    + "\"startTime\":\"2026-12-22 08:00:00\",\"endTime\":\"2026-12-22 18:00:00\"}",
                    com.melmemex.basemodule.instance.UserInfo.getInstance().getToken());
        }
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), StudentLeaveListFragment.class);
        Activity activity = Screens.started();
        Screens.rows(activity, 20);
        // false picks the lost-page failure; the last row must still load after it.
        Screens.loadMoreAfterAFailure(activity, false);
        Screens.rows(activity, 21);
    }
}
