/*
 * Sends one feedback entry with a three-byte picture through FeedBackPerstener to the local stub
 * server, then finds the server's record of it on disk. The View stub notes only onSubmitSuccess,
 * and its other callbacks do nothing. The result is delivered on the main looper, so the test
 * idles that looper while it waits.
 */
package com.tallatix.av.weplate.ui.mvp.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tallatix.av.weplate.api.ApiException;
import com.tallatix.av.weplate.bean.FeedBackInfo;
import com.tallatix.av.weplate.ui.mvp.contact.FeedBackContact;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import stubs.server.LocalServer;

/**
 * Feedback with a picture goes to the server, which keeps both, and the view hears of success.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackPerstenerTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server records every submission in a shared folder that outlives a single test,
        // which is why the text below is made unique.
        LocalServer.ensureStarted();
    }

    @Test
    public void feedbackAndItsPictureReachTheServer() throws Exception {
        View view = new View();
        FeedBackPerstener presenter = new FeedBackPerstener();
        presenter.attach(view);
        // nanoTime makes the text unique, so the search below picks this run's record out of the
        // records left by earlier runs.
        String text = "text" + System.nanoTime();
        FeedBackInfo info = new FeedBackInfo();
        info.feed_content = text;
        // The server keeps the picture as pic1_ plus the file name, so this pic2 field ends up
        // stored as pic1_shot.png.
        info.pic2 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(info.pic2.toPath(), new byte[]{1, 2, 3});

        presenter.submit(info);
        // Up to 500 rounds of 20 ms, about 10 s, running posted main-thread tasks in each round.
        for (int i = 0; i < 500 && !view.submitted; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(view.submitted);
        File kept = null;
        // Each record folder holds a body.json, and the last folder whose body contains the text
        // is kept; if none matches, kept stays null and the read below fails.
        for (File dir : new File(LocalServer.recordsDir(), "feedback").listFiles()) {
            if (new String(Files.readAllBytes(new File(dir, "body.json").toPath())).contains(text)) {
                kept = dir;
            }
        }
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(kept, "pic1_shot.png").toPath()));
    }

    static class View implements FeedBackContact.View {
        boolean submitted;

        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showToast(String message) {
        }

        public void loadCompleted() {
        }

        public void loadError(Object params) {
        }

        public <T> AutoDisposeConverter<T> bindLifecycle() {
            // The UNBOUND scope never ends, so AutoDispose never cuts off the request.
            return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        }

        public void onError(ApiException e) {
        }

        public void onSubmitSuccess() {
            submitted = true;
        }
    }
}
