/*
 * Tests the home screen's bottom tabs: which fragment each tab shows and the red dots that server
 * data, mainDot events and push messages turn on and off. It also checks that the tab label is
 * centred under its icon, that the msg tab enforces a permission check, and that Back sends the
 * user to the launcher home. The home field holds the activity each test builds, and both helpers
 * read from it.
 */
package com.melmemex.ystjs.ui.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.dorm.DormFragment;
import com.melmemex.ystjs.ui.main.leave.LeaveFragment;
import com.melmemex.ystjs.ui.main.my.MyFragment;
import com.melmemex.ystjs.ui.main.work.WorkFragment;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {
    /**
     * Set by each test before either helper is called.
     */
    private MainActivity home;

    /**
     * A tab counts as showing when its fragment, tagged with its class name, is added and not
     * detached.
     */
    private boolean showing(Class<? extends Fragment> tab) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tab.getName());
        return fragment != null && fragment.isAdded() && !fragment.isDetached();
    }

    /**
     * A tab's second child is its dot, so the dot is lit when that child is visible.
     */
    private boolean dot(int tab) {
        return ((ViewGroup) home.findViewById(tab)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsSwitchDotsFollowTheServerAndEventsAndBackGoesHome() {
        Screens.server();
        Screens.signIn();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(showing(WorkFragment.class));
        Screens.waitFor(() -> dot(R.id.nav_item_msg));
        ViewGroup tab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.nav_item_me)).getChildAt(0);
        TextView label = (TextView) tab.getChildAt(1);
        float textLeft = label.getLeft() + label.getPaddingLeft() + label.getLayout().getLineLeft(0);
        float textRight = label.getLeft() + label.getPaddingLeft() + label.getLayout().getLineRight(0);
        // The icon's left plus right must equal the label text's left plus right within two
        // pixels, which means the text is centred under the icon.
        assertEquals(tab.getChildAt(0).getLeft() + tab.getChildAt(0).getRight(), textLeft + textRight, 2);

        home.findViewById(R.id.nav_item_me).performClick();
        Screens.waitFor(() -> showing(MyFragment.class));
        home.findViewById(R.id.nav_item_sign).performClick();
        Screens.waitFor(() -> showing(DormFragment.class) && !showing(MyFragment.class));

        // The leave1 event lights the leave tab dot and sets the stored leave count to 1. Opening
        // that tab clears the dot, and note0 clears the notes dot.
        EventBus.getDefault().post("leave1", "mainDot");
        Screens.waitFor(() -> dot(R.id.nav_item_paradise));
        assertEquals("1", UserInfo.getInstance().getLeaveNum());
        home.findViewById(R.id.nav_item_paradise).performClick();
        Screens.waitFor(() -> showing(LeaveFragment.class) && !dot(R.id.nav_item_paradise));
        EventBus.getDefault().post("note0", "mainDot");
        Screens.waitFor(() -> !dot(R.id.nav_item_msg));

        // With option 1 set, the msg tab refuses to open and shows a toast.
        UserManager.getInstance().setOption(1);
        home.findViewById(R.id.nav_item_msg).performClick();
        assertEquals("当前用户没有权限", Screens.toast());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back;
        // Skips started intents until it finds the ACTION_MAIN one, which must carry the home
        // category.
        do {
            back = Screens.nextStart();
        } while (back != null && !Intent.ACTION_MAIN.equals(back.getAction()));
        assertTrue(back.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aPushWhileRunningLightsTheLeaveOrTheNotesDot() {
        Screens.server();
        Screens.signIn();
        // The leave count starts at 0, so the push below can be seen raising it to 1.
        UserInfo.getInstance().setLeaveNum("0");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> dot(R.id.nav_item_msg));
        EventBus.getDefault().post("note0", "mainDot");

        // A leave push lights only the leave dot and leaves the notes dot, cleared above, off. A
        // note push then lights the notes dot again.
        PushAgent.getInstance(home).deliver("{\"wxtType\":\"leave\"}");
        Screens.waitFor(() -> dot(R.id.nav_item_paradise));
        assertEquals("1", UserInfo.getInstance().getLeaveNum());
        assertFalse(dot(R.id.nav_item_msg));
        PushAgent.getInstance(home).deliver("{\"wxtType\":\"note\"}");
        Screens.waitFor(() -> dot(R.id.nav_item_msg));
    }
}
