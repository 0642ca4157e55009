package com.tallatix.av.weplate.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.TemplateFixture;
import com.tallatix.av.weplate.app.ViewIds;
import com.tallatix.av.weplate.model.WorkProject;
import com.tallatix.av.weplate.share.ShareTargetTest;

import app.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The mixer screen on a downloaded template with the user's pictures: the preview plays with its
 * progress shown, and the merge button exports the video (with the watermark for a non-member),
 * shows its progress and plays the result, which is saved and shared; a template the preview can't
 * play disables merging; a ready video keeps playing after the watermark is bought off.
 */
@RunWith(RobolectricTestRunner.class)
public class MixerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MixerActivity launch() {
        MixerActivity activity = Robolectric.buildActivity(MixerActivity.class).setup().get();
        // the device gives the preview its surface once it is laid out
        activity.templatePreview.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        return activity;
    }

    // lets the main thread and the render thread run, 33 ms of clock at a time, until done
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(15);
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void previewPlaysTheProjectAndShowsItsProgress() throws Exception {
        TemplateFixture.loadCurrentProject(tmp.getRoot());
        MixerActivity activity = launch();
        // the preview's controller lies over the player
        ProgressBar progress = activity.playerContainer.getChildAt(activity.playerContainer.getChildCount() - 1)
                .findViewById(ViewIds.bottom_progress);

        runUntil(() -> activity.dpBtnMix.isClickable() && progress.getProgress() > 0);

        assertEquals(View.VISIBLE, activity.templatePreview.getVisibility());
        assertTrue(activity.templatePreview.isPlaying());
    }

    @Test
    public void mergeExportsTheVideoWithTheWatermarkAndPlaysIt() throws Exception {
        TemplateFixture.loadCurrentProject(tmp.getRoot());
        MixerActivity activity = launch();
        int views = activity.playerContainer.getChildCount();
        runUntil(() -> activity.dpBtnMix.isClickable());

        activity.dpBtnMix.performClick();
        runUntil(() -> activity.resultPlayer.getVisibility() == View.VISIBLE);

        assertEquals(100, activity.dpBtnMix.getProgress());
        // the preview was released with its controller
        assertEquals(views - 1, activity.playerContainer.getChildCount());
        // the result plays from the exported file
        File file = new File(activity.resultPlayer.jzDataSource.getCurrentUrl().toString());
        List<String> video = Files.readAllLines(file.toPath());
        assertEquals(30, video.stream().filter(l -> l.startsWith("V ")).count());
        // a non-member's video carries the logo, drawn last over the pictures
        assertTrue(video.get(1), video.get(1).matches("V 0 .*image 37x23 \\+ image 41x29.* \\| image \\d+x\\d+"));

        // saved to the gallery, the share row shows
        activity.btnSave.performClick();
        runUntil(() -> activity.llShare.getVisibility() == View.VISIBLE);

        // "more" hands another app a Uri that opens to the exported video
        ShareTargetTest.install("com.example.player");
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        HomeActivityTest.click(activity.findViewById(R.id.iv_share_more));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream shared = activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), shared.readAllBytes());
        }
    }

    /** MediaStore on a full storage: it makes entries (none when refused), but writes into them fail. */
    public static class FullMediaStore extends ContentProvider {
        boolean refuse;
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return refuse ? null : ContentUris.withAppendedId(uri, 1); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File("/dev/full"), ParcelFileDescriptor.MODE_WRITE_ONLY);
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 1; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void aVideoTheGalleryCannotTakeIsNotReportedSaved() throws Exception {
        FullMediaStore store = Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        File video = tmp.newFile("work.mp4");
        Files.write(video.toPath(), new byte[4096]);
        MixerActivity activity = Robolectric.buildActivity(MixerActivity.class,
                new Intent().putExtra("mix_video_path", video.getPath())).setup().get();

        // the copy runs out of space: the error offers a retry and the share row stays hidden
        activity.btnSave.performClick();
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ErrorDialog") != null);
        assertEquals(View.GONE, activity.llShare.getVisibility());
        // an entry MediaStore refuses is a failed save too
        store.refuse = true;
        assertFalse(FileUtils.saveVideoToGallery(activity, video, ""));
    }

    @Test
    public void aTemplateThePreviewCannotPlayLeavesMergingOff() throws Exception {
        WorkProject project = TemplateFixture.loadCurrentProject(tmp.getRoot());
        project.getBgAudioFile().delete();
        MixerActivity activity = launch();
        String failed = activity.getString(R.string.download_failed);

        runUntil(() -> failed.equals(activity.dpBtnMix.getText().toString()));

        assertFalse(activity.dpBtnMix.isClickable());
    }

    @Test
    public void aReadyVideoKeepsPlayingWhenTheWatermarkIsBoughtOff() throws Exception {
        Intent ready = new Intent(RuntimeEnvironment.getApplication(), MixerActivity.class)
                .putExtra("mix_video_path", tmp.newFile("work.mp4").getAbsolutePath());
        MixerActivity activity = Robolectric.buildActivity(MixerActivity.class, ready).setup().get();

        activity.btnSaveWithoutWatermark.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        assertEquals(View.VISIBLE, activity.resultPlayer.getVisibility());
        assertEquals(View.VISIBLE, activity.llSave.getVisibility());
    }
}
