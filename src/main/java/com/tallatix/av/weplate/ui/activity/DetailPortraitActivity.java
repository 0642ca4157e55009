/*
 * Shows a vertically paged list of templates, where each page plays a looping preview video over a
 * cover image and lets the user start using that template. Pages of data come from the presenter
 * into the shared templates list that backs the adapter. The pager listener plays the video of the
 * page that becomes current and asks for the next page when three items remain. Tapping play
 * stores the template in AppConfig.currentTemplate, which the download methods then read, and
 * routes by level to a direct download, an ad-or-subscribe dialog, or billing. A rewarded ad sets
 * rewardEarned, and onResume turns that flag into the download, which ends by opening the picture
 * selector.
 */
package com.tallatix.av.weplate.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DisplayUtils;
import app.util.Logger;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.constants.EventNames;
import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.manager.ProcessCallback;
import com.tallatix.av.weplate.model.TemplateMeta;
import com.tallatix.av.weplate.util.DownloadTask;
import com.tallatix.av.weplate.ui.fragment.dialog.ApplyRightDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.ProgressLoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.UpdateAppDialog;
import com.tallatix.av.weplate.ui.mvp.contact.DetailPortraitContact;
import com.tallatix.av.weplate.ui.mvp.presenter.DetailPortraitPresenter;
import com.tallatix.av.weplate.utils.ads.AdUnitIds;
import com.tallatix.av.weplate.utils.ads.RewardedAdManager;
import com.tallatix.av.weplate.utils.ads.limit.RewardAdLimit;
import com.tallatix.av.weplate.utils.gif.FrameSequenceDrawable;
import com.tallatix.av.weplate.util2.VideoCacheManager;
import com.tallatix.av.weplate.view.LineLoadingView;
import com.tallatix.av.weplate.view.jzvd.JzvdStdDetailPortrait;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.brimerex.video.editor.mvmaker.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.y.baselibs.adapter.recyclerview.RecyclerCommonAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerViewHolder;
import com.y.baselibs.adapter.recyclerview.viewpager.OnViewPagerListener;
import com.y.baselibs.adapter.recyclerview.viewpager.ViewPagerLayoutManager;
import com.y.baselibs.mvp.BaseMvpActivity;
import com.y.baselibs.mvp.inject.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are injected by the generated binding and the presenter by annotation. The adapter and
 * layout manager are built in attachPresenters, and initView and initData use both without null
 * checks, so they rely on attachPresenters having run first.
 */
public class DetailPortraitActivity extends BaseMvpActivity implements DetailPortraitContact.IView {
    @BindView(R.id.btn_back)
    protected LinearLayout btnBack;
    @BindView(R.id.srl)
    protected SmartRefreshLayout srl;
    @BindView(R.id.rv)
    protected RecyclerView rv;

    @InjectPresenter
    protected DetailPortraitPresenter presenter;

    /**
     * Vertical pager layout whose listener, set in initData, drives playback and loading more
     * pages.
     */
    private ViewPagerLayoutManager layoutManager;
    private RecyclerCommonAdapter<TemplateBean> adapter;

    /**
     * Task of the download the user sees. It is cancelled from the progress dialog and in
     * onDestroy.
     */
    private DownloadTask downloadTask;
    /**
     * Background download started while a rewarded ad is open. It is set back to null when it
     * finishes or fails, so cancelPreviewDownload only reaches a task that is still running.
     */
    private DownloadTask previewTask;
    /**
     * Index of the page on screen. It starts at 0, and onPageSelected ignores a selection equal to
     * it.
     */
    private int currentPosition = 0;
    /**
     * Id sent with every page request. It comes from the "resId" extra, or from the passed
     * template when there is one.
     */
    private long templateResId = 0L;
    /**
     * Next page number to request. It is incremented only when a non-empty page arrives, so after
     * an empty reply the next request asks for the same page again.
     */
    private int page = 1;
    /**
     * The same list object is handed to the adapter, so appending here and notifying the adapter
     * keeps both in step.
     */
    private List<TemplateBean> templates = new ArrayList<>();
    /**
     * Set when the ad reports a reward and consumed in onResume, which then starts the real
     * download.
     */
    private boolean rewardEarned = false;
    private Trace downloadTrace;
    private Trace previewTrace;

