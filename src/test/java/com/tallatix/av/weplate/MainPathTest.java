/*
 * Drives the user's path through real activities. Each one is built by Robolectric from the intent
 * that the one before it started: home feed, template detail, picture selector, clip, mixer, and
 * then my works. Helpers from the other activity tests do the clicking, waiting and media-store
 * setup. waitUntil sits between steps whose results arrive later, such as loading the feed,
 * downloading the template and exporting.
 */
package com.tallatix.av.weplate;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.click;
import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static com.tallatix.av.weplate.ui.activity.PicSelectorActivityTest.mediaStoreHolds;
import static com.tallatix.av.weplate.ui.activity.PicSelectorActivityTest.openSelector;
import static com.tallatix.av.weplate.ui.activity.PicSelectorActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.ui.activity.*;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;

import cn.jzvd.Jzvd;

/**
 * The user's main path across the screens: a free template from the home feed is downloaded,
 * filled with two pictures from the phone, exported, and listed in my works.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPathTest {

    /**
     * Takes the next intent started from the given activity, asserts that it targets cls, and
     * builds that activity with setup() so it is created and resumed with that intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Peeking lets waitUntil poll without using up the intent; getNextStartedActivity then removes
     * it from the recorded list.
     */
    private static Intent started(Activity from) throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * A row's view holder exists only once the RecyclerView has laid out that position, so this
     * waits for it first.
     */
    private static View row(RecyclerView rv, int position) throws InterruptedException {
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aFreeTemplateFromTheFeedIsFilledExportedAndListed() throws Exception {
        // Only the first two of the returned pictures are chosen later in the path.
        List<Uri> pictures = mediaStoreHolds(40, 30, 30, 60);
        ConfigRepository.refreshTemplateCategories();
        // The home feed is built from these categories, so the test waits until both have arrived.
        waitUntil(() -> ConfigRepository.getTemplateCategories().size() == 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the started activities are recorded app-wide: only what this path starts
        while (shadowOf(home).getNextStartedActivity() != null) ;
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        pager.setCurrentItem(1);
        // The feed's RecyclerView is found in the view of the page-1 fragment that the adapter
        // returns.
        RecyclerView feed = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rv_template);
        waitUntil(() -> feed.getAdapter().getItemCount() == 2);
        List<?> items = ((MultiItemTypeAdapter<?>) feed.getAdapter()).getData();
        // The free template has level 0; if the first item isn't free, the second is taken. For
        // example, levels [2, 0] give position 1.
        int free = ((TemplateBean) items.get(0)).getLevel() == 0 ? 0 : 1;
        row(feed, free).performClick();

        DetailPortraitActivity detail = next(home, DetailPortraitActivity.class);
        // Pressing play on the first detail row starts the picture selector.
        click(row(detail.findViewById(R.id.rv), 0).findViewById(R.id.btn_play));

        // Two taps choose the first two media-store pictures, and the button confirms the choice.
        PicSelectorActivity selector = openSelector(started(detail));
        tap(selector, pictures.get(0));
        tap(selector, pictures.get(1));
        click(selector.findViewById(R.id.btn));

        PictureClipActivity clip = next(selector, PictureClipActivity.class);
        // The current project now holds the downloaded template, so its audio, bottom video and
        // mask files are described to MediaExtractor before the mixer reads them.
        TemplateFixture.describe(MediaManagerImpl.getInstance().getCurrentProject());
        click(clip.findViewById(R.id.btn));

        MixerActivity mixer = next(clip, MixerActivity.class);
        // the device gives the preview its surface once it is laid out
        ((TextureView.SurfaceTextureListener) mixer.findViewById(R.id.templatePreview))
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        View merge = mixer.findViewById(R.id.dpb_mix);
        // Waits until the merge button is clickable before clicking it.
        waitUntil(merge::isClickable);
        click(merge);
        Jzvd result = mixer.findViewById(R.id.vv);
        // The player becomes visible once the export has finished; its data source URL is the
        // exported file's path.
        waitUntil(() -> result.getVisibility() == View.VISIBLE);
        File exported = new File(result.jzDataSource.getCurrentUrl().toString());
        assertTrue(exported.length() > 0);
        // what the phone's decoder would read from the file
        String path = exported.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // A frame request at 1,000,000 µs (one second) on this path returns a 72x128 bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));

        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        RecyclerView rv = works.findViewById(R.id.rv_works);
        // My works must list exactly one work, the one just exported.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        // Opening the work leads back to MixerActivity; the test waits until its player points at
        // the same exported path.
        Jzvd replay = next(works, MixerActivity.class).findViewById(R.id.vv);
        waitUntil(() -> replay.jzDataSource != null && path.equals(replay.jzDataSource.getCurrentUrl().toString()));
    }
}
