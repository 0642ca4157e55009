package com.tallatix.av.weplate.engine.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatix.av.weplate.TemplateFixture;
import com.tallatix.av.weplate.app.ViewIds;
import com.tallatix.av.weplate.app.WeplateApplication;
import com.tallatix.av.weplate.manager.ProcessCallback;
import com.tallatix.av.weplate.model.WorkProject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The preview: the player builds the project's playlist once its surface is there, plays it, shows
 * the position in its controller and tells its callback; a template it can't play reaches the
 * callback as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WpPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final StringBuilder events = new StringBuilder();

    private final ProcessCallback callback = new ProcessCallback() {
        public void onStart() {
        }

        public void onProgress(int progress) {
        }

        public void onError(Throwable error) {
            events.append("error ");
        }

        public void onFinish(boolean unzip) {
            events.append("finish ");
        }
    };

    // lets the render thread draw frames while the clock runs
    private static void play(int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            Thread.sleep(15);
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
        }
    }

    private WpPlayer player(FdMediaPlayerController controller) {
        WeplateApplication.app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        WpPlayer player = new WpPlayer(activity, null);
        container.addView(player);
        if (controller == null) {
            controller = new FdMediaPlayerController(activity);
        }
        player.setMediaController(controller);
        return player;
    }

    @Test
    public void playsTheProjectShowsProgressAndReleases() throws Exception {
        WpPlayer player = player(null);
        FdMediaPlayerController controller = player.mediaController;
        player.playMedia(TemplateFixture.project(tmp.newFolder(), true), true, callback);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        play(15);

        assertEquals("finish ", events.toString());
        assertTrue(player.isPlaying());
        int progress = ((ProgressBar) controller.findViewById(ViewIds.bottom_progress)).getProgress();
        assertTrue("progress " + progress, progress > 0);

        player.release();
        for (int i = 0; i < 100 && events.length() < 14; i++) {
            play(1);
        }
        assertEquals("finish finish ", events.toString());
        assertNull(controller.getParent());
    }

    @Test
    public void aTemplateWithoutItsAudioReachesTheCallbackAsAnError() throws Exception {
        WpPlayer player = player(null);
        WorkProject project = TemplateFixture.project(tmp.newFolder(), false);
        project.getBgAudioFile().delete();
        player.playMedia(project, true, callback);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        play(3);

        assertEquals("error ", events.toString());
    }
}
