package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;

import android.widget.EditText;

import com.brimerex.video.editor.mvmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A filled feedback form is sent to the server, and the screen closes after its success.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void filledFormIsSentAndTheScreenCloses() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_connect)).setText("me@example.com");
        ((EditText) feedback.findViewById(R.id.edit_des)).setText("The covers load slowly.");
        feedback.findViewById(R.id.btn_commit).performClick();
        waitUntil(feedback::isFinishing);
    }
}
