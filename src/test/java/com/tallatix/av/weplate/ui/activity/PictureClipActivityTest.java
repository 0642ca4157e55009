/*
 * Tests the clip screen reached the way a user reaches it. Before each test, three pictures are
 * stored and a two-module template is set as AppConfig's current template. The selector's picks of
 * the first two pictures then open PictureClipActivity. The tests replace a slot's picture, check
 * that "done" crops each picture to its module's size and opens the mixer, check that a drag only
 * counts an edit, and check that a template with too few pictures is rejected. AppConfig's static
 * fields carry state between the screens and the assertions.
 */
package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.PicSelectorActivityTest.mediaStoreHolds;
import static com.tallatix.av.weplate.ui.activity.PicSelectorActivityTest.openSelector;
import static com.tallatix.av.weplate.ui.activity.PicSelectorActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.TemplateFixture;
import com.tallatix.av.weplate.bean.ImageModule;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.model.WorkProject;
import com.tallatix.av.weplate.view.corp.one.CropImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureClipActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This is rebuilt before every test from the selector's started intent.
     */
    private PictureClipActivity clip;
    /**
     * These are three Uris. The first two are picked in setup, and the third (90×20) is kept for
     * replacing a slot.
     */
    private List<Uri> pictures;

    /** A two-picture template; the selector's two picks open the clip screen. */
    @Before
    public void pickTwoPictures() throws Exception {
        pictures = mediaStoreHolds(40, 30, 30, 60, 90, 20);
        TemplateBean template = new TemplateBean();
        // The template needs two pictures and has two modules, one per picture in order: 720×1280,
        // then 1080×1080.
        template.needPicture = 2;
        template.moduleList = new ArrayList<>();
        template.moduleList.add(module(720, 1280));
        template.moduleList.add(module(1080, 1080));
        // The screens read the template from this static field, so it is set before the selector
        // starts.
        AppConfig.currentTemplate = template;
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();

        PicSelectorActivity.start(detail, 2, false);
        PicSelectorActivity selector = openSelector(shadowOf(detail).getNextStartedActivity());
        tap(selector, pictures.get(0));
        tap(selector, pictures.get(1));
        // This is the selector's confirm button. It starts the clip screen with the two picked
        // Uris.
        selector.findViewById(R.id.btn).performClick();
        clip = Robolectric.buildActivity(PictureClipActivity.class, shadowOf(selector).getNextStartedActivity()).setup().get();
        // The main looper is advanced 1.1 s so that work the clip screen posts with a delay has
        // run before any test looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void aReplacedPictureShowsInItsSlot() throws Exception {
        CropImageView slot = clip.findViewById(R.id.civ1);
        slot.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(clip).getNextStartedActivityForResult();
        PicSelectorActivity selector = openSelector(ask.intent);
        tap(selector, pictures.get(2));
        // The selector's own result code and intent are fed back, as the framework would deliver
        // them after it finished.
        shadowOf(clip).receiveResult(ask.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        Drawable shown = slot.getDrawable();
        // The slot shows the 90×20 picture at its original size, which proves it was swapped in.
        assertEquals(90, shown.getIntrinsicWidth());
        assertEquals(20, shown.getIntrinsicHeight());
    }

    @Test
    public void doneGivesTheProjectCropsInTheModulesSizesAndOpensTheMixer() throws Exception {
        WorkProject project = TemplateFixture.loadCurrentProject(tmp.newFolder());

        clip.findViewById(R.id.btn).performClick();

        // The first source is 40×30 and the second 30×60. Each crop is still scaled to its
        // module's size, which is what these checks prove.
        Bitmap first = project.getLayers().get("11").getBitmap();
        Bitmap second = project.getLayers().get("12").getBitmap();
        assertEquals(720, first.getWidth());
        assertEquals(1280, first.getHeight());
        assertEquals(1080, second.getWidth());
        assertEquals(1080, second.getHeight());
        assertEquals(MixerActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draggingAPictureCountsAnEditAndAsksForNoOther() {
        CropImageView slot = clip.findViewById(R.id.civ1);
        long t = SystemClock.uptimeMillis();
        // The drag goes from (10, 10) to (60, 40), 50 px right and 30 px down, spread over 100 ms.
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 40, 0));

        // The count must be exactly 1, which relies on the static counter being 0 when the test
        // starts.
        assertEquals(1, AppConfig.clipEditCount);
        // A drag is not a click, so it must not open the selector.
        assertNull(shadowOf(clip).getNextStartedActivity());
    }

    @Test
    public void aTemplateWithMoreModulesThanPicturesClosesTheLoadingAndSaysSo() {
        // A third module is added to the shared template. The same two-picture intent then opens a
        // clip screen that is one picture short.
        AppConfig.currentTemplate.moduleList.add(module(720, 720));

        PictureClipActivity shortOfPictures = Robolectric.buildActivity(PictureClipActivity.class, clip.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // No fragments are left, which shows the loading dialog was dismissed.
        assertTrue(shortOfPictures.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(clip.getString(R.string.invalid_template), ShadowToast.getTextOfLatestToast());
    }

    private static ImageModule module(int width, int height) {
        ImageModule module = new ImageModule();
        module.width = width;
        module.height = height;
        return module;
    }
}
