/*
 * Seeds one patrol record through the server API and follows it through three screens. These are
 * the boarder score list, that boarder's patrol history, and a record's detail with its building
 * and photo. The scores shown must match what the record did to each student.
 */
package com.melmemex.ystjs.ui.main.dorm.stiscore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.PatrolDetailEntity;
import com.melmemex.ystjs.bean.StudentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StuScoreFragmentTest extends ScreenTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void boardersScoresLeadToTheirPatrolHistoryAndARecordsDetail() {
        Screens.server();
        Screens.signIn();
        // Deducts 2 from st1 (ptType 2) and adds 1 to st3 (ptType 1); the pictures field holds one
        // URL terminated by '#'.
        Screens.call("school/app/teacher/savePatrolDorm", "{\"dormId\":\"d1\",\"roomId\":\"r101\",\"content\":\"被子没叠\","
                + "\"pictures\":\"http://127.0.0.1/files/bed.png#\",\"detailEntities\":[{\"studentId\":\"st1\",\"ptScore\":2,\"ptType\":2},"
                + "{\"studentId\":\"st3\",\"ptScore\":1,\"ptType\":1}]}", UserInfo.getInstance().getToken());
        StuScoreFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        List<?> boarders = Screens.rows(activity, 4);
        // The first boarder now has 98, which is 2 below the 100 implied by the later assertions.
        assertEquals(98, (int) ((StudentEntity) boarders.get(0)).getPtScore());

        // Position 0 is the list header, so position 1 is the first boarder.
        View first = Screens.row(activity.findViewById(R.id.recyclerView), 1);
        assertEquals("98分", text(first.findViewById(R.id.stu_scoeTV)));
        Screens.click(first.findViewById(R.id.stu_scoeBUT));
        Activity history = Screens.started();
        PatrolDetailEntity record = (PatrolDetailEntity) Screens.rows(history, 1).get(0);
        assertEquals("被子没叠", record.getPatrolContent());
        View recordRow = Screens.row(history.findViewById(R.id.recyclerView), 1);
        // A deduction is shown with a minus sign as "-2分" and in the red color resource.
        assertEquals("-2分", text(recordRow.findViewById(R.id.stu_scoeTV)));
        assertEquals(history.getColor(R.color.color_DC1F1F), ((TextView) recordRow.findViewById(R.id.stu_scoeTV)).getCurrentTextColor());

        Screens.click(recordRow);
        Activity detail = Screens.started();
        // The detail fills in after its own request, so the test waits for the content before
        // checking the other fields.
        Screens.waitFor(() -> text(detail.findViewById(R.id.stuContentTV)).equals("被子没叠"));
        assertEquals("-2分", text(detail.findViewById(R.id.stuScoreTV)));
        assertEquals("男生宿舍1号楼", text(detail.findViewById(R.id.stuDormTV)));
        // The single URL in pictures yields exactly one image view.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.imgs)).getChildCount());
    }
}
