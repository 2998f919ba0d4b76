/*
 * Tests multi-select deletion on the class photo list. The right nav button toggles between 选择 and
 * 删除, and pressing 删除 raises a confirm dialog that agree accepts. The test deletes with nothing
 * selected, then the first of two photos, then the last one.
 */
package com.melmemex.ystjs.ui.classImage;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.ui.main.bean.entity.BannerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClassImageListFragmentTest extends ScreenTest {

    /**
     * Accepts the confirm dialog found under the tag PayFreeDialog by tapping its agree button.
     */
    private static void agree(Activity activity) {
        DialogFragment dialog = Screens.dialog(activity, "PayFreeDialog");
        Screens.click(dialog.getDialog().findViewById(R.id.agreeTV));
    }

    @Test
    public void selectedClassPhotosAreDeletedAndTheButtonGoesBackToSelect() {
        Screens.server();
        Screens.signIn();
        ClassImageListFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        BannerInfo kept = (BannerInfo) Screens.rows(activity, 2).get(1);
        TextView button = activity.findViewById(R.id.navRightTV);

        Screens.click(button);
        assertEquals("删除", button.getText().toString());
        Screens.click(button);
        agree(activity);
        // With nothing selected, confirming only shows a toast and puts the button back to 选择.
        assertEquals("当前无选择项", Screens.toast());
        assertEquals("选择", button.getText().toString());

        Screens.click(button);
        Screens.click(Screens.row(activity.findViewById(R.id.recyclerView), 0));
        Screens.click(button);
        agree(activity);
        Screens.waitForToast("操作成功");
        // Row 1 was kept, so after row 0 is deleted it should be the only row left.
        assertEquals(kept.getId(), ((BannerInfo) Screens.rows(activity, 1).get(0)).getId());
        assertEquals("选择", button.getText().toString());

        Screens.click(button);
        Screens.click(Screens.row(activity.findViewById(R.id.recyclerView), 0));
        Screens.click(button);
        agree(activity);
        // Deleting the last photo is expected to empty the list.
        Screens.rows(activity, 0);
    }
}
