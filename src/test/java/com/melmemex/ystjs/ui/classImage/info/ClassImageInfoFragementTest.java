/*
 * Tests the album detail screen for album a1. The first test checks the header counts, then opens
 * the second of three files in a preview titled 2/3. It deletes a comment and sees the comment
 * count drop, then deletes the album and confirms through searchByPage that only the other album
 * remains. The second test seeds nineteen comment copies and checks that paging continues after a
 * refused page.
 */
package com.melmemex.ystjs.ui.classImage.info;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassImageInfoFragementTest extends ScreenTest {

    /**
     * Reads the text of the TextView with the given id under the given view; fails with an
     * exception if there is no TextView with that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void albumDetailPreviewsFilesAndDeletesACommentThenTheAlbum() {
        Screens.server();
        Screens.signIn();
        ClassImageInfoFragement.show(RuntimeEnvironment.getApplication(), "a1", "初一(1)班");
        Activity activity = Screens.started();
        Screens.rows(activity, 2);
        // Waits for the title to show before reading the other header fields.
        Screens.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.titleTV).equals("秋游照片"));
        View header = activity.getWindow().getDecorView();
        assertEquals("5", text(header, R.id.zanTV));
        assertEquals("2", text(header, R.id.commentTV));
        assertEquals("初一(1)班", text(header, R.id.classTV));

        // Row 0 holds a nested RecyclerView of the album's files, expected to number three.
        RecyclerView files = (RecyclerView) Screens.row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.recyclerView);
        assertEquals(3, files.getAdapter().getItemCount());
        Screens.click(Screens.row(files, 1));
        Activity preview = Screens.started();
        // Opening the second file shows its position out of the total in the preview title.
        assertEquals("2/3", text(preview.getWindow().getDecorView(), R.id.navTitleView));

        // Row 1 is the first comment. Its delete button asks for 确认, after which one row and a
        // count of 1 are expected.
        Screens.click(Screens.row(activity.findViewById(R.id.recyclerView), 1).findViewById(R.id.deleteTV));
        Screens.pickSheetItem("确认");
        Screens.rows(activity, 1);
        Screens.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.commentTV).equals("1"));

        // The right nav button deletes the whole album after 确认, and the screen finishes.
        Screens.click(activity.findViewById(R.id.navRightIV));
        Screens.pickSheetItem("确认");
        Screens.waitFor(activity::isFinishing);
        // Searches albums created by u1 on the server to check that 秋游照片 is gone and 运动会 remains.
        String albums = Screens.call("edu/app/photoalbum/searchByPage?pageNumber=1&pageSize=15", "{\"createBy\":\"u1\"}",
                UserInfo.getInstance().getToken()).getAsJsonObject("data").toString();
        assertTrue(albums.contains("运动会") && !albums.contains("秋游照片"));
    }

    @Test
    public void commentsGoOnAfterARefusedPage() {
        Screens.server();
        Screens.signIn();
        Screens.copies("albumComments", "ac1", 19);
        ClassImageInfoFragement.show(RuntimeEnvironment.getApplication(), "a1", "初一(1)班");
        Activity activity = Screens.started();
        Screens.rows(activity, 20);
        // true picks the refused-page failure; paging must still reach 21 rows.
        Screens.loadMoreAfterAFailure(activity, true);
        Screens.rows(activity, 21);
    }
}