    /**
     * Loads the current template in the background, with no dialog and no next screen, and records
     * a performance trace. It is started when a rewarded ad opens. It returns without doing
     * anything when there is no current template or the template yields no metadata.
     */
    private void startPreviewDownload() {
        TemplateBean templateBean = AppConfig.currentTemplate;
        if (templateBean == null) {
            return;
        }
        TemplateMeta meta = templateBean.convertMetaData();
        if (meta == null){
            return;
        }
        // Cleared first so that an error arriving before onStart cannot stop a trace left over
        // from an earlier run.
        previewTrace = null;

        //download template
        previewTask = MediaManagerImpl.getInstance().loadTemplate(meta, new ProcessCallback() {
            @Override
            public void onStart() {
                previewTrace = FirebasePerformance.getInstance().newTrace(EventNames.resourceDownload);
                previewTrace.start();
                previewTrace.putAttribute(EventNames.templateName, meta.getTemplateId());
                // The "local" attribute records whether the template was already ready on the
                // device when loading began.
                if (MediaManagerImpl.getInstance().isTemplateReady(meta))
                    previewTrace.putAttribute(EventNames.local, "true");
                else
                    previewTrace.putAttribute(EventNames.local, "false");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Task and trace state are changed on the main thread, as in the other callbacks.
                runOnUiThread(() -> {
                    previewTask = null;
                    EventTracker.track("Edit", "TemplateDownloadFailed", AppConfig.currentTemplate != null ? AppConfig.currentTemplate.resId + "" : "");
                    if (previewTrace != null) {
                        previewTrace.putAttribute(EventNames.status, EventNames.fail);
                        previewTrace.putAttribute(EventNames.exception, e != null ? e.getMessage() : "null");
                        previewTrace.stop();
                    }
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onFinish(boolean isDownload) {
                runOnUiThread(() -> {
                    previewTask = null;
                    // Success is tracked only when isDownload is true. The trace is marked
                    // successful in either case.
                    if (isDownload) {
                        EventTracker.track("Edit", "TemplateDownloadSuccess", AppConfig.currentTemplate != null ? AppConfig.currentTemplate.resId + "" : "");
                    }
                    if (previewTrace != null) {
                        previewTrace.putAttribute(EventNames.status, EventNames.success);
                        previewTrace.stop();
                    }
                });
            }
        });
    }

    private void cancelPreviewDownload() {
        if (previewTask != null) {
            previewTask.cancel();
        }
    }

    /**
     * Loads the current template behind a progress dialog. On success it opens PicSelectorActivity
     * with the template's picture count. On failure it shows a toast and closes the dialog.
     * Cancelling the dialog cancels downloadTask. It does nothing when there is no current
     * template or no metadata.
     */
    private void downloadTemplate() {
        TemplateBean templateBean = AppConfig.currentTemplate;
        if (templateBean == null) {
            return;
        }
        TemplateMeta meta = templateBean.convertMetaData();
        if (meta == null){
            return;
        }
        // Reset so that a failure before onStart does not touch a trace from a previous download.
        downloadTrace = null;

        // The dialog's cancel action reaches the task through the field, because the field is only
        // assigned after loadTemplate returns.
        ProgressLoadingDialog dialog = new ProgressLoadingDialog(() -> {
            if (downloadTask != null)
                downloadTask.cancel();
        }, getResources().getString(R.string.loading));
        //download template
        downloadTask = MediaManagerImpl.getInstance().loadTemplate(meta, new ProcessCallback() {
            @Override
            public void onStart() {
                if (dialog != null) {
                    // The dialog appears only once loading actually starts.
                    dialog.showSafely(getFragmentActivity(), "");
                }
                downloadTrace = FirebasePerformance.getInstance().newTrace(EventNames.resourceDownload);
                downloadTrace.start();
                downloadTrace.putAttribute(EventNames.templateName, meta.getTemplateId());
                if (MediaManagerImpl.getInstance().isTemplateReady(meta))
                    downloadTrace.putAttribute(EventNames.local, "true");
                else
                    downloadTrace.putAttribute(EventNames.local, "false");
            }

            @Override
            public void onProgress(int progress) {
                // Progress updates are posted to the main thread before they reach the dialog.
                runOnUiThread(() -> {
                    if (dialog != null) {
                        dialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    EventTracker.track("Edit", "TemplateDownloadFailed", AppConfig.currentTemplate != null ? AppConfig.currentTemplate.resId + "" : "");
                    AppUtils.showLongToast(R.string.download_failed);
                    // isAdded keeps an unshown dialog from being dismissed, as when an error
                    // arrives before onStart has shown it.
                    if (dialog != null && dialog.isAdded()) {
                        dialog.dismissSafely(getFragmentActivity());
                    }
                    if (downloadTrace != null) {
                        downloadTrace.putAttribute(EventNames.status, EventNames.fail);
                        downloadTrace.putAttribute(EventNames.exception, e != null ? e.getMessage() : "null");
                        downloadTrace.stop();
                    }
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onFinish(boolean isDownload) {
                runOnUiThread(() -> {
                    if (isDownload) {
                        EventTracker.track("Edit", "TemplateDownloadSuccess", AppConfig.currentTemplate != null ? AppConfig.currentTemplate.resId + "" : "");
                    }
                    if (dialog != null && dialog.isAdded()) {
                        dialog.dismissSafely(getFragmentActivity());
                    }
                    if (downloadTrace != null) {
                        downloadTrace.putAttribute(EventNames.status, EventNames.success);
                        downloadTrace.stop();
                    }
                    // Runs after the dialog and trace are closed, passing needPicture so the next
                    // screen knows how many pictures to ask for.
                    PicSelectorActivity.start(getActivity(), templateBean.needPicture, true);
                });
            }
        });
    }

    /**
     * Stores the tapped template as AppConfig.currentTemplate, which downloadTemplate and
     * startPreviewDownload read later. If egVersion is above 1, an update dialog is shown and
     * nothing else happens. Otherwise a member, or a template of level 0, downloads at once; level
     * 1 offers an ad or a subscription; level 2 opens billing; any other level does nothing. For
     * example, a non-member tapping a level-1 template sees ApplyRightDialog, and its left button
     * leads to showRewardedAd.
     */
    private void handlePlayClick(TemplateBean templateBean) {
        AppConfig.currentTemplate = templateBean;
        EventTracker.track("Edit", "PlayClick", templateBean != null ? AppConfig.currentTemplate.resId + "" : "");
        if (AppConfig.currentTemplate.egVersion > 1) {
            // need update app
            UpdateAppDialog dialog = new UpdateAppDialog(true,
                    "",
                    getResources().getString(R.string.tip_need_update_2),
                    getResources().getString(R.string.text_button_left),
                    getResources().getString(R.string.text_button_right),
                    R.drawable.icon_update_app);
            dialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());
        } else {
            int pay = AppConfig.currentTemplate.getLevel();
            if (BillingManager.isMember() || pay == 0) {
                downloadTemplate();
            } else {
                // level 1: unlock by ad or subscription, level 2: subscription only
                if (pay == 1) {
                    ApplyRightDialog dialog = new ApplyRightDialog(new ApplyRightDialog.ApplyRightListener() {
                        @Override
                        public void onLeftClick() {
                            EventTracker.track("Edit", "FreeClick", AppConfig.currentTemplate != null ? AppConfig.currentTemplate.resId + "" : "");
                            // start get ad
                            showRewardedAd();
                        }

                        @Override
                        public void onRightClick() {
                            EventTracker.track("Edit", "SubClick", AppConfig.currentTemplate != null ? AppConfig.currentTemplate.resId + "" : "");
                            BillingActivity.startBillingActivityForResult(getActivity());
                        }
                    });
                    dialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());
                } else if (pay == 2) {
                    BillingActivity.startBillingActivityForResult(getActivity());
                }
            }
        }
    }

    /**
     * Fills one page: the author avatar cropped to a circle, the title, the picture count, the
     * video length, the level badge, the cover and the preview player. The cover and loading bar
     * are made visible on every bind because playCurrentVideo hides them once playback starts, and
     * recycled views would otherwise stay hidden.
     */
    private void bindItem(RecyclerViewHolder holder, TemplateBean templateBean) {
        // author
        Glide.with(getActivity()).load(templateBean.author).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.iv_author));
        // title
        holder.setText(R.id.tv_title, templateBean.name);
        // pic count
        holder.setText(R.id.tv_pic_count, templateBean.needPicture + "");
        // video length
        holder.setText(R.id.tv_video_length,
                String.format(getString(R.string.video_length),
                        templateBean.getVideoLength()));
        // fit statusbar
        LinearLayout layoutType = holder.getView(R.id.layout_type);
        // A top margin equal to the status bar height keeps this row below the status bar while
        // the screen is full-screen.
        ViewGroup.MarginLayoutParams layoutTypeParams = (ViewGroup.MarginLayoutParams) layoutType.getLayoutParams();
        int statusbarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        layoutTypeParams.setMargins(0, statusbarHeight, 0, 0);
        layoutType.setLayoutParams(layoutTypeParams);
        // type
        if (templateBean.getLevel() == 1 && !BillingManager.isMember()) {
            holder.setImageResource(R.id.iv_type, R.drawable.icon_level_ad);
        } else if (templateBean.getLevel() == 2) {
            holder.setImageResource(R.id.iv_type, R.drawable.icon_level_vip);
        } else {
            holder.setImageResource(R.id.iv_type, 0);
        }
        // cover
        ImageView ivCover = holder.getView(R.id.iv_cover);
        ivCover.setVisibility(View.VISIBLE);
        // GIF covers are decoded as FrameSequenceDrawable, skip the memory cache and keep only the
        // source data on disk. Other covers use Glide's defaults.
        if (templateBean.hasGifCover()) {
            Glide.with(getActivity()).as(FrameSequenceDrawable.class).load(templateBean.previewImage).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(ivCover);
        } else {
            Glide.with(getContext()).load(templateBean.previewImage)
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(ivCover);
        }
        // loading
        LineLoadingView lineLoadingView = holder.getView(R.id.loading_view);
        lineLoadingView.setVisibility(View.VISIBLE);

        JzvdStdDetailPortrait jzvdStdDetailPortrait = holder.getView(R.id.vv);
        // The preview URL goes through the video cache proxy so the stream can be served from
        // cache. Looping keeps the preview repeating while the page stays on screen.
        JZDataSource jzDataSource = new JZDataSource(VideoCacheManager.getInstance(App.getInstance()).getProxyUrl(templateBean.previewVideo), templateBean.name);
        jzDataSource.looping = true;
        jzvdStdDetailPortrait.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);

        // Each bind replaces the click listener, so a recycled holder always acts on its current
        // template.
        holder.setOnClickListener(R.id.btn_play, (v) -> {
            handlePlayClick(templateBean);
        });
    }

    /**
     * Opens the screen with only a resource id. initView then starts from an empty list, which the
     * first page fills.
     */
    public static void start(Activity activity, long resId) {
        Intent intent = new Intent(activity, DetailPortraitActivity.class);
        intent.putExtra("resId", resId);
        activity.startActivity(intent);
    }

    /**
     * Passes the template as a Parcelable, so its page can show before the first fetch returns.
     */
    public static void startWithTemplate(Activity activity, TemplateBean templateBean) {
        Intent intent = new Intent(activity, DetailPortraitActivity.class);
        intent.putExtra("Template", templateBean);
        activity.startActivity(intent);
    }

    /**
     * Treats the first attached child of the RecyclerView as the page on screen and starts its
     * player. It does nothing if no child or no player view exists. When the player calls its
     * listener, the cover and loading bar are hidden and the next item's cover is preloaded to
     * disk. For example, with 5 items and currentPosition 4, prePos is 5, which is out of range,
     * so nothing is preloaded.
     */
    private void playCurrentVideo() {
        if (rv != null && rv.getChildAt(0) != null) {
            JzvdStdDetailPortrait jzvdStdDetailPortrait = rv.getChildAt(0).findViewById(R.id.vv);
            if (jzvdStdDetailPortrait != null) {
                ImageView ivCover = rv.getChildAt(0).findViewById(R.id.iv_cover);
                LineLoadingView lineLoadingView = rv.getChildAt(0).findViewById(R.id.loading_view);

                jzvdStdDetailPortrait.setListener(() -> {
                    ivCover.setVisibility(View.GONE);
                    lineLoadingView.setVisibility(View.GONE);
                    int prePos = currentPosition + 1;
                    if (prePos < adapter.getItemCount()) {
                        VideoCacheManager.getInstance(App.getInstance()).isCached(adapter.getData().get(prePos).previewVideo);
                        Glide.with(getActivity())
                                .load(adapter.getData().get(prePos).previewImage)
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                    }
                });
                jzvdStdDetailPortrait.startVideoAfterPreloading();
            }
        }
    }

    /**
     * Calls AdUnitIds.rotateRewardedId, then loads an ad for the unit id AdUnitIds returns.
     * Success and failure are only logged.
     */
    public void loadRewardedAd() {
        AdUnitIds.rotateRewardedId();
        RewardedAdManager.loadRewardedAd(getActivity(), AdUnitIds.getRewardedAdUnit(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger.logDebug("onRewardedAdFailedToLoad : " + loadAdError.toString());
            }

            @Override
            public void onRewardedAdLoaded() {
                Logger.logDebug("onRewardedAdLoaded");
            }
        });
    }

    /**
     * Tries to show a rewarded ad unless RewardAdLimit reports its limit is reached. If nothing
     * was shown, because the limit was reached or showRewardedAd returned false, it reloads an ad,
     * shows a toast and downloads the template at once, so the user still gets it. While the ad is
     * open a preview download runs, and it is cancelled if still running when the ad closes. The
     * real download waits for onResume through rewardEarned.
     */
    public void showRewardedAd() {
        boolean result = false;
        if (!RewardAdLimit.getInstance().isLimitReached()) {
            result = RewardedAdManager.showRewardedAd(getActivity(), AdUnitIds.getRewardedAdUnit(), new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    Logger.logDebug("onRewardedAdClosed");
                    loadRewardedAd();
                    cancelPreviewDownload();
                }

                @Override
                public void onRewardedAdFailedToShow(@NonNull AdError ad) {
                    Logger.logDebug("onRewardedAdFailedToShow");
                }

                @Override
                public void onRewardedAdOpened() {
                    Logger.logDebug("onRewardedAdOpened");
                    startPreviewDownload();
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Logger.logDebug("onUserEarnedReward");
                    rewardEarned = true;
                    // Each earned reward counts toward the limit checked above.
                    RewardAdLimit.getInstance().increment();
                }
            });
        }
        if (!result) {
            loadRewardedAd();
            AppUtils.showShortToast(getString(R.string.tip_no_ad));
            downloadTemplate();
        }
    }

    /**
     * Besides giving the layout, this switches to full-screen and tracks the display event,
     * because it runs once as the screen is built.
     */
    @Override
    protected int getLayoutId() {
        setFullScreen();
        EventTracker.track("ViewDisplay", "DetailDisplay", "");
        return R.layout.activity_detail_portrait;
    }

    /**
     * A passed template overrides the "resId" extra and becomes item 0 at once. The presenter is
     * then asked for the current page, 1, for that id.
     */
    @Override
    protected void initView() {
        templateResId = getIntent().getLongExtra("resId", 0L);
        TemplateBean templateBean = getIntent().getParcelableExtra("Template");
        if (templateBean != null) {
            templates.add(templateBean);
            templateResId = templateBean.resId;
            adapter.setData(templates);
            adapter.notifyDataSetChanged();
        }
        presenter.handlerTemplates(templateResId, page);
    }

    /**
     * Appends a fetched page and advances the page counter. When page 1 arrives and the list
     * already holds exactly one item (the template from the intent), the page's first element is
     * removed before appending. For example, a list of 1 plus a page of 10 inserts 9 items at
     * positions 1 to 9 and sets page to 2. A null or empty page only stops the refresh and
     * load-more indicators.
     */
    @Override
    public void feedTemplates(List<TemplateBean> data) {
        srl.finishRefresh();
        srl.finishLoadMore();
        if (null != data && data.size() != 0) {
            int currentSize = templates.size();
            if (page == 1 && currentSize == 1)
                data.remove(0);
            page++;
            int addSize = data.size();
            templates.addAll(data);
            adapter.setData(templates);
            // A full refresh is used only when the list was empty. Otherwise a range insert leaves
            // the page on screen and its player undisturbed.
            if (currentSize == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(currentSize, addSize);
            }
        }
    }

    /**
     * Wires loading more pages to both the bottom swipe and the pager position, and ties playback
     * to page changes.
     */
    @Override
    protected void initData() {
        srl.setOnLoadMoreListener(refreshLayout -> {
            presenter.handlerTemplates(templateResId, page);
        });

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (currentPosition == position) {
                    return;
                }
                currentPosition = position;
                // Prefetches when exactly three items remain. For example, with 10 items,
                // selecting position 7 gives 10 - 7 = 3 and requests the next page.
                if (adapter != null && adapter.getItemCount() - currentPosition == 3) {
                    presenter.handlerTemplates(templateResId, page);
                }
                playCurrentVideo();
            }

            @Override
            public void onPageRelease(boolean isBottom, int position) {
                // Videos are released only when the page leaving is the current one, so releasing
                // a neighbouring page does not stop the one on screen.
                if (currentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            // Starts the first video once the pager has laid out its first page.
            @Override
            public void onInitComplete() {
                playCurrentVideo();
            }
        });
    }

    /**
     * Builds the views that initView and initData need: the status bar margin for the back button,
     * load-more without pull-to-refresh, the pager and the adapter.
     */
    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        super.attachPresenters(savedInstanceState);

        // fit statusbar
        ViewGroup.MarginLayoutParams btnBackParams = (ViewGroup.MarginLayoutParams) btnBack.getLayoutParams();
        int statusbarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        btnBackParams.setMargins(0, statusbarHeight, 0, 0);
        btnBack.setLayoutParams(btnBackParams);

        srl.setEnableRefresh(false);
        layoutManager = new ViewPagerLayoutManager(this, ViewPagerLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        // tall screens use the long item layout
        int layout = R.layout.item_detail_portrait;
        // Usable height divided by width chooses the layout. For example, a 2340 px screen with a
        // 126 px navigation bar and a 1080 px width gives 2214 / 1080 ≈ 2.05, which is at least
        // 1.915, so the long item layout is used.
        float screenRatio = (float) (DisplayUtils.getRealScreenHeight(getActivity()) - DisplayUtils.getNavigationBarHeight(getActivity())) / (float) DisplayUtils.getScreenWidth(getActivity());
        if (screenRatio >= 1.915)
            layout = R.layout.item_detail_portrait_long;
        adapter = new RecyclerCommonAdapter<TemplateBean>(getActivity(), layout, new ArrayList<>()) {
            @Override
            protected void convert(RecyclerViewHolder holder, TemplateBean templateBean, int position) {
                bindItem(holder, templateBean);
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        AppUtils.showDialog((AppCompatActivity) getActivity());
    }

    /**
     * A result with request code 1 and RESULT_OK starts the download. Any other result leaves the
     * screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                downloadTemplate();
            }
        }
    }

    @OnClick({
            R.id.btn_back
    })
    protected void onBtnBackClick() {
        finish();
    }

    /**
     * When the player consumes the back press, the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Cancels both downloads and releases every player, so no callback or video outlives the
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        cancelPreviewDownload();
        Jzvd.releaseAllVideos();
    }

    /**
     * Players are released on pause, and onResume restarts the current page's video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Restores full-screen, turns an earned reward into the download (clearing the flag so this
     * runs once), then resumes the current page's video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFullScreen();
        if (rewardEarned) {
            rewardEarned = false;
            downloadTemplate();
        }
        playCurrentVideo();
    }

    /**
     * The loading dialog appears only when the list is empty, so a template passed in the intent
     * shows at once without it.
     */
    @Override
    public void showLoading() {
        if (templates.size() == 0) {
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.showSafely(getFragmentActivity(), "");
        }
    }
}
