/*
 * Walks the class photo upload form through its checks in order: photos first, then title, then
 * class. It then uploads. After success, the test reads the album list screen that opens, and
 * queries getMyBanner for class c1 to confirm the uploaded file also appears among the class
 * photos.
 */
package com.melmemex.ystjs.ui.classImage;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.ClassImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassImageUploadFragmentTest extends ScreenTest {

    @Test
    public void uploadedPhotosBecomeAnAlbumAndTheClassesPhotos() throws IOException {
        Screens.server();
        Screens.signIn();
        // Camera and storage permissions are granted before the screen opens, so the photo picker
        // can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ClassImageUploadFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();

        // With no photo picked, the form stops at the photo check.
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请上传照片", Screens.toast());
        Screens.click(activity.findViewById(R.id.addImage));
        Screens.pickPhotos("party.png");
        // Waits until imageList holds two children after the photo is picked.
        Screens.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.imageList)).getChildCount() == 2);
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请输入标题", Screens.toast());
        ((EditText) activity.findViewById(R.id.titleET)).setText("圣诞联欢");
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请选择班级", Screens.toast());

        Screens.click(activity.findViewById(R.id.classTV));
        // The class sheet needs an item tapped and then 确定 before classTV shows the choice.
        Screens.pickSheetItem("初一(1)班");
        Screens.pickSheetItem("确定");
        assertEquals("初一(1)班", ((TextView) activity.findViewById(R.id.classTV)).getText().toString());
        Screens.click(activity.findViewById(R.id.doneBTN));

        Screens.waitForToast("操作成功");
        // Success opens another screen, expected to list three albums with the new one first,
        // carrying the entered title and chosen class.
        ClassImageEntity album = (ClassImageEntity) Screens.rows(Screens.started(), 3).get(0);
        assertEquals("圣诞联欢", album.getTitile());
        assertEquals("初一(1)班", album.getClassNames());
        // Fetches class c1's photos from the server as JSON text, to look for the uploaded file
        // name.
        String photos = Screens.call("edu/app/teacher/getMyBanner", "{\"searchParams\":{\"classId\":\"c1\"}}",
                UserInfo.getInstance().getToken()).getAsJsonObject("data").toString();
        assertTrue(photos.contains("party.png"));
    }
}
