/*
 * Robolectric tests drive the home activity against the local template server. Each screen test
 * first refreshes ConfigRepository, waits until it holds the server's two categories, and only
 * then builds the activity, so the pager's pages and the tab and navigation rows are built from
 * loaded data. The shared helpers advance the main looper while sleeping, which lets background
 * loads and delayed posts finish, and they re-arm ButterKnife's click flag so repeated clicks
 * register. Page lists are reached through the pager adapter's fragments. The last test decodes a
 * cover GIF on its own to check the size it reports to Glide's memory cache.
 */
package com.tallatix.av.weplate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brimerex.video.editor.mvmaker.R;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.ui.fragment.TemplatesFragment;
import com.tallatix.av.weplate.ui.mvp.contact.HomeContact;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.tallatix.av.weplate.utils.gif.FrameSequenceDrawable;
import com.tallatix.av.weplate.utils.gif.GifResourceDecoder;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The home screen against the local template server: the category pages list the server's
 * templates, and the tabs, navigation row and buttons lead where they should.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Polls at most 500 rounds, about 10 s of both real time and looper time. The real sleep gives
     * worker threads time to deliver, and the looper idle then runs what they posted. The
     * condition is checked before each round, so a condition that is already true returns without
     * idling.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // the main looper's clock moves with the wait, so delayed work runs too
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The loop can end on its round count alone, so the condition is checked once more here
        // and the test fails with "timed out" if it still doesn't hold.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A click on a ButterKnife-bound view. ButterKnife takes one click per frame, through a static
     * flag its next frame sets again; a test's end drops that frame, so the flag is set here.
     */
    public static void click(View view) throws Exception {
        // The field is static, which is why setBoolean takes null as its target. It is looked up
        // by name because the class is internal to ButterKnife.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    /**
     * The refresh must complete before the activity is built, so the home screen finds both
     * categories already cached when it is created.
     */
    private static HomeActivity startHomeWithServerCategories() throws InterruptedException {
        ConfigRepository.refreshTemplateCategories();
        waitUntil(() -> ConfigRepository.getTemplateCategories().size() == 2);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * This works only on a page the pager has already instantiated, because it relies on getItem
     * returning the fragment that holds a view. On a page that is not yet built, getView() would
     * be null and the lookup would throw.
     */
    private static RecyclerView list(HomeActivity home, int page) {
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rv_template);
    }

    @Test
    public void bothKindsOfPageListTheServersTemplatesAndOpenTheDetail() throws Exception {
        HomeActivity home = startHomeWithServerCategories();
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        // 801 is a showType 1 page (SingleTemplatesFragment), 802 a TemplatesFragment
        RecyclerView single = list(home, 0);
        waitUntil(() -> single.getAdapter().getItemCount() == 2);
        // Page 1 is made current first, so that its fragment and list exist before list(home, 1)
        // reads them.
        pager.setCurrentItem(1);
        RecyclerView grid = list(home, 1);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        List<?> items = ((MultiItemTypeAdapter<?>) grid.getAdapter()).getData();
        TemplateBean second = (TemplateBean) items.get(1);
        // the GIF cover is decoded into an animated FrameSequenceDrawable
        int gif = ((TemplateBean) items.get(0)).hasGifCover() ? 0 : 1;
        // The wait holds until the cell is bound and Glide has finished decoding the GIF into the
        // cover ImageView, not just until the cell exists.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(gif) != null && ((ImageView) grid
                .findViewHolderForAdapterPosition(gif).itemView.findViewById(R.id.iv_cover)).getDrawable() instanceof FrameSequenceDrawable);

        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent captured here is the one the item click started. Its "Template" extra has to
        // carry the resId of the tapped (second) template.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailPortraitActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.resId, ((TemplateBean) detail.getParcelableExtra("Template")).resId);
    }

    @Test
    public void laterPagesAreInsertedAndDestroyedPagesLetGoOfTheirViews() throws Exception {
        ConfigRepository.refreshTemplateCategories();
        waitUntil(() -> ConfigRepository.getTemplateCategories().size() == 2);
        // The activity is built through a controller so the test can later take it through pause,
        // stop and destroy.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.vp_fragment);
        Fragment fragment = null;
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            RecyclerView list = list(controller.get(), page);
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            // A one-element array lets the anonymous observer add to a count that the enclosing
            // loop reads.
            int[] inserted = {0};
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    // Only a range-insert notification reaches this method. An adapter that
                    // refreshed with notifyDataSetChanged would leave the count at 0 and fail the
                    // assertion below.
                    inserted[0] += count;
                }
            });
            // After the loop this variable holds the page-1 fragment, the TemplatesFragment that
            // is checked once the activity is destroyed.
            fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
            // a second page of the same two templates, on a SingleTemplatesFragment, then a TemplatesFragment
            ((HomeContact.IView) fragment).onTemplateByType(new ArrayList<>(((MultiItemTypeAdapter<TemplateBean>) list.getAdapter()).getData()));
            // A count of 2 means the two delivered templates were added as an inserted range.
            assertEquals(2, inserted[0]);
        }

        controller.pause().stop().destroy();
        Field rv = TemplatesFragment.class.getDeclaredField("rvTemplate");
        rv.setAccessible(true);
        // The private rvTemplate field is read by reflection. It must be null after destroy, which
        // shows the fragment no longer holds its list view.
        assertNull(rv.get(fragment));
    }

    @Test
    public void tabsNavigationAndButtonsLeadWhereTheyShould() throws Exception {
        HomeActivity home = startHomeWithServerCategories();
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        RecyclerView tabs = home.findViewById(R.id.rv_template_category);
        waitUntil(() -> tabs.findViewHolderForAdapterPosition(1) != null);
        // Tapping the second tab has to move the pager to page 1.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, pager.getCurrentItem());

        RecyclerView nav = home.findViewById(R.id.rv_navigation_category);
        List<?> entries = ((MultiItemTypeAdapter<?>) nav.getAdapter()).getData();
        int tapped = 0;
        for (int i = 0; i < entries.size(); i++) {
            NavigationCategory entry = (NavigationCategory) entries.get(i);
            // Target 100 with description "801" is a link to category 801, which is page 0.
            // Because the tab tap above left the pager on page 1, landing on 0 proves the link
            // moved it.
            if (entry.getTarget() == 100 && entry.getTargetDesc().equals("801")) {
                int position = i;
                waitUntil(() -> nav.findViewHolderForAdapterPosition(position) != null);
                nav.findViewHolderForAdapterPosition(position).itemView.performClick();
                assertEquals(0, pager.getCurrentItem());
                tapped++;
            }
            if (entry.getTarget() == 103) {
                int position = i;
                waitUntil(() -> nav.findViewHolderForAdapterPosition(position) != null);
                nav.findViewHolderForAdapterPosition(position).itemView.performClick();
                // A target-103 entry has to start MyWorksActivity.
                assertEquals(MyWorksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                tapped++;
            }
        }
        // The two branches together must fire exactly twice. With an empty navigation list, or
        // with neither kind of entry present, the count stays at 0 and this fails.
        assertEquals(2, tapped);

        // These two views are bound through ButterKnife, so they go through click() instead of a
        // plain performClick().
        click(home.findViewById(R.id.iv_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.btn_billing));
        assertEquals(BillingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGifCoverWeighsItsFrameInGlidesMemoryCache() throws Exception {
        try (InputStream gif = new FileInputStream("stubs/server/data/templates/love_story/cover.gif")) {
            // The fixture path is relative to the test's working directory. The BitmapPoolAdapter
            // is a pool that keeps nothing, so every frame is freshly allocated.
            Resource<FrameSequenceDrawable> cover = new GifResourceDecoder(new BitmapPoolAdapter()).decode(gif, 0, 0, new Options());
            // Glide has to be told one ARGB_8888 frame's bytes, width × height × 4. For example, a
            // 100×50 cover weighs 20,000.
            assertEquals(cover.get().getIntrinsicWidth() * cover.get().getIntrinsicHeight() * 4, cover.getSize());
        }
    }
}
