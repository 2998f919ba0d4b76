/*
 * Drives the parent-note review screen against the local school server with a signed-in teacher,
 * reading rows through the Screens helpers. The first test narrows the list by term and student,
 * approves a note, and follows it from the unreviewed tab to the reviewed tab with its action
 * hidden. The second test seeds extra notes to check paging across a failed load-more and a failed
 * refresh.
 */
package com.melmemex.ystjs.ui.main.comment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.NoteDetailEntity;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest extends ScreenTest {

    /**
     * Every view passed in here is a TextView; the cast fails otherwise.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void approvedParentNoteMovesFromUnreviewedToReviewed() {
        Screens.server();
        Screens.signIn();
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), CommentFragment.class);
        Activity activity = Screens.started();
        // The seeded server starts with three notes for this teacher.
        Screens.rows(activity, 3);

        Screens.click(activity.findViewById(R.id.eduYearTV));
        // Picking a year and term rewrites the label as year plus term and reloads the list down
        // to two notes.
        Screens.pickEduYear(activity, "2026学年", "L");
        assertEquals("2026学年上学期", text(activity.findViewById(R.id.eduYearTV)));
        Screens.rows(activity, 2);
        Screens.click(activity.findViewById(R.id.studentTV));
        Screens.chooseStudent("李明");
        // Choosing one student leaves a single note, kept so its id can be matched after it
        // changes tabs.
        NoteDetailEntity note = (NoteDetailEntity) Screens.rows(activity, 1).get(0);
        assertEquals("孩子最近在家很认真做作业。", note.getNoteContent());

        // Adapter position 1 is the first note, because position 0 holds the list header.
        View row = Screens.row(activity.findViewById(R.id.recyclerView), 1);
        Screens.click(row.findViewById(R.id.modifyTV));
        Screens.waitForToast("操作成功");
        // After approval the note leaves the current tab, so the list becomes empty.
        Screens.rows(activity, 0);

        Screens.click(activity.findViewById(R.id.navRightTV));
        assertEquals("未审核的", text(activity.findViewById(R.id.navRightTV)));
        assertEquals(note.getId(), ((NoteDetailEntity) Screens.rows(activity, 1).get(0)).getId());
        row = Screens.row(activity.findViewById(R.id.recyclerView), 1);
        // Notes in the other tab are shown without the modify button, so they cannot be reviewed
        // twice.
        assertEquals(View.GONE, row.findViewById(R.id.modifyTV).getVisibility());

        Screens.click(activity.findViewById(R.id.navRightTV));
        assertEquals("已审核的", text(activity.findViewById(R.id.navRightTV)));
        Screens.rows(activity, 0);
    }

    @Test
    public void parentNotesGoOnAfterALostOrRefusedPageAndAFailedRefreshStops() {
        Screens.server();
        Screens.signIn();
        // Adding 40 copies to the 3 seeded notes gives 43, which arrives in pages of 20 as 20, 40
        // and then 43.
        Screens.copies("notes", "n1", 40);
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), CommentFragment.class);
        Activity activity = Screens.started();
        Screens.rows(activity, 20);
        // Each failure kind is tried once by passing each flag value; after the failed attempt,
        // load-more must still fetch the next page.
        Screens.loadMoreAfterAFailure(activity, false);
        Screens.rows(activity, 40);
        Screens.loadMoreAfterAFailure(activity, true);
        Screens.rows(activity, 43);
        Screens.refreshWhileOffline(activity);
    }
}
