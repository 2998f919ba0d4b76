/*
 * Robolectric screen tests for the app update flow that CheckManager starts with its dialog turned
 * off. The test server's newer version brings up UpAppActivity with its change log. One test
 * downloads the package, checks 100 percent progress and the install intent, then sets forceUpdate
 * to Y and checks that cancel is hidden. The other goes offline before the download and checks
 * that the screen returns to the prompt.
 */
package com.melmemex.ystjs.ui.upApp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.utils.webview.RingProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpAppActivityTest extends ScreenTest {

    @Test
    public void newerVersionIsShownDownloadedAndHandedToTheInstaller() {
        SchoolServer server = Screens.server();
        // Storage write permission is granted on the application's Robolectric shadow before the
        // check starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new CheckManager(RuntimeEnvironment.getApplication()).setShowDialog(false).start();
        Screens.waitForStart(UpAppActivity.class);
        Activity update = Screens.started();
        assertTrue(((TextView) update.findViewById(R.id.logContent)).getText().toString().contains("新增宿舍巡查拍照"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.logCancel).getVisibility());

        // Confirming swaps the prompt for processView.
        update.findViewById(R.id.logConfirm).performClick();
        assertEquals(View.VISIBLE, update.findViewById(R.id.processView).getVisibility());
        // The download is done when progressConfirm becomes visible; the ring then reads 100.
        Screens.waitFor(() -> update.findViewById(R.id.progressConfirm).getVisibility() == View.VISIBLE);
        assertEquals(100, ((RingProgressBar) update.findViewById(R.id.progressContent)).getProgress());
        // The install intent must be ACTION_VIEW with the APK MIME type
        // application/vnd.android.package-archive.
        Intent install = Screens.nextStart();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Edits the server's appVersion data in place, so a new CheckManager sees forceUpdate Y.
        // Cancel then becomes INVISIBLE rather than GONE, so it still keeps its space in the
        // layout.
        server.data.getAsJsonObject("appVersion").addProperty("forceUpdate", "Y");
        new CheckManager(RuntimeEnvironment.getApplication()).setShowDialog(false).start();
        Screens.waitForStart(UpAppActivity.class);
        assertEquals(View.INVISIBLE, Screens.started().findViewById(R.id.logCancel).getVisibility());
    }

    @Test
    public void aDownloadLostOnTheNetworkGoesBackToTheUpdatePrompt() {
        Screens.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new CheckManager(RuntimeEnvironment.getApplication()).setShowDialog(false).start();
        Screens.waitForStart(UpAppActivity.class);
        Activity update = Screens.started();
        // The network is cut after the prompt shows but before confirm, so only the download
        // fails. The test expects the 下载失败 toast, logView shown again and processView gone.
        Screens.offline();
        update.findViewById(R.id.logConfirm).performClick();
        Screens.waitForToast("下载失败");
        assertEquals(View.VISIBLE, update.findViewById(R.id.logView).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.processView).getVisibility());
    }
}
