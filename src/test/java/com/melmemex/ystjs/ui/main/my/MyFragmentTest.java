/*
 * Checks the "me" tab: it shows the teacher's name, phone and app version from the signed-in
 * session. It also opens the hotline sheet, the FAQ browser and the message screen. The second
 * test removes the hotline setting, so the sheet has nothing to offer and its dialog closes.
 */
package com.melmemex.ystjs.ui.main.my;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends ScreenTest {

    /**
     * Reads the text of a TextView found by id in the given activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheTeacherAndDialsTheChosenHotline() {
        Screens.server();
        Screens.signIn();
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), MyFragment.class);
        Activity activity = Screens.started();
        assertEquals("王丽", text(activity, R.id.usernameTV));
        assertEquals("13800000001", text(activity, R.id.phoneTV));
        // The version label comes from the app's version name.
        assertEquals("1.0.0", text(activity, R.id.versionTV));

        Screens.click(activity.findViewById(R.id.customerServiceLL));
        Screens.pickSheetItem("0571-88881111");
        Intent dial = Screens.nextStart();
        // ACTION_DIAL only fills in the dialer with a tel: URI and places no call, so no phone
        // permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88881111", dial.getDataString());

        Screens.click(activity.findViewById(R.id.commonLL));
        Activity browser = Screens.started();
        assertEquals("常见问题", text(browser, R.id.navTitleView));
        // The FAQ opens in the in-app browser, titled for that page and loading common.html with
        // type=2.
        assertTrue(shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/common.html?type=2"));
        Screens.click(activity.findViewById(R.id.messagePointIV));
        // nextScreen reports the fragment simple name that the host activity was asked to show.
        assertEquals("AppMessageFragment", Screens.nextScreen());
    }

    @Test
    public void noHotlineSetListsNoNumber() {
        // Without the hotline entry the server returns no numbers.
        Screens.server().data.remove("hotline");
        Screens.signIn();
        ReflexFragmentActivity.show(RuntimeEnvironment.getApplication(), MyFragment.class);
        Activity activity = Screens.started();
        Screens.click(activity.findViewById(R.id.customerServiceLL));
        // With nothing to choose, the test passes only once the most recent dialog is no longer
        // showing.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
