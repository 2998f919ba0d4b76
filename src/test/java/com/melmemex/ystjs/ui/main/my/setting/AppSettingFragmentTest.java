/*
 * Checks that each settings row opens its screen and that signing out clears the session and
 * restarts at AppStart. The second test shows that the screen still opens when no teacher entity
 * is loaded.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.app.Activity;
import android.widget.TextView;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.instance.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppSettingFragmentTest extends ScreenTest {

    @Test
    public void settingsOpenTheirScreensAndSignOutClearsTheSession() {
        Screens.server();
        Screens.signIn();
        AppSettingFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.phoneTV)).getText().toString());

        // rows and screens are parallel arrays, so rows[i] must open screens[i] and both need the
        // same length.
        int[] rows = {R.id.bindingPhoneView, R.id.passwordView, R.id.aboutView, R.id.privacyAgreementView,
                R.id.instructionsView, R.id.helperView};
        // Browser entries are written as "BrowserFragment|page", the screen name plus the page it
        // loads, all with type=2.
        String[] screens = {"BindingPhoneFragment", "ModifyPasswordFragment", "BrowserFragment|aboutus.html?type=2",
                "BrowserFragment|policy.html?type=2", "BrowserFragment|explain.html?type=2", "FeedbackFragment"};
        for (int i = 0; i < rows.length; i++) {
            Screens.click(activity.findViewById(rows[i]));
            assertEquals(screens[i], Screens.nextScreen());
        }

        Screens.click(activity.findViewById(R.id.signOutBTN));
        Screens.pickSheetItem("退出");
        // Sign-out empties the token instead of nulling it and drops the cached teacher.
        assertEquals("", UserInfo.getInstance().getToken());
        assertNull(UserManager.getInstance().getTeacherEntity());
        // The app then restarts at its launch activity.
        assertEquals("com.melmemex.ystjs.ui.AppStart", Screens.nextStart().getComponent().getClassName());
    }

    @Test
    public void settingsOpenBeforeTheTeacherIsLoaded() {
        Screens.server();
        Screens.signIn();
        UserManager.getInstance().setTeacherEntity(null);
        AppSettingFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        // With no teacher loaded, the phone label is left empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.phoneTV)).getText().toString());
    }
}
