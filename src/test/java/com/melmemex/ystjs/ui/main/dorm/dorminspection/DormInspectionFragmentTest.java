/*
 * Runs the dorm patrol form end to end as a teacher who patrols but is not a dorm admin. The first
 * test walks the form's checks in order: building, then room, then score. It then sets points per
 * student, adds and removes photos, submits, and reads the saved scores back from the server. The
 * second test checks that a new building drops the chosen room and its students, and that a failed
 * photo upload is reported without adding a photo.
 */
package com.melmemex.ystjs.ui.main.dorm.dorminspection;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.instance.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DormInspectionFragmentTest extends ScreenTest {

    /**
     * Looks up an input inside one student row of the student list.
     */
    private static EditText field(ViewGroup row, int id) {
        return row.findViewById(id);
    }

    /** The patrol screen of a teacher who patrols but is no dorm admin, with the photo permissions. */
    private static Activity openedByAPatroller() {
        Screens.server();
        Screens.signIn();
        UserManager.getInstance().getTeacherEntity().setDormAdminFlag("N");
        // Photo permissions are granted up front, so the picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DormInspectionFragment.show(RuntimeEnvironment.getApplication());
        return Screens.started();
    }

    @Test
    public void patrolOfARoomIsSavedWithEachStudentsPointsAndPhotos() throws IOException {
        Activity activity = openedByAPatroller();

        Screens.click(activity.findViewById(R.id.doneBTN));
        // Submitting with nothing chosen asks for the building first.
        assertEquals("请选择宿舍楼", Screens.toast());
        Screens.click(activity.findViewById(R.id.addressFL));
        Screens.pickSheetItem("男生宿舍1号楼");
        Screens.click(activity.findViewById(R.id.doneBTN));
        // With a building but no room, the next check asks for the room.
        assertEquals("请选择宿舍", Screens.toast());

        Screens.click(activity.findViewById(R.id.dormV));
        Screens.waitFor(() -> Screens.dialog(activity, "RoomDialog") != null);
        android.app.Dialog rooms = Screens.dialog(activity, "RoomDialog").getDialog();
        ((EditText) rooms.findViewById(R.id.search)).setText("101");
        Screens.click(Screens.row(rooms.findViewById(R.id.recyclerView), 0));
        ViewGroup students = activity.findViewById(R.id.studentListLL);
        // Loading the room's students is asynchronous; this room has two boarders.
        Screens.waitFor(() -> students.getChildCount() == 2);
        assertEquals("101", ((TextView) activity.findViewById(R.id.dormTV)).getText().toString());

        Screens.click(activity.findViewById(R.id.doneBTN));
        // A room without any score entered is still refused.
        assertEquals("请输入分数", Screens.toast());
        ((EditText) activity.findViewById(R.id.stuScoreReduceET)).setText("2");
        assertEquals("2", field((ViewGroup) students.getChildAt(1), R.id.reduceET).getText().toString());
        field((ViewGroup) students.getChildAt(1), R.id.plusET).setText("3");
        // Entering bonus points for a student clears that student's deduction, so a student
        // carries only one of the two.
        assertEquals("", field((ViewGroup) students.getChildAt(1), R.id.reduceET).getText().toString());

        ViewGroup photos = activity.findViewById(R.id.imageList);
        Screens.click(activity.findViewById(R.id.addImage));
        Screens.pickPhotos("sink.png", "door.png");
        // Picking two photos leaves three children in the image list.
        Screens.waitFor(() -> photos.getChildCount() == 3);
        Screens.click(photos.getChildAt(0).findViewById(R.id.delImage));
        // Deleting the first photo takes one child away, leaving two.
        assertEquals(2, photos.getChildCount());
        Screens.click(photos.getChildAt(0).findViewById(R.id.image));
        // Tapping a photo opens the picture library's full-screen preview.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("PictureExternalPreviewActivity"));

        ((EditText) activity.findViewById(R.id.noteContent)).setText("地面有垃圾");
        Screens.click(activity.findViewById(R.id.doneBTN));
        // A successful save closes the screen.
        Screens.waitFor(activity::isFinishing);

        JsonArray boarders = Screens.call("school/app/teacher/searchStudentRoom?classId=c1", null,
                UserInfo.getInstance().getToken()).getAsJsonArray("data");
        // Both values fit a base of 100: 100 − 2 = 98 for the boarder with the class-wide
        // deduction, and 100 + 3 = 103 for the boarder given the bonus.
        assertEquals(98, boarders.get(0).getAsJsonObject().get("ptScore").getAsInt());
        assertEquals(103, boarders.get(2).getAsJsonObject().get("ptScore").getAsInt());
    }

    @Test
    public void anotherBuildingDropsTheRoomAndARefusedPhotoIsToldNotAdded() throws IOException {
        Activity activity = openedByAPatroller();
        Screens.click(activity.findViewById(R.id.addressFL));
        Screens.pickSheetItem("男生宿舍1号楼");
        Screens.click(activity.findViewById(R.id.dormV));
        Screens.waitFor(() -> Screens.dialog(activity, "RoomDialog") != null);
        Screens.click(Screens.row(Screens.dialog(activity, "RoomDialog").getDialog().findViewById(R.id.recyclerView), 0));
        ViewGroup students = activity.findViewById(R.id.studentListLL);
        Screens.waitFor(() -> students.getChildCount() == 2);

        Screens.click(activity.findViewById(R.id.addressFL));
        Screens.pickSheetItem("女生宿舍2号楼");
        // Choosing another building empties the student list at once.
        assertEquals(0, students.getChildCount());
        Screens.click(activity.findViewById(R.id.doneBTN));
        // The room is cleared along with the students, so submit asks for a room again.
        assertEquals("请选择宿舍", Screens.toast());

        // An invalid token makes the photo upload fail with the session-expired message.
        UserInfo.getInstance().setToken("expired");
        Screens.click(activity.findViewById(R.id.addImage));
        Screens.pickPhotos("sink.png");
        Screens.waitForToast("登录已失效，请重新登录");
        // Only one child remains, so the refused photo was not added.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.imageList)).getChildCount());
    }
}
