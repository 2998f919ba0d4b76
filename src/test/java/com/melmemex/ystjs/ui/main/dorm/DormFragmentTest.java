/*
 * Checks that the dorm hub shows its four tiles according to the signed-in teacher's dorm flags
 * and option. Each check relaunches the screen because visibility is decided when the screen
 * opens.
 */
package com.melmemex.ystjs.ui.main.dorm;

import android.app.Activity;
import android.view.View;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.sign.SignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DormFragmentTest extends ScreenTest {

    /**
     * Launches a fresh screen each time, so that changed UserManager state is read again.
     */
    private static Activity open() {
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), DormFragment.class);
        return Screens.started();
    }

    @Test
    public void tilesFollowTheTeachersFlagsAndHeadTeacherClass() {
        Screens.server();
        Screens.signIn();
        Activity activity = open();
        // With the default seeded teacher, all four tiles are visible.
        for (int tile : new int[]{R.id.classSignLL, R.id.dormSignLL, R.id.dormInspectionLL, R.id.stuScoreLL}) {
            assertEquals(View.VISIBLE, activity.findViewById(tile).getVisibility());
        }
        activity.findViewById(R.id.dormSignLL).performClick();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignFragment.class.getName(), intent.getStringExtra("FragmentClass"));
        // The dorm-sign tile opens SignFragment through the reflective host activity, which gets
        // the class name in FragmentClass and isTeacher false in its bundle.
        assertFalse(intent.getBundleExtra("bundle").getBoolean("isTeacher"));

        // Admin flag "N", a null patrol flag and option 1 together must hide every tile; the null
        // flag also checks that a missing value is handled.
        UserManager.getInstance().getTeacherEntity().setDormAdminFlag("N");
        UserManager.getInstance().getTeacherEntity().setDormPatrolFlag(null);
        UserManager.getInstance().setOption(1);
        activity = open();
        for (int tile : new int[]{R.id.classSignLL, R.id.dormSignLL, R.id.dormInspectionLL, R.id.stuScoreLL}) {
            assertEquals(View.GONE, activity.findViewById(tile).getVisibility());
        }
    }
}
