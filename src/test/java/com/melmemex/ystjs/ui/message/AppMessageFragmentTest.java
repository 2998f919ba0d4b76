/*
 * Robolectric screen tests for the teacher message list. The first opens a message, then checks
 * that it shows in BrowserFragment and counts as read both on its row and on the server. The
 * second checks that paging carries on after a failed page. unread() asks the server directly with
 * the signed-in token, so it must run after server() and signIn().
 */
package com.melmemex.ystjs.ui.message;

import android.app.Activity;
import android.view.View;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.MsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppMessageFragmentTest extends ScreenTest {

    /**
     * Calls getUnView with no body and returns the response's data member as a string. If data is
     * absent, get returns null and the call throws.
     */
    private static String unread() {
        return Screens.call("platform/app/sysmsgbrowse/teacher/getUnView", null, UserInfo.getInstance().getToken())
                .get("data").getAsString();
    }

    @Test
    public void openedMessageShowsItsPageAndIsMarkedRead() {
        Screens.server();
        Screens.signIn();
        AppMessageFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        assertEquals("期末考试安排", ((MsgEntity) Screens.rows(activity, 3).get(0)).getTitle());
        // Row 0 is unread, so its readView shows; row 2 is read, so its readView is hidden. With
        // the count of 2, this means two of the three messages start unread.
        assertEquals(View.VISIBLE, Screens.row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.readView).getVisibility());
        assertEquals(View.GONE, Screens.row(activity.findViewById(R.id.recyclerView), 2).findViewById(R.id.readView).getVisibility());
        assertEquals("2", unread());

        Screens.click(Screens.row(activity.findViewById(R.id.recyclerView), 0));
        assertEquals("BrowserFragment|notice.html?id=m2", Screens.nextScreen());
        // Polls until row 0's readView is hidden; by then the server's unread count has gone from
        // 2 to 1.
        Screens.waitFor(() -> Screens.row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.readView).getVisibility() == View.GONE);
        assertEquals("1", unread());
    }

    @Test
    public void messagesGoOnAfterALostPage() {
        Screens.server();
        Screens.signIn();
        // Twenty copies of m3 fill the first page with 20 rows. After the lost page is loaded
        // again, 23 rows show, one more than the 20 copies plus the three messages of the first
        // test would give only if none repeat.
        Screens.copies("messages", "m3", 20);
        AppMessageFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        Screens.rows(activity, 20);
        Screens.loadMoreAfterAFailure(activity, false);
        Screens.rows(activity, 23);
    }
}
