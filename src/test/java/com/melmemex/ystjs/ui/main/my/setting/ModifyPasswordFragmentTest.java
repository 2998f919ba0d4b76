/*
 * Covers both password flows against the local server. The forgotten-password flow must pass each
 * local check and be refused with a wrong code before it succeeds with the texted one. The modify
 * flow uses the locked signed-in phone and ends in a sign-out. Password changes are checked by
 * logging in through the raw API.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;
import com.melmemex.ystjs.instance.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordFragmentTest extends ScreenTest {
    /**
     * setUp starts the server before each test, so code lookups and logins can use it.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    /**
     * Returns the login's status string: "200" on success and "400" when refused, as the
     * assertions below use it.
     */
    private static String loginStatus(String password) {
        return Screens.call("uaa/oauth/teacherLogin",
                "{\"mobile\":\"13800000001\",\"password\":\"" + password + "\"}", null).get("status").getAsString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetOnlyWithTheTextedCode() {
        ModifyPasswordFragment.showByForget(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        TextView requestCode = activity.findViewById(R.id.requestCodeTV);

        // A seven-digit number is rejected on the device before any request.
        type(activity, R.id.phoneET, "1380000");
        Screens.click(requestCode);
        assertEquals("请正确输入手机号", Screens.toast());

        type(activity, R.id.phoneET, "13800000001");
        Screens.click(requestCode);
        Screens.waitForToast("已发送短信");
        // After sending, the button turns into a countdown label.
        Screens.waitFor(() -> requestCode.getText().toString().startsWith("发送（"));
        // The code is stored under the "forget" purpose for this phone.
        String code = server.sentCode("13800000001", "forget");

        Screens.click(activity.findViewById(R.id.doneView));
        assertEquals("请输入短信验证码", Screens.toast());
        type(activity, R.id.codeET, code);
        type(activity, R.id.pswET, "654321");
        type(activity, R.id.repswET, "654320");
        Screens.click(activity.findViewById(R.id.doneView));
        // The code is present, so the check that fails next is the mismatched password
        // confirmation.
        assertEquals("两次密码不一致", Screens.toast());

        type(activity, R.id.repswET, "654321");
        // Chooses a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(activity, R.id.codeET, code.equals("000000") ? "111111" : "000000");
        Screens.click(activity.findViewById(R.id.doneView));
        Screens.waitForToast("验证码错误");
        // The old password still logs in, so a wrong code changed nothing.
        assertEquals("200", loginStatus("123456"));

        type(activity, R.id.codeET, code);
        Screens.click(activity.findViewById(R.id.doneView));
        Screens.waitForToast("密码已修改");
        assertTrue(activity.isFinishing());
        assertEquals("200", loginStatus("654321"));
        // After the reset only the new password works: 200 for it, 400 for the old one.
        assertEquals("400", loginStatus("123456"));
    }

    @Test
    public void changedPasswordSignsTheTeacherOutAndRestarts() {
        Screens.signIn();
        ModifyPasswordFragment.showByModify(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        EditText phone = activity.findViewById(R.id.phoneET);
        assertEquals("13800000001", phone.getText().toString());
        // In the modify flow the phone comes from the session and cannot be edited.
        assertFalse(phone.isEnabled());

        Screens.click(activity.findViewById(R.id.requestCodeTV));
        Screens.waitForToast("已发送短信");
        // This flow's code is stored under the "uppwd" purpose.
        type(activity, R.id.codeET, server.sentCode("13800000001", "uppwd"));
        type(activity, R.id.pswET, "abc123");
        type(activity, R.id.repswET, "abc123");
        Screens.click(activity.findViewById(R.id.doneView));

        // A changed password signs the teacher out once the server answers, so the test waits for
        // the cached teacher to drop.
        Screens.waitFor(() -> UserManager.getInstance().getTeacherEntity() == null);
        assertEquals("", UserInfo.getInstance().getToken());
        assertEquals("com.melmemex.ystjs.ui.AppStart", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals("200", loginStatus("abc123"));
    }
}
