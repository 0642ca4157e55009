/*
 * Opens DetailPortraitActivity with a resId extra and waits, through HomeActivityTest.waitUntil,
 * until the RecyclerView has bound its first page, because the templates arrive after setup. play
 * clicks the first page's play button, and what follows depends on the template. resId 1001 gives
 * a level-0 template that goes straight to PicSelectorActivity. 1002 gives one that first shows
 * ApplyRightDialog: its right button opens BillingActivity and its left button leads on to the
 * selector. offer plays the template and waits for the dialog's view; the tests read started
 * intents from the activity's shadow.
 */
package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.ui.fragment.dialog.ApplyRightDialog;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

/**
 * The detail pages: a free template is fetched from the server and the picture selector opens; a
 * level-1 template offers the ad or the subscription first; paging plays the next preview.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPortraitActivityTest {

    /**
     * Returns the controller rather than the activity, so a test can drive lifecycle steps such as
     * pause and resume later.
     */
    private static ActivityController<DetailPortraitActivity> open(long resId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPortraitActivity.class).putExtra("resId", resId);
        ActivityController<DetailPortraitActivity> controller = Robolectric.buildActivity(DetailPortraitActivity.class, intent).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        // A view holder for page 0 means the data has arrived and been laid out.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return controller;
    }

    private static DetailPortraitActivity detail(long resId) throws InterruptedException {
        return open(resId).get();
    }

    private static void play(DetailPortraitActivity detail) {
        RecyclerView rv = detail.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_play).performClick();
    }

    @Test
    public void freeTemplateLoadsThenOpensThePictureSelector() throws Exception {
        DetailPortraitActivity detail = detail(1001L);
        List<?> items = ((MultiItemTypeAdapter<?>) ((RecyclerView) detail.findViewById(R.id.rv)).getAdapter()).getData();
        TemplateBean first = (TemplateBean) items.get(0);
        assertEquals(0, first.getLevel());

        play(detail);
        // The selector starts some time after the click, so the test waits with peek before
        // consuming the intent with get.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent selector = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The selector's maxCount extra must equal the template's needPicture.
        assertEquals(first.needPicture, selector.getIntExtra("maxCount", -1));
    }

    @Test
    public void swipingToTheNextPagePlaysItsPreview() throws Exception {
        DetailPortraitActivity detail = detail(1002L);
        RecyclerView rv = detail.findViewById(R.id.rv);
        // A second page must exist before the list can scroll to it.
        waitUntil(() -> rv.getAdapter().getItemCount() > 1);
        rv.smoothScrollToPosition(1);
        // The swipe has succeeded once page 1's video view has become Jzvd's current player.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(1) != null
                && Jzvd.CURRENT_JZVD == rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vv));
    }

    @Test
    public void aLaterPageIsInsertedAfterTheFirst() throws Exception {
        DetailPortraitActivity detail = detail(1002L);
        MultiItemTypeAdapter<TemplateBean> adapter = (MultiItemTypeAdapter<TemplateBean>) ((RecyclerView) detail.findViewById(R.id.rv)).getAdapter();
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        // Feeding a copy of the current n pages must grow the adapter to 2n through insert
        // notifications totalling n; for example, 3 pages become 6 with 3 inserted. A full
        // notifyDataSetChanged would leave the count at 0.
        detail.feedTemplates(new ArrayList<>(adapter.getData()));
        assertEquals(adapter.getItemCount() / 2, inserted[0]);
    }

    private static View offer(DetailPortraitActivity detail) throws InterruptedException {
        play(detail);
        // The dialog counts only once its view exists, because the buttons are looked up on that
        // view.
        waitUntil(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ApplyRightDialog && f.getView() != null));
        return detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ApplyRightDialog).findFirst().get().getView();
    }

    @Test
    public void levelOneTemplateOffersSubscriptionOrTheAd() throws Exception {
        ActivityController<DetailPortraitActivity> controller = open(1002L);
        DetailPortraitActivity detail = controller.get();
        offer(detail).findViewById(R.id.btn_right).performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // a shown ad covers the screen and earns the reward, and the template loads on return;
        // without an ad it loads at once
        offer(detail).findViewById(R.id.btn_left).performClick();
        // Runs the work the click posted; pause and resume then act as leaving for the ad and
        // coming back, which is when the template loads if an ad was shown.
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(PicSelectorActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
