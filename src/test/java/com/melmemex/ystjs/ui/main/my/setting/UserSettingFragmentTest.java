/*
 * Edits the signed-in teacher's avatar, sex and nickname, and confirms each change by reading the
 * teacher back from the server. The avatar path calls the picture selector's static result
 * listener directly with a cropped file. It then downloads the uploaded file to check that it was
 * compressed to JPEG. The second test sends a small file with an invalid token and expects the
 * session-expired message.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes Bitmap.compress write real image bytes, which the size checks rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSettingFragmentTest extends ScreenTest {

    /**
     * Fetches the current teacher from the server by token, so that assertions see saved values,
     * not screen text.
     */
    private static JsonObject user() {
        return Screens.call("school/app/teacher/getByToken", null, UserInfo.getInstance().getToken())
                .getAsJsonObject("data").getAsJsonObject("userObj");
    }

    /** The personal settings, signed in with the camera permissions, with the avatar picker opened. */
    private static Activity pickingAnAvatar() {
        Screens.server();
        Screens.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserSettingFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        // Tapping the avatar opens the selector and sets its static result listener, which the
        // tests then call.
        Screens.click(activity.findViewById(R.id.avatarView));
        return activity;
    }

    @Test
    public void avatarSexAndNicknameAreSavedOnTheServer() throws IOException {
        Activity activity = pickingAnAvatar();
        // A cropped photo over the compressor's 1024 KB limit, so it is compressed before upload.
        int[] pixels = new int[1200 * 1200];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Fully opaque random colors with a fixed seed give repeatable noise that PNG barely
            // compresses, so 1200×1200 pixels stays above 1 MB.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(pixels, 1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Guards the premise that the file really is over 1024 × 1024 bytes.
        assertTrue(cropped.length() > 1024 * 1024);
        LocalMedia media = new LocalMedia();
        media.setCutPath(cropped.getPath());
        // Only the cut path is set, because the app reads the cropped file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        Screens.waitForToast("修改成功");
        String avatar = user().get("avatar").getAsString();
        try (Response uploaded = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            byte[] bytes = uploaded.body().bytes();
            // The download must be smaller than the source and start with 0xFF 0xD8, the JPEG
            // start-of-image marker.
            assertTrue(bytes.length < cropped.length() && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        }

        Screens.click(activity.findViewById(R.id.sexView));
        Screens.pickSheetItem("男");
        Screens.waitFor(() -> ((TextView) activity.findViewById(R.id.sexTV)).getText().toString().equals("男"));
        // The server stores the chosen sex as a code, "1" for this choice.
        assertEquals("1", user().get("sex").getAsString());

        Screens.click(activity.findViewById(R.id.nicknameView));
        Activity nickname = Screens.started();
        EditText name = nickname.findViewById(R.id.addressET);
        name.setText("");
        Screens.click(nickname.findViewById(R.id.navRightTV));
        // An empty nickname is refused on the device.
        assertEquals("名称不可为空", Screens.toast());
        name.setText("王老师");
        Screens.click(nickname.findViewById(R.id.navRightTV));
        Screens.waitFor(() -> user().get("name").getAsString().equals("王老师"));
        // The nickname screen closes after the server has taken the new name.
        assertTrue(nickname.isFinishing());
    }

    @Test
    public void aRefusedAvatarUploadIsTold() throws IOException {
        pickingAnAvatar();
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // A 10×10 image is far below the limit, so it is sent without compression.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setCutPath(cropped.getPath());
        // The invalid token is set after the picker opens and before the upload, so only the
        // upload is refused.
        UserInfo.getInstance().setToken("expired");
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        Screens.waitForToast("登录已失效，请重新登录");
    }
}
