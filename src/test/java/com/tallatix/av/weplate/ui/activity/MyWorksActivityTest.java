/*
 * Tests the works screen against MediaManagerImpl's export folder. Two tiny files are planted
 * there, with fake dimensions and a frame registered for each path in Robolectric's metadata
 * shadow. The test then checks that a tap opens a video in the mixer, and that selecting a row and
 * confirming the dialog deletes that file from both the list and the disk.
 */
package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.ui.fragment.dialog.TwoButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * My works lists the videos of the exports folder; a tap opens one in the mixer, and selected ones
 * are deleted after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorksActivityTest {

    /**
     * The bytes are not a real video. Width, height and the thumbnail come from
     * ShadowMediaMetadataRetriever, keyed by the file's absolute path, so callers must read the
     * file by that same path. The modified times differ by 1,000 s.
     */
    private static File exportVideo(File dir, String name, long modified) throws Exception {
        File video = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        video.setLastModified(modified);
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // The frame is registered at 1,000,000, in getFrameAtTime's microseconds, which is 1 s
        // into the video.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        return video;
    }

    /**
     * This returns the row's view once RecyclerView has bound that position. If the row never
     * appears, waitUntil fails the test.
     */
    private static View row(RecyclerView rv, int position) throws InterruptedException {
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsExportsOpensOneAndDeletesTheSelected() throws Exception {
        Field field = MediaManagerImpl.class.getDeclaredField("exportDir");
        field.setAccessible(true);
        // The folder is read from the singleton's private field, so the test writes exactly where
        // the screen lists. mkdirs covers a folder that does not exist yet.
        File dir = (File) field.get(MediaManagerImpl.getInstance());
        dir.mkdirs();
        File older = exportVideo(dir, "a.mp4", 1_000_000L);
        File newer = exportVideo(dir, "b.mp4", 2_000_000L);

        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        RecyclerView rv = works.findViewById(R.id.rv_works);
        // The adapter can be null until the listing finishes, so it is checked before its count.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);

        row(rv, 0).performClick();
        String opened = shadowOf(works).getNextStartedActivity().getStringExtra("mix_video_path");
        // Row 0 may show either file, since the test does not pin the order. It accepts both and
        // remembers which one was opened.
        assertTrue(opened, opened.equals(older.getAbsolutePath()) || opened.equals(newer.getAbsolutePath()));

        // The long press and tap both land on row 0. The final checks require that the deleted
        // file is the one row 0 opened.
        row(rv, 0).performLongClick();
        row(rv, 0).performClick();
        works.findViewById(R.id.ll_delete).performClick();
        // The wait holds until the confirmation dialog is added and has a view, because its button
        // is found through that view.
        waitUntil(() -> works.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TwoButtonDialog && f.getView() != null));
        Fragment confirm = works.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TwoButtonDialog).findFirst().get();
        confirm.getView().findViewById(R.id.btn_right).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertFalse(new File(opened).exists());
        // Exactly one .mp4 must remain in the folder, the one that was not selected.
        assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".mp4")).length);
    }
}
