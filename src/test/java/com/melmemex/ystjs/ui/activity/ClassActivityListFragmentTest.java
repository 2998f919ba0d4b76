/*
 * Robolectric tests of the class news list screen, run against the server that Screens.server
 * starts, signed in through Screens.signIn. The first test publishes two items through the
 * saveContent endpoint, then opens the teacher's own list. It checks that the newest item comes
 * first, that tapping a row opens its browser page, and that a long press deletes only that row.
 * The second test seeds twenty copies of an item, opens the list filtered to template tp1, and
 * checks the title bar and that paging resumes after a failed load.
 */
package com.melmemex.ystjs.ui.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.ContentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassActivityListFragmentTest extends ScreenTest {

    /**
     * Saves a published item for school s1, grade g1 and class c1 under template tp1, sent with
     * the signed-in user's token. The title is spliced into the JSON unescaped, so it must not
     * contain a quote.
     */
    private static void publish(String title) {
        Screens.call("edu/app/teacher/saveContent", "{\"title\":\"" + title + "\",\"content\":\"<p>内容</p>\","
                + "\"templateId\":\"tp1\",\"imgUrl\":\"http://127.0.0.1/files/a.png;\",\"schoolId\":\"s1\","
                + "\"gradeId\":\"g1\",\"classId\":\"c1\",\"status\":\"Y\"}", UserInfo.getInstance().getToken());
    }

    @Test
    public void myNewsOpensItsPageAndALongPressDeletesOnlyThatItem() throws InterruptedException {
        Screens.server();
        Screens.signIn();
        publish("第一条");
        // The list is expected to show the second save first, so the one-second pause keeps the
        // two saves apart in time.
        Thread.sleep(1000);
        publish("第二条");
        ClassActivityListFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        ContentEntity newest = (ContentEntity) Screens.rows(activity, 2).get(0);
        assertEquals("第二条", newest.getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        Screens.click(Screens.row(list, 0));
        assertEquals("BrowserFragment|content.html?id=" + newest.getId(), Screens.nextScreen());

        // performLongClick returns true only when the press is consumed. The popup it raises is
        // then taken from the shadow application.
        assertTrue("a consumed long press opens nothing else", Screens.row(list, 1).performLongClick());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        assertEquals("删除本条发布", items.getAdapter().getItem(0).toString());
        // Picking the first entry deletes row 1, the older item, so the newer one should be the
        // only row left.
        items.performItemClick(null, 0, 0);
        Screens.waitForToast("操作成功");
        assertEquals("第二条", ((ContentEntity) Screens.rows(activity, 1).get(0)).getTitle());
    }

    @Test
    public void templatesNewsListsThatTemplatesNewsOfTheClassUnderItsNamePageByPage() {
        Screens.server();
        Screens.signIn();
        Screens.copies("contents", "c1", 20);
        ClassActivityListFragment.showModel(RuntimeEnvironment.getApplication(), "tp1", "班级动态");
        Activity activity = Screens.started();
        assertEquals("班级动态", ((android.widget.TextView) activity.findViewById(R.id.navTitleView)).getText().toString());
        assertEquals("班级读书分享会", ((ContentEntity) Screens.rows(activity, 20).get(0)).getTitle());
        // After the simulated failure, loading more must still bring the list to 22 rows.
        Screens.loadMoreAfterAFailure(activity, false);
        Screens.rows(activity, 22);
    }
}
