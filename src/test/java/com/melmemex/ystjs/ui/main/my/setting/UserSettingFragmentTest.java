package com.melmemex.ystjs.ui.main.my.setting;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingFragmentTest extends ScreenTest {

    private static JsonObject user() {
        return Screens.call("school/app/teacher/getByToken", null, UserInfo.getInstance().getToken())
                .getAsJsonObject("data").getAsJsonObject("userObj");
    }

    @Test
    public void avatarSexAndNicknameAreSavedOnTheServer() throws IOException {
        Screens.server();
        Screens.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserSettingFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();

        Screens.click(activity.findViewById(R.id.avatarView));
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setCutPath(cropped.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        Screens.waitForToast("修改成功");
        assertTrue(user().get("avatar").getAsString().endsWith("avatar.jpg"));

        Screens.click(activity.findViewById(R.id.sexView));
        Screens.pickSheetItem("男");
        Screens.waitFor(() -> ((TextView) activity.findViewById(R.id.sexTV)).getText().toString().equals("男"));
        assertEquals("1", user().get("sex").getAsString());

        Screens.click(activity.findViewById(R.id.nicknameView));
        Activity nickname = Screens.started();
        EditText name = nickname.findViewById(R.id.addressET);
        name.setText("");
        Screens.click(nickname.findViewById(R.id.navRightTV));
        assertEquals("名称不可为空", Screens.toast());
        name.setText("王老师");
        Screens.click(nickname.findViewById(R.id.navRightTV));
        Screens.waitFor(() -> user().get("name").getAsString().equals("王老师"));
        assertTrue(nickname.isFinishing());
    }
}
