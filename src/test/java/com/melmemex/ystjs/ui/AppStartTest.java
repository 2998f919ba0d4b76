/*
 * Checks where AppStart sends the user. It goes to sign-in when there is no token, when the token
 * is rejected or when the server is unreachable. It goes home when the token is accepted, and home
 * on a matching tab when launched from a tapped push. Each test resets the server first and relies
 * on ScreenTest to wait for quiet afterwards.
 */
package com.melmemex.ystjs.ui;

import android.content.Intent;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.login.SignInActivity;
import com.melmemex.ystjs.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ScreenTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    /**
     * Builds the launcher intent, optionally with a push payload under "body", and runs AppStart
     * through setup; the start it requests is read later through Screens.
     */
    private static Intent launch(String pushBody) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melmemex.ystjs");
        if (pushBody != null) {
            intent.putExtra("body", pushBody);
        }
        Robolectric.buildActivity(AppStart.class, intent).setup();
        return intent;
    }

    @Test
    public void startGoesToSignInWithoutTokenHomeWithAKnownOneAndSignInWithAStaleOne() {
        // With an empty token, the app is expected to go straight to sign-in.
        UserInfo.getInstance().setToken("");
        launch(null);
        Screens.waitForStart(SignInActivity.class);

        Screens.signIn();
        // Clearing the cached teacher makes AppStart fetch it again by token; the name assertion
        // below checks that fetch.
        UserManager.getInstance().setTeacherEntity(null);
        launch(null);
        Screens.waitForStart(MainActivity.class);
        assertEquals("王丽", UserManager.getInstance().getTeacherEntity().getUserObj().getName());

        // The server does not know this token, so the app must toast the expiry message and reset
        // the stored token to an empty string.
        UserInfo.getInstance().setToken("stale-token");
        launch(null);
        Screens.waitForStart(SignInActivity.class);
        assertEquals("登录已失效，请重新登录", Screens.toast());
        assertEquals("", UserInfo.getInstance().getToken());
    }

    @Test
    public void aLostConnectionAtStartGoesToSignIn() {
        Screens.signIn();
        Screens.offline();
        launch(null);
        Screens.waitForStart(SignInActivity.class);
    }

    @Test
    public void tappedPushOpensTheHomeScreenOnItsTab() {
        Screens.signIn();
        // The wxtType in the push body picks the tab: leave expects the paradise item to be
        // selected, and note expects the message item.
        launch("{\"wxtType\":\"leave\"}");
        Screens.waitForStart(MainActivity.class);
        // started() consumes the intent captured by waitForStart, so the second launch waits for a
        // fresh start.
        MainActivity home = Screens.started();
        assertTrue(home.findViewById(R.id.nav_item_paradise).isSelected());

        launch("{\"wxtType\":\"note\"}");
        Screens.waitForStart(MainActivity.class);
        home = Screens.started();
        assertTrue(home.findViewById(R.id.nav_item_msg).isSelected());
    }
}
