/*
 * Walks the class-news publish form through each validation toast in order: image, title, content,
 * then module. It then publishes and checks that the list screen opened afterwards shows the new
 * item first with the uploaded file. It also checks that the form activity is finishing.
 */
package com.melmemex.ystjs.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.ContentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassActivityFragmentTest extends ScreenTest {

    @Test
    public void publishedNewsIsStoredAndOpensMyNewsWithItOnTop() throws IOException {
        Screens.server();
        Screens.signIn();
        // Grants camera and storage permissions up front, so tapping addImage can reach the picker
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ClassActivityFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();

        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请上传图片，第一张为缩略图", Screens.toast());
        Screens.click(activity.findViewById(R.id.addImage));
        // The tap above opens the picker, and pickPhotos then hands its result listener one file,
        // so the order of these two steps matters.
        Screens.pickPhotos("stage.png");
        // Waits until the image list holds two children after the one picked photo.
        Screens.waitFor(() -> ((android.view.ViewGroup) activity.findViewById(R.id.imageList)).getChildCount() == 2);

        // Each done tap reports only the first missing field, so the fields are filled one at a
        // time to see each toast in turn.
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请输入标题", Screens.toast());
        ((EditText) activity.findViewById(R.id.noteTitle)).setText("元旦文艺汇演");
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请输入内容", Screens.toast());
        ((EditText) activity.findViewById(R.id.noteContent)).setText("同学们表演了合唱和小品。");
        Screens.click(activity.findViewById(R.id.doneBTN));
        assertEquals("请选择模块", Screens.toast());
        Screens.click(activity.findViewById(R.id.model));
        Screens.pickSheetItem("班级动态");
        Screens.click(activity.findViewById(R.id.doneBTN));

        // The success toast follows the server's answer; started() then builds the screen the app
        // opened next, and rows waits for its list to hold one row.
        Screens.waitForToast("操作成功");
        ContentEntity published = (ContentEntity) Screens.rows(Screens.started(), 1).get(0);
        assertEquals("元旦文艺汇演", published.getTitle());
        // The stored image URL ends with the uploaded file name, which ties the list item to this
        // upload.
        assertTrue(published.getImgUrl().endsWith("stage.png"));
        assertTrue(activity.isFinishing());
    }
}
