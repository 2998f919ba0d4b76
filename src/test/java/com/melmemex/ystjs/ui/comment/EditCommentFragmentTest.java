/*
 * Tests writing, listing and editing teacher comments on students; each test starts the server and
 * signs in first. The form rejects a save without a student, then a save without text. A saved
 * comment appears first in the my-comments list that opens afterwards. Other tests hand in a
 * preselected student, page through 42 comments with failures between pages, and edit a comment in
 * place before switching the list to an empty term.
 */
package com.melmemex.ystjs.ui.comment;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.NoteDetailEntity;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditCommentFragmentTest extends ScreenTest {

    @Before
    public void setUp() {
        Screens.server();
        Screens.signIn();
    }

    @Test
    public void writtenCommentIsSavedAndListedInMyComments() {
        EditCommentFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        // The first check the form applies is the student choice.
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请选择孩子", Screens.toast());

        Screens.click(activity.findViewById(R.id.studentTV));
        Screens.chooseStudent("陈浩");
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请写评语", Screens.toast());

        Screens.click(activity.findViewById(R.id.yearTV));
        // Picking 2026学年 with period N shows as 2026学年下学期, and N is the period the saved comment
        // carries.
        Screens.pickEduYear(activity, "2026学年", "N");
        assertEquals("2026学年下学期", ((TextView) activity.findViewById(R.id.yearTV)).getText().toString());
        ((EditText) activity.findViewById(R.id.commentET)).setText("做事踏实，乐于助人。");
        Screens.click(activity.findViewById(R.id.doneBTN));

        Screens.waitForToast("操作成功");
        // Success opens the my-comments list, expected to hold two comments with the new one
        // first.
        List<?> mine = Screens.rows(Screens.started(), 2);
        NoteDetailEntity saved = (NoteDetailEntity) mine.get(0);
        assertEquals("陈浩", saved.getStudentName());
        assertEquals("N", saved.getPeriod());
        assertEquals("做事踏实，乐于助人。", saved.getNoteContent());
    }

    @Test
    public void commentForAStudentHandedInKeepsThatStudent() {
        StudentEntity student = new StudentEntity();
        student.setId("st3");
        student.setStName("陈浩");
        student.setClassId("c1");
        student.setGradeId("g1");
        student.setSchoolId("s1");
        // The handed-in student fills the student field, so only the text is needed to save.
        EditCommentFragment.show(RuntimeEnvironment.getApplication(), student);
        Activity activity = Screens.started();
        assertEquals("陈浩", ((TextView) activity.findViewById(R.id.studentTV)).getText().toString());
        ((EditText) activity.findViewById(R.id.commentET)).setText("认真负责。");
        Screens.click(activity.findViewById(R.id.doneBTN));
        Screens.waitForToast("操作成功");
        assertEquals("陈浩", ((NoteDetailEntity) Screens.rows(Screens.started(), 2).get(0)).getStudentName());
    }

    @Test
    public void myCommentsGoOnAfterALostOrRefusedPageAndAFailedRefreshStops() {
        // Forty-one copies of comment n4 make 42 comments, expected to load twenty per page: 20,
        // 40, then 42.
        Screens.copies("notes", "n4", 41);
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), MyCommentFragment.class);
        Activity activity = Screens.started();
        Screens.rows(activity, 20);
        // false and true pick the lost-page and refused-page failures named in the test. After
        // each, the next page must still arrive.
        Screens.loadMoreAfterAFailure(activity, false);
        Screens.rows(activity, 40);
        Screens.loadMoreAfterAFailure(activity, true);
        Screens.rows(activity, 42);
        // Finally, a refresh while offline is expected to stop.
        Screens.refreshWhileOffline(activity);
    }

    @Test
    public void editedCommentIsChangedNotAdded() {
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), MyCommentFragment.class);
        Activity mine = Screens.started();
        Screens.rows(mine, 1);
        // Opens the editor for the comment in row 1, which is prefilled with its text.
        Screens.click(Screens.row(mine.findViewById(R.id.recyclerView), 1).findViewById(R.id.modifyTV));

        Activity edit = Screens.started();
        EditText text = edit.findViewById(R.id.commentET);
        assertEquals("上课积极举手，作业按时完成。", text.getText().toString());
        text.setText("上课积极举手，字迹工整。");
        Screens.click(edit.findViewById(R.id.doneBTN));
        Screens.waitForToast("操作成功");

        // After saving, the list still shows one comment, n4, now with the new text, so the edit
        // replaced it rather than adding one.
        NoteDetailEntity changed = (NoteDetailEntity) Screens.rows(Screens.started(), 1).get(0);
        assertEquals("n4", changed.getId());
        assertEquals("上课积极举手，字迹工整。", changed.getNoteContent());

        Screens.click(mine.findViewById(R.id.eduYearTV));
        // Switching to 2025学年 with period L is expected to leave the list empty.
        Screens.pickEduYear(mine, "2025学年", "L");
        Screens.rows(mine, 0);
    }
}
