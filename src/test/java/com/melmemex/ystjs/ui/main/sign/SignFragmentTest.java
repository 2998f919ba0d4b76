/*
 * Robolectric screen tests for the attendance screen opened through SignFragment.show, once with
 * true and once with false. The first checks the class attendance lists and counts, then how
 * picking another time changes them. The second files a leave through the server, then checks the
 * dorm attendance tabs and the building picker. Both tests drive the screen only through Screens
 * helpers and read results back from view texts and from the rows' SignEntity objects.
 */
package com.melmemex.ystjs.ui.main.sign;

import android.app.Activity;
import android.widget.TextView;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.SignEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignFragmentTest extends ScreenTest {

    /**
     * Runs before each test, so both tests start with Screens.server() followed by
     * Screens.signIn(). The dorm test later reads its token from UserInfo for a direct server
     * call.
     */
    @Before
    public void setUp() {
        Screens.server();
        Screens.signIn();
    }

    /**
     * Casts without a check, so the id must name a TextView on the given activity; returns that
     * view's current text as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins each row's student name with single spaces and trims the trailing one, so rows for 李明
     * and 张小雨 give "李明 张小雨". An empty list gives an empty string. Any row that is not a SignEntity
     * makes the cast throw.
     */
    private static String names(List<?> rows) {
        StringBuilder names = new StringBuilder();
        for (Object row : rows) {
            names.append(((SignEntity) row).getStudentName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void classAttendanceListsSignedAndUnsignedForTheChosenTime() {
        SignFragment.show(RuntimeEnvironment.getApplication(), true);
        Activity activity = Screens.started();
        assertEquals("李明 张小雨", names(Screens.rows(activity, 2)));
        assertEquals("已签到(2)", text(activity, R.id.signTV));
        assertEquals("未签到(2)", text(activity, R.id.unsignTV));
        // Fetches the rows again and checks that the second row's formatted create time is 07:25.
        assertEquals("07:25", ((SignEntity) Screens.rows(activity, 2).get(1)).getFormatCreateTime());

        Screens.click(activity.findViewById(R.id.timeTV));
        Screens.pickSheetItem("晚间归寝");
        // Picking 晚间归寝 changes the counts, so the test polls until the signed tab reads 已签到(1)
        // before opening the unsigned tab.
        Screens.waitFor(() -> text(activity, R.id.signTV).equals("已签到(1)"));
        Screens.click(activity.findViewById(R.id.unsignTV));
        assertEquals("李明 张小雨 赵琳", names(Screens.rows(activity, 3)));
    }

    @Test
    public void dormAttendanceCountsLeaveForTheChosenBuilding() {
        // Leave times are sent in this pattern in the default time zone. The window runs from
        // 3600000 ms (one hour) before now to one hour after, so the leave for st3 covers the
        // moment the screen loads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Screens.call("edu/app/teacher/saveLeave", "{\"studentId\":\"st3\",\"content\":\"回家\",\"startTime\":\""
                + format.format(new Date(now - 3600000)) + "\",\"endTime\":\"" + format.format(new Date(now + 3600000)) + "\"}",
                UserInfo.getInstance().getToken());
        SignFragment.show(RuntimeEnvironment.getApplication(), false);
        Activity activity = Screens.started();
        assertEquals("李明", names(Screens.rows(activity, 1)));
        assertEquals("男生宿舍1号楼", text(activity, R.id.addressTV));
        // With the leave saved, the leave tab counts 1; clicking it lists 陈浩 alone, and the
        // unsigned tab then lists 周杰 alone.
        assertEquals("请假(1)", text(activity, R.id.leaveSignTV));
        Screens.click(activity.findViewById(R.id.leaveSignTV));
        assertEquals("陈浩", names(Screens.rows(activity, 1)));
        Screens.click(activity.findViewById(R.id.unsignTV));
        assertEquals("周杰", names(Screens.rows(activity, 1)));

        Screens.click(activity.findViewById(R.id.addressTV));
        Screens.pickSheetItem("女生宿舍2号楼");
        // Switching to 女生宿舍2号楼 reloads the lists, so the test waits for the unsigned count to read
        // 2 before reading the rows.
        Screens.waitFor(() -> text(activity, R.id.unsignTV).equals("未签到(2)"));
        assertEquals("张小雨", names(Screens.rows(activity, 1)));
    }
}
