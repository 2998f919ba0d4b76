/*
 * Checks which page origins the browser screen's WebChromeClient grants geolocation to. The screen
 * opens a page under UrlSet.API_HOST_WEB. The client's prompt handler is then called directly,
 * first for a foreign origin and then for the school host. A callback records each origin with its
 * allow and retain answers, in order.
 */
package com.melmemex.ystjs.ui.browser;

import android.app.Activity;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.callback.model.UrlSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest extends ScreenTest {

    @Test
    public void onlyTheSchoolsOwnPagesGetTheLocationAndNoneKeepsIt() {
        Screens.server();
        BrowserFragment.show(RuntimeEnvironment.getApplication(), "常见问题", UrlSet.API_HOST_WEB + "common.html?type=2");
        Activity activity = Screens.started();
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        // The school origin is API_HOST_WEB without its final character.
        String school = UrlSet.API_HOST_WEB.substring(0, UrlSet.API_HOST_WEB.length() - 1);
        shadowOf((WebView) activity.findViewById(R.id.webView)).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("https://elsewhere.example", callback);
        shadowOf((WebView) activity.findViewById(R.id.webView)).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt(school, callback);
        // Expected: the foreign origin is denied, the school origin is allowed, and neither answer
        // is retained.
        assertEquals(Arrays.asList("https://elsewhere.example false false", school + " true false"), answers);
    }
}
