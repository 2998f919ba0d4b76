/*
 * Tests sign-in validation and its outcome. Each click on doneView reports the first failing
 * check, in order: phone format, then password, then agreement. A wrong password leaves the token
 * empty, while the right one opens MainActivity and stores the token and the teacher id. The
 * agreement link and the forgot-password link each open their own screen.
 */
package com.melmemex.ystjs.ui.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends ScreenTest {

    @Test
    public void signInChecksItsFieldsAndStoresTheTokenOnSuccess() {
        Screens.server();
        // Clears the stored token so the checks after the failed and successful sign-ins start
        // from empty.
        UserInfo.getInstance().setToken("");
        Activity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phoneET);
        EditText password = activity.findViewById(R.id.pswET);

        // Ten digits is rejected as a phone number; the eleven-digit number below passes.
        phone.setText("1380000000");
        activity.findViewById(R.id.doneView).performClick();
        assertEquals("请正确输入手机号", Screens.toast());
        phone.setText("13800000001");
        activity.findViewById(R.id.doneView).performClick();
        assertEquals("请输入密码", Screens.toast());
        password.setText("000000");
        activity.findViewById(R.id.doneView).performClick();
        assertEquals("请同意用户协议", Screens.toast());

        ((CheckBox) activity.findViewById(R.id.agreementCB)).setChecked(true);
        // With every field valid, the server rejects the password 000000 and no token is stored.
        activity.findViewById(R.id.doneView).performClick();
        Screens.waitForToast("手机号或密码错误");
        assertEquals("", UserInfo.getInstance().getToken());

        // The password 123456 is expected to succeed for this phone number.
        password.setText("123456");
        activity.findViewById(R.id.doneView).performClick();
        Screens.waitForStart(MainActivity.class);
        assertTrue(UserInfo.getInstance().getToken().length() > 0);
        assertEquals("t1", UserInfo.getInstance().getTeacherId());

        activity.findViewById(R.id.agreementTV).performClick();
        assertEquals("BrowserFragment|policy.html?type=2", Screens.nextScreen());
        activity.findViewById(R.id.forgetPassword).performClick();
        assertEquals("ModifyPasswordFragment", Screens.nextScreen());
    }
}
