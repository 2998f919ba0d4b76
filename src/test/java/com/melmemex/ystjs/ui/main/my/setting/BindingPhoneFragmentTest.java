/*
 * Moves the signed-in teacher to a new phone number with an SMS code read from the local server.
 * It then checks that the change signs the teacher out and that the new number logs in with the
 * old password.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.app.Activity;
import android.widget.EditText;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.instance.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneFragmentTest extends ScreenTest {

    @Test
    public void teacherMovesToTheNewPhoneWithItsCode() {
        // The server is kept so the test can read the code it "sent".
        SchoolServer server = Screens.server();
        Screens.signIn();
        BindingPhoneFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();

        ((EditText) activity.findViewById(R.id.phoneET)).setText("13900000009");
        Screens.click(activity.findViewById(R.id.requestCodeTV));
        Screens.waitForToast("已发送短信");
        Screens.click(activity.findViewById(R.id.doneView));
        // Submitting after requesting a code but before typing it asks for the code.
        assertEquals("请输入短信验证码", Screens.toast());

        ((EditText) activity.findViewById(R.id.codeET)).setText(server.sentCode("13900000009", "upmobile"));
        Screens.click(activity.findViewById(R.id.doneView));

        // The sign-out after the change happens after the server answers, so the test waits for
        // the cached teacher to drop.
        Screens.waitFor(() -> UserManager.getInstance().getTeacherEntity() == null);
        assertEquals("", UserInfo.getInstance().getToken());
        assertEquals("com.melmemex.ystjs.ui.AppStart", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The new number logs in with the unchanged password, so the phone change reached the
        // server.
        assertEquals("200", Screens.call("uaa/oauth/teacherLogin",
                "{\"mobile\":\"13900000009\",\"password\":\"123456\"}", null).get("status").getAsString());
    }
}
