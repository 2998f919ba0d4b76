/*
 * Robolectric screen test for a student's grade list. It fetches student st1 from the server and
 * opens the grade screen for that student. It then narrows the rows by exam type, then by subject,
 * then by school year, checking the row count at each step and the rank row that follows the
 * score.
 */
package com.melmemex.ystjs.ui.success;

import android.app.Activity;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.AcademicRecord;
import com.melmemex.ystjs.bean.StudentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AcademicRecordFragmentTest extends ScreenTest {

    @Test
    public void scoresAreNarrowedByExamTypeCourseAndYearWithTheRankRow() {
        Screens.server();
        Screens.signIn();
        // The StudentEntity is parsed with Gson from the data member of searchById, so the screen
        // gets the server's record for st1.
        StudentEntity student = new com.google.gson.Gson().fromJson(Screens.call("school/app/teacher/searchById?id=st1",
                null, UserInfo.getInstance().getToken()).get("data"), StudentEntity.class);
        AcademicRecordFragment.show(RuntimeEnvironment.getApplication(), student);
        Activity activity = Screens.started();
        Screens.rows(activity, 7);

        Screens.click(activity.findViewById(R.id.examTypeTV));
        Screens.pickSheetItem("期中考试");
        // The row counts go 7 for all rows, 4 for 期中考试, 2 for 数学 within it, then 0 once 2025学年 is
        // picked with N.
        Screens.rows(activity, 4);
        Screens.click(activity.findViewById(R.id.subjectTV));
        Screens.pickSheetItem("数学");
        List<?> rows = Screens.rows(activity, 2);
        assertEquals("88", ((AcademicRecord) rows.get(0)).getCourseScore());
        // The second row has item type 1 and holds the rank 2/4 in place of a score.
        assertEquals(1, ((AcademicRecord) rows.get(1)).getItemType());
        assertEquals("2/4", ((AcademicRecord) rows.get(1)).getScoreRanks());

        Screens.click(activity.findViewById(R.id.eduYearTV));
        Screens.pickEduYear(activity, "2025学年", "N");
        Screens.rows(activity, 0);
    }
}
