/*
 * Checks the feedback form: it refuses empty text, accepts text, and clears the field after a
 * successful submit; it needs no signed-in teacher.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.app.Activity;
import android.widget.EditText;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.ScreenTest;
import com.melmemex.ystjs.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest extends ScreenTest {

    @Test
    public void emptyFeedbackIsAskedForAndSubmittedFeedbackIsCleared() {
        FeedbackFragment.show(RuntimeEnvironment.getApplication());
        Activity activity = Screens.started();
        // The same field is read again after submitting, to confirm it was emptied.
        EditText text = activity.findViewById(R.id.feedbackET);

        Screens.click(activity.findViewById(R.id.submitFeedbackTV));
        assertEquals("请输入反馈意见", Screens.toast());

        text.setText("食堂的饭菜可以更清淡些");
        Screens.click(activity.findViewById(R.id.submitFeedbackTV));
        // The success toast is shown at once, not after waiting.
        assertEquals("提交成功", Screens.toast());
        assertEquals("", text.getText().toString());
    }
}
