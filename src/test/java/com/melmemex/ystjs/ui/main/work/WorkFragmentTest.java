/*
 * Robolectric screen tests for the workbench WorkFragment, opened inside ReflexFragmentActivity.
 * The list's header row holds the banner, the latest notice with its dot, shortcut buttons on a
 * ViewPager2, the class name and the news template tabs. The rows below the header hold the chosen
 * tab's news, followed by a footer. open() stores the activity that header() and bannerPages()
 * read, so those helpers work only after open(). The tests cover loading, switching tabs, a
 * refused token, shortcuts limited to the head teacher, and switching class.
 */
package com.melmemex.ystjs.ui.main.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.lzy.okgo.OkGo;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.bean.ContentEntity;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.instance.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest extends ScreenTest {
    /**
     * Set by open(). A second open() replaces it, as the shortcut test does after changing the
     * option.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Screens.server();
        Screens.signIn();
    }

    /**
     * Starts the fragment through ReflexFragmentActivity, then keeps the started activity both in
     * the field and as the return value.
     */
    private Activity open() {
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), WorkFragment.class);
        activity = Screens.started();
        return activity;
    }

    /** The header, laid out with the list. */
    private View header() {
        return Screens.row(activity.findViewById(R.id.recyclerView), 0);
    }

    /**
     * Takes the banner's first child as a ViewPager and returns its adapter's count. BGABanner's
     * pager adapter gives one page per model, so this is the number of banner items.
     */
    private int bannerPages() {
        ViewGroup banner = header().findViewById(R.id.banner);
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void workbenchShowsBannerNoticeTemplatesAndTheirNews() {
        open();
        // The banner and the notice are polled for rather than asserted at once: two banner pages,
        // and 期末考试安排 as the notice text.
        Screens.waitFor(() -> bannerPages() == 2);
        Screens.waitFor(() -> ((TextView) header().findViewById(R.id.messageTV)).getText().toString().equals("期末考试安排"));
        assertEquals(View.VISIBLE, header().findViewById(R.id.main_message_dot).getVisibility());
        assertEquals("班级读书分享会", ((ContentEntity) Screens.rows(activity, 2).get(0)).getTitle());
        RecyclerView tabs = header().findViewById(R.id.recyclerView1);
        // The first template tab starts selected, and its news fill two rows, the first titled
        // 班级读书分享会.
        assertTrue(Screens.row(tabs, 0).isSelected());

        // Clicking the second tab replaces the rows with that template's single news item and
        // moves the selection to that tab.
        Screens.click(Screens.row(tabs, 1));
        assertEquals("学校获评市级文明校园", ((ContentEntity) Screens.rows(activity, 1).get(0)).getTitle());
        assertTrue(Screens.row(tabs, 1).isSelected());
        // List row 1 is the first news item because row 0 is the header; opening it must lead to
        // BrowserFragment with content.html?id=c3.
        Screens.click(Screens.row(activity.findViewById(R.id.recyclerView), 1));
        assertEquals("BrowserFragment|content.html?id=c3", Screens.nextScreen());

        // The footer follows the header and the one news item.
        Screens.click(Screens.row(activity.findViewById(R.id.recyclerView), 2).findViewById(R.id.workBottom));
        // The footer's start intent carries the selected template's id tp2 and its name in the
        // "bundle" extra. If that bundle is absent, getBundleExtra returns null and the check
        // fails with a NullPointerException instead of an assertion message.
        Intent more = Screens.nextStart();
        assertEquals("tp2", more.getBundleExtra("bundle").getString("selectParadiseId"));
        assertEquals("校园新闻", more.getBundleExtra("bundle").getString("name"));
    }

    @Test
    public void aRefusedSignInLeavesTheWorkbenchEmptyWithoutADot() {
        // The token is replaced with "expired" before the screen opens, so every request the
        // workbench makes uses it.
        UserInfo.getInstance().setToken("expired");
        open();
        Dispatcher calls = OkGo.getOkHttpClient().dispatcher();
        // Polls OkGo's OkHttp dispatcher until no call is running or queued. It then idles the
        // main looper so that callbacks posted by the finished calls have run before the checks.
        Screens.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, header().findViewById(R.id.main_message_dot).getVisibility());
        assertEquals(0, Screens.rows(activity, 0).size());
    }

    @Test
    public void shortcutButtonsOpenTheirScreensOnlyForTheHeadTeacher() {
        open();
        // buttons and screens are parallel arrays: the button at index i must open the screen
        // named at screens[i].
        int[] buttons = {R.id.buttonGroupStudentTV, R.id.buttonGroupActivityTV, R.id.buttonGroupPingyuTV,
                R.id.buttonGroupImageTV, R.id.buttonGroupLeaveTV, R.id.buttonGroupInoutTV};
        String[] screens = {"MyClassStudent", "ClassActivityFragment", "EditCommentFragment",
                "ClassImageUploadFragment", "StudentLeaveFragment", "StudentInoutSchoolFragment"};
        for (int i = 0; i < buttons.length; i++) {
            // The sixth button, at index 5, is on the second shortcut page, so the ViewPager2 is
            // moved to page 1 without animation before the click.
            if (i == 5) {
                ((ViewPager2) header().findViewById(R.id.viewPager)).setCurrentItem(1, false);
            }
            Screens.click(header().findViewById(buttons[i]));
            assertEquals(screens[i], Screens.nextScreen());
        }

        // Option 1 is the class that the class-switch test picks. After reopening with it, the
        // student shortcut gives the 只有班主任才可以进行操作 toast and starts nothing.
        UserManager.getInstance().setOption(1);
        open();
        Screens.click(header().findViewById(R.id.buttonGroupStudentTV));
        assertEquals("只有班主任才可以进行操作", Screens.toast());
        assertEquals(null, Screens.nextStart());
    }

    @Test
    public void switchingClassLoadsTheOtherClassesData() {
        open();
        TextView desc = header().findViewById(R.id.descTV);
        assertEquals("初一(1)班", desc.getText().toString());
        // Reads the first class's two news rows before switching, so the later one-row check
        // follows the switch.
        Screens.rows(activity, 2);
        Screens.click(desc);
        Screens.pickSheetItem("阳光实验中学初二(3)班");
        // Picking 阳光实验中学初二(3)班 sets UserManager's option to 1. The header text, the news rows and
        // the banner (one page) then follow that class.
        assertEquals(1, UserManager.getInstance().getOption());
        assertEquals("初二(3)班", desc.getText().toString());
        assertEquals("初二(3)班研学活动", ((ContentEntity) Screens.rows(activity, 1).get(0)).getTitle());
        Screens.waitFor(() -> bannerPages() == 1);
    }
}
