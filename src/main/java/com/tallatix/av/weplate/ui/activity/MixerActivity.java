/*
 * Turns the current editing project into a finished video, or plays a video that has already been
 * made, and then lets the user save it to the gallery or share it. An integer state (0 preview, 1
 * generating, 2 result ready to save, 3 share) selects which views updateViewState shows: initView
 * picks the starting state from the launch extras, and initData acts on it. startMerge runs the
 * export on an IO thread and sends progress, failure and completion back to the main thread, where
 * they move the state forward and keep outputFile current. saveToGallery and the share handlers
 * read outputFile. The merging flag makes back and home ask for confirmation while an export is
 * running.
 */
package com.tallatix.av.weplate.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.AutoDisposeUtils;
import app.util.DisplayUtils;
import app.util.FileUtils;
import app.util.Logger;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.constants.EventNames;
import com.tallatix.av.weplate.engine.player.FdMediaPlayerController;
import com.tallatix.av.weplate.engine.player.WpPlayer;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.share.FacebookShareTarget;
import com.tallatix.av.weplate.share.InstagramShareTarget;
import com.tallatix.av.weplate.share.ShareIntentHelper;
import com.tallatix.av.weplate.share.SnapchatShareTarget;
import com.tallatix.av.weplate.share.TikTokShareTarget;
import com.tallatix.av.weplate.share.YoutubeShareTarget;
import com.tallatix.av.weplate.manager.AspectRatio;
import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.model.TemplateLayer;
import com.tallatix.av.weplate.model.WorkProject;
import com.tallatix.av.weplate.ui.fragment.dialog.ErrorDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.TwoButtonDialog;
import com.tallatix.av.weplate.utils.ads.AdBannerManager;
import com.tallatix.av.weplate.utils.ads.AdUnitIds;
import com.tallatix.av.weplate.view.DownloadProgressButton;
import com.tallatix.av.weplate.view.DownloadProgressImageView;
import com.tallatix.av.weplate.view.jzvd.JzvdStdShowWindow;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.mvp.BaseMvpActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

/**
 * Most handlers read resId from the shared AppConfig.currentTemplate only to label analytics
 * events, and each one checks it for null first. attachPresenters replaces a null template with an
 * empty TemplateBean.
 */
public class MixerActivity extends BaseMvpActivity {
    @BindView(R.id.playerContainer)
    protected FrameLayout playerContainer;
    @BindView(R.id.templatePreview)
    protected WpPlayer templatePreview;
    @BindView(R.id.iv_cover)
    protected DownloadProgressImageView ivCover;
    @BindView(R.id.btn_save)
    protected Button btnSave;
    @BindView(R.id.dpb_mix)
    protected DownloadProgressButton dpBtnMix;
    @BindView(R.id.vv)
    protected JzvdStdShowWindow resultPlayer;
    @BindView(R.id.ll_save)
    protected LinearLayout llSave;
    @BindView(R.id.ll_mix)
    protected LinearLayout llMix;
    @BindView(R.id.ll_share)
    protected LinearLayout llShare;
    @BindView(R.id.view_ad)
    protected RelativeLayout viewAd;
    @BindView(R.id.btn_save_without_watermark)
    protected LinearLayout btnSaveWithoutWatermark;

    /**
     * Subscription to the export started by startMerge; onDestroy disposes it so that export
     * callbacks stop touching views after the activity is gone.
     */
    private Disposable disposable;
    /**
     * Project taken from MediaManagerImpl when no video path was passed in; it stays null when the
     * activity opens on a ready-made video.
     */
    WorkProject mixJob;
    private String videoPath;

    /**
     * 0 shows the template preview, 1 the export progress, 2 the finished video with the save
     * panel, and 3 the share panel. Each change is followed by updateViewState.
     */
    private int state = 0;

    /**
     * True from the start of an export until its error or completion callback; back, home and
     * system back show a confirmation dialog while it is set.
     */
    private boolean merging;
    /**
     * Only used by updatePlayerSize when mixJob is null, which happens when the activity was
     * launched with a ready video.
     */
    private AspectRatio aspectRatio = AspectRatio.r1x1;
    /**
     * Updated from the file carried by each export progress event, or created from videoPath; save
     * and share use whatever value it holds last.
     */
    private File outputFile = null;

    /**
     * Fills viewAd with a banner for the current ad unit; both callbacks only write a debug log,
     * so a failed banner leaves the rest of the screen unchanged.
     */
    private void loadAd() {
        AdBannerManager.loadBanner(getContext(), AdUnitIds.getBannerAdUnit(), viewAd, new AdBannerManager.AdBannerListener() {
            @Override
            public void onBannerLoaded(AdView bannerView) {
                Logger.logDebug(AdUnitIds.getBannerAdUnit() + " is loaded");
            }

            @Override
            public void onBannerFailed() {
                Logger.logDebug(AdUnitIds.getBannerAdUnit() + " is closed");
            }
        });
    }

    /**
     * Exports mixJob and reports timing to a Firebase Performance trace. The trace is stopped on
     * every path it ends: missing project, error or completion. watermark is true for non-members
     * and is also what the retry dialog passes back in.
     */
    @SuppressLint("AutoDispose")
    private void startMerge(boolean watermark) {

        Trace videoExportTrace = FirebasePerformance.getInstance().newTrace(EventNames.videoComposition);
        videoExportTrace.start();
        String selectValue = "";
        if (AppConfig.currentTemplate != null) {
            selectValue = AppConfig.currentTemplate.resId + "";
        }

        EventTracker.track("Edit", "StartMerge", selectValue);

        // Without a project the method records a failed trace and returns before any state change,
        // so the screen stays as it was.
        if (null == mixJob) {
            showToast(getString(R.string.invalid_template));
            videoExportTrace.putAttribute(EventNames.status, EventNames.fail);
            videoExportTrace.putAttribute(EventNames.exception, getString(R.string.invalid_template));
            videoExportTrace.stop();
            return;
        }

        state = 1;
        updateViewState();

        // Set on the project before the export task is built from it, so the watermark choice is
        // made when the export starts, not when the result is saved.
        mixJob.setMaskEnabled(watermark);

        if (mixJob != null) {

            merging = true;
            // Each call stores a new subscription here; progress, error and completion all arrive
            // on the main thread because of observeOn, so they may touch views directly.
            disposable = MediaManagerImpl.getInstance().createExportTask(mixJob)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progress -> {
                                // The cover's progress uses the raw units of the export, while the
                                // button below shows a percentage.
                                ivCover.setMax((int) progress.total);
                                ivCover.setProgress((int) progress.current);

                                dpBtnMix.setMaxProgress(100);
                                // Percentage is current * 100 / total in long arithmetic; for
                                // example current 30 of total 120 gives 3000 / 120 = 25.
                                dpBtnMix.showProgress(getResources().getString(R.string.generating),
                                        progress.current * 100L / progress.total);
                                outputFile = progress.file;
                            },
                            error -> {
                                // A failure resets the button to its idle state and offers a retry
                                // that calls startMerge again with the same watermark choice.
                                videoExportTrace.putAttribute(EventNames.status, EventNames.fail);
                                videoExportTrace.putAttribute(EventNames.exception, null != error ? error.getMessage() : "null");
                                videoExportTrace.putAttribute(EventNames.templateName, mixJob.getTemplateId());
                                videoExportTrace.stop();
                                merging = false;

                                String selectVal = "";
                                if (AppConfig.currentTemplate != null) {
                                    selectVal = AppConfig.currentTemplate.resId + "";
                                }
                                EventTracker.track("Edit", "MergeFailed", selectVal);

                                Logger.logError("video export video error:" + error.getMessage());
                                dpBtnMix.setClickable(true);
                                dpBtnMix.setState(0);
                                dpBtnMix.setCurrentText(getResources().getString(R.string.generate_finish));
                                new ErrorDialog(() ->
                                        startMerge(watermark)
                                ).show(getSupportFragmentManager(), "ErrorDialog");
                            },
                            () -> {
                                // Completion moves to state 2, where the save panel is shown,
                                // before the result starts playing.
                                videoExportTrace.putAttribute(EventNames.status, EventNames.success);
                                videoExportTrace.putAttribute(EventNames.templateName, mixJob.getTemplateId());
                                videoExportTrace.stop();
                                merging = false;

                                String selectValu = "";
                                if (AppConfig.currentTemplate != null) {
                                    selectValu = AppConfig.currentTemplate.resId + "";
                                }
                                EventTracker.track("Edit", "MergeSuccess", selectValu);

                                dpBtnMix.setClickable(true);
                                dpBtnMix.setState(0);
                                dpBtnMix.setCurrentText(getResources().getString(R.string.generate_finish));
                                state = 2;
                                updateViewState();

                                // outputFile comes from the last progress event. If no progress
                                // event carried a file, or the file is missing, the player panel
                                // is shown without starting playback.
                                if (null != outputFile && outputFile.exists()) {
                                    JZDataSource jzDataSource = new JZDataSource(outputFile.getAbsolutePath(),  mixJob.getTemplateId());
                                    jzDataSource.looping = true;

                                    // Loops the result, and the simulated start-button click
                                    // begins playback right away.
                                    resultPlayer.setUp(jzDataSource, JzvdStdShowWindow.SCREEN_NORMAL);

                                    resultPlayer.startButton.performClick();
                                }

                            });
        } else {
            videoExportTrace.putAttribute(EventNames.status, EventNames.fail);
            videoExportTrace.putAttribute(EventNames.exception, getString(R.string.invalid_template));
            videoExportTrace.putAttribute(EventNames.templateName, mixJob.getTemplateId());
            videoExportTrace.stop();
        }
    }

    /**
     * Shown while exporting: the cover with progress reset to 0, a disabled button in state 1, and
     * the template preview hidden and released so that it stops playing.
     */
    private void showGeneratingState() {
        ivCover.setProgress(0);
        dpBtnMix.setClickable(false);
        dpBtnMix.setState(1);
        dpBtnMix.setCurrentText(getString(R.string.generating));

        ivCover.setVisibility(View.VISIBLE);
        resultPlayer.setVisibility(View.GONE);
        templatePreview.setVisibility(View.GONE);
        templatePreview.release();

        llMix.setVisibility(View.VISIBLE);
        llSave.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        // Members have no use for the watermark-free save, so it is made INVISIBLE, which keeps
        // its space in the layout. Non-members keep whatever visibility it already had.
        if (BillingManager.isMember()){
            btnSaveWithoutWatermark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The starting preview state: the template preview is visible with a media controller and the
     * button reads "loading". initData disables the button again until the preview is ready.
     */
    private void showLoadingState() {
        ivCover.setProgress(0);
        dpBtnMix.setCurrentText(getString(R.string.loading));
        dpBtnMix.setClickable(true);

        ivCover.setVisibility(View.GONE);
        resultPlayer.setVisibility(View.GONE);
        templatePreview.setVisibility(View.VISIBLE);
        templatePreview.setMediaController(new FdMediaPlayerController(this));

        llMix.setVisibility(View.VISIBLE);
        llSave.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        if (BillingManager.isMember()){
            btnSaveWithoutWatermark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The finished video is shown with the save panel; the template preview is released here as
     * well, because the preview and the result never play together.
     */
    private void showPlayerState() {
        ivCover.setVisibility(View.GONE);
        resultPlayer.setVisibility(View.VISIBLE);
        templatePreview.setVisibility(View.GONE);
        templatePreview.release();

        llMix.setVisibility(View.GONE);
        llSave.setVisibility(View.VISIBLE);
        llShare.setVisibility(View.GONE);
        if (BillingManager.isMember()){
            btnSaveWithoutWatermark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the other state methods it does not touch the template preview. It is reached from a
     * successful save, which does not change the state field.
     */
    private void showShareState() {
        ivCover.setVisibility(View.GONE);
        resultPlayer.setVisibility(View.VISIBLE);

        llMix.setVisibility(View.GONE);
        llSave.setVisibility(View.GONE);
        llShare.setVisibility(View.VISIBLE);
        if (BillingManager.isMember()){
            btnSaveWithoutWatermark.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Copies outputFile into the device gallery on an IO thread while a loading dialog is shown.
     * It does nothing when there is no file or the file has been deleted.
     */
    private void saveToGallery() {
        if (null == outputFile || !outputFile.exists())
            return;

        //  显示loading dialog
        new LoadingDialog(getResources().getString(R.string.saving)).show(getSupportFragmentManager(), getActivity().getLocalClassName());
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                // A false result and a thrown error are handled the same way: a failure toast and
                // a dialog whose retry runs this whole method again.
                if (aBoolean) {
                    AppUtils.showDialog((AppCompatActivity) getActivity());
                    AppUtils.showLongToast(getString(R.string.save_video_gallery_success));
                    // Success switches to the share panel directly, without setting state to 3.
                    showShareState();

                } else {
                    AppUtils.showDialog((AppCompatActivity) getActivity());
                    AppUtils.showLongToast(getString(R.string.save_video_gallery_fail));
                    new ErrorDialog(() ->
                            saveToGallery()
                    ).show(getSupportFragmentManager(), "ErrorDialog");
                }

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                AppUtils.showDialog((AppCompatActivity) getActivity());
                AppUtils.showLongToast(getString(R.string.save_video_gallery_fail));
                new ErrorDialog(() ->
                        saveToGallery()
                ).show(getSupportFragmentManager(), "ErrorDialog");
            }

            @Override
            public void onComplete() {

            }
        };

        // The save result is emitted as a single Boolean followed by completion; the subscription
        // is tied to this activity through AutoDisposeUtils.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    emitter.onNext(FileUtils.saveVideoToGallery(getContext(), outputFile, getResources().getString(R.string.app_name)));
                    emitter.onComplete();
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() ->
                        observer.onComplete()
                ).as(AutoDisposeUtils.<Boolean>autoDispose(this))
                .subscribe(observer);

    }

    /**
     * Values outside 0 to 3 leave every view as it is.
     */
    private void updateViewState() {
        switch (state) {
            case 0:
                showLoadingState();
                break;
            case 1:
                showGeneratingState();
                break;
            case 2:
                showPlayerState();
                break;
            case 3:
                showShareState();
                break;
            default:
                break;
        }
    }

    /**
     * Each extra is only added when it has a value. Without a path, initView falls back to the
     * project held by MediaManagerImpl; without a ratio, the default 1:1 stays.
     */
    public static void launch(Activity context, String path, AspectRatio aspectRatio) {
        Intent intent = new Intent(context, MixerActivity.class);
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("mix_video_path", path);
        }
        if (null != aspectRatio) {
            intent.putExtra("mix_video_scale", aspectRatio.getValue());
        }
        context.startActivity(intent);
    }


    /**
     * Called by the base activity to inflate the screen; the display event is tracked here, once
     * per inflation.
     */
    @Override
    protected int getLayoutId() {
        EventTracker.track("ViewDisplay", "MergeDisplay", "");

        return R.layout.activity_mixer;
    }

    /**
     * Chooses the starting state. A non-empty path means the video already exists (state 2);
     * otherwise the current project is previewed (state 0) and its first template layer's bitmap
     * is used as the cover.
     */
    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("mix_video_path")) {
            videoPath = bundle.getString("mix_video_path");
        }

        if (null != bundle && bundle.containsKey("mix_video_scale")) {
            // The stored float is compared with the 1:1 value only, so any ratio other than 1:1 is
            // treated as 9:16.
            aspectRatio = bundle.getFloat("mix_video_scale") == AspectRatio.r1x1.getValue() ? AspectRatio.r1x1 : AspectRatio.r9x16;
        }

        if (TextUtils.isEmpty(videoPath)) {
            mixJob = MediaManagerImpl.getInstance().getCurrentProject();
            if (null != mixJob) {
                state = 0;
                Map<String, TemplateLayer> layersMap = mixJob.getLayers();
                // The cover is only set when the layer keyed by the first module id of the current
                // template exists in the project and has a bitmap.
                if (null != layersMap
                        && null != AppConfig.currentTemplate.moduleList
                        && null != AppConfig.currentTemplate.moduleList.get(0)
                        && layersMap.containsKey(AppConfig.currentTemplate.moduleList.get(0).id)) {
                    TemplateLayer firstLayer = layersMap.get(AppConfig.currentTemplate.moduleList.get(0).id);
                    Bitmap bitmap = firstLayer.getBitmap();
                    if (null != bitmap) {
                        ivCover.setImageBitmap(bitmap);
                    }
                }
            }
        } else {
            state = 2;
            outputFile = new File(videoPath);
        }

        // Posted so that it runs after layout, when playerContainer reports a measured height that
        // updatePlayerSize can size against.
        playerContainer.post(() ->
                updatePlayerSize()
        );
    }

    /**
     * Applies the state chosen in initView, wires the buttons and starts whichever playback that
     * state needs. Every merge started from here adds a watermark unless the user is a member.
     */
    @Override
    protected void initData() {

        updateViewState();

        dpBtnMix.setOnClickListener((v) ->
                startMerge(!BillingManager.isMember())
        );

        if (state == 0) {
            // The button stays disabled while the preview loads. MixerDownloadListener receives
            // this activity and the running trace, so it is the one that finishes the trace.
            dpBtnMix.post(() -> {

                dpBtnMix.setClickable(false);
                Trace playTrace = FirebasePerformance.getInstance().newTrace(EventNames.templatePreview);
                playTrace.start();
                // A missing project leaves the button disabled with the download-failed text, so
                // the user cannot start an export.
                if (null == mixJob) {
                    showToast(getString(R.string.invalid_template));
                    playTrace.putAttribute(EventNames.status, EventNames.fail);
                    playTrace.putAttribute(EventNames.exception, getString(R.string.invalid_template));
                    playTrace.stop();
                    dpBtnMix.setClickable(false);
                    dpBtnMix.setState(0);
                    dpBtnMix.setCurrentText(getResources().getString(R.string.download_failed));
                    return;
                } else {
                    // The preview uses the same watermark rule as the export, so non-members see
                    // the mark before they generate.
                    mixJob.setMaskEnabled(!BillingManager.isMember());
                    templatePreview.playMedia(mixJob, true, new MixerDownloadListener(this, playTrace));
                }
            });

        } else if (state == 1) {
            dpBtnMix.post(() ->
                    startMerge(!BillingManager.isMember())
            );

        } else if (state == 2) {

            if (null != videoPath) {
                // A video passed in by path is played on a loop as soon as the views are laid out,
                // under the fixed title "localVideo".
                dpBtnMix.post(() -> {

                        JZDataSource jzDataSource = new JZDataSource(videoPath, "localVideo");
                        jzDataSource.looping = true;

                        resultPlayer.setUp(jzDataSource, JzvdStdShowWindow.SCREEN_NORMAL);

                        resultPlayer.startButton.performClick();
                });
            }
        }

        btnSave.setOnClickListener((v) -> {
            String selectValue = "";
            if (AppConfig.currentTemplate != null) {
                selectValue = AppConfig.currentTemplate.resId + "";
            }
            EventTracker.track("Edit", "SaveVideo", selectValue);
            saveToGallery();
        });

        // Opens the billing screen; its result comes back through onActivityResult, which can
        // restart the export without a watermark.
        btnSaveWithoutWatermark.setOnClickListener((v) -> {
            String selectValue = "";
            if (AppConfig.currentTemplate != null) {
                selectValue = AppConfig.currentTemplate.resId + "";
            }
            EventTracker.track("Edit", "SaveWithVip", selectValue);
            BillingActivity.startBillingActivityForResult(getActivity());
        });
    }

    /**
     * Ensures AppConfig.currentTemplate is never null for the rest of the activity, hides the
     * Snapchat share option when the template's video length is over 10, and loads the banner.
     */
    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        super.attachPresenters(savedInstanceState);

        if (null == AppConfig.currentTemplate) {
            AppConfig.currentTemplate = new TemplateBean();
        }

        if (AppConfig.currentTemplate.getVideoLength() > 10) {
            findViewById(R.id.iv_snap).setVisibility(View.GONE);
            findViewById(R.id.v_snap).setVisibility(View.GONE);
        }

        loadAd();
    }


    /**
     * Resizes playerContainer to the project's ratio, or to the launch ratio when there is no
     * project. For 1:1 the side is the smaller of screen width and container height: width 1080
     * and height 1500 give 1080 x 1080. Otherwise the height is kept and width = height * ratio
     * width / ratio height: height 1600 at 9:16 gives 900.
     */
    protected void updatePlayerSize() {
        AspectRatio ratio = mixJob != null ? mixJob.getAspectRatio() : aspectRatio;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
        Pair<Integer, Integer> dimens;
        if (ratio == AspectRatio.r1x1) {
            int size = Math.min(DisplayUtils.getScreenWidth(getActivity()), playerContainer.getHeight());
            dimens = new Pair<>(size, size);
        } else {
            int height = playerContainer.getHeight();
            int width = (int) (height * ratio.getWidth() / ratio.getHeight());
            dimens = new Pair<>(width, height);
        }

        params.width = dimens.first;
        params.height = dimens.second;
        playerContainer.setLayoutParams(params);

        // Keeps the cover's shape matched to the container just sized.
        ivCover.setSquare(ratio == AspectRatio.r1x1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 1 restarts the export, with membership checked again. A user
        // who has just joined gets a video without a watermark. A ready video has no project to
        // export again, so it keeps playing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && null != mixJob) {
                state = 1;
                updateViewState();
                // The progress button is reset before the new export so that it starts again from
                // its initial display.
                dpBtnMix.reset();
                startMerge(!BillingManager.isMember());

            }
        }
    }

    /**
     * While exporting, the right button of the confirmation dialog tracks the cancel and closes
     * the screen, and the left button leaves the export running. Otherwise the screen closes
     * straight away.
     */
    @OnClick(R.id.btn_back)
    void onBackClick() {
        String selectValue = "";
        if (AppConfig.currentTemplate != null) {
            selectValue = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Edit", "MergeBack", selectValue);
        if (merging) {
            new TwoButtonDialog(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    String select = "";
                    if (AppConfig.currentTemplate != null) {
                        select = AppConfig.currentTemplate.resId + "";
                    }
                    EventTracker.track("Edit", "MergeCancel", select);
                    finish();
                }
            }, getResources().getString(R.string.exit_generate_tip))
                    .show(getSupportFragmentManager(), getActivity().getLocalClassName());
        } else {
            finish();
        }
    }

    /**
     * Same confirmation as the back button. When no export is running, the video player gets the
     * press first: Jzvd.backPress returns true when the player used it itself, for example to
     * leave full screen.
     */
    @Override
    public void onBackPressed() {
        String selectValue = "";
        if (AppConfig.currentTemplate != null) {
            selectValue = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Edit", "MergeBack", selectValue);
        if (merging) {
            new TwoButtonDialog(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    String select = "";
                    if (AppConfig.currentTemplate != null) {
                        select = AppConfig.currentTemplate.resId + "";
                    }
                    EventTracker.track("Edit", "MergeCancel", select);
                    finish();
                }
            }, getResources().getString(R.string.exit_generate_tip))
                    .show(getSupportFragmentManager(), getActivity().getLocalClassName());
        } else {
            if (Jzvd.backPress()) {
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * The preview is released only while visible, because each state method that hides it also
     * releases it. Disposing the export stops its callbacks, and the project's layers are cleared
     * last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (templatePreview.getVisibility() == View.VISIBLE) {
            templatePreview.release();
        }

        if (resultPlayer.getVisibility() == View.VISIBLE) {
            Jzvd.releaseAllVideos();
        }

        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (null != mixJob) {
            mixJob.clearLayers();
        }

    }

    /**
     * Each share handler requires only a non-null outputFile, not an existing file. It passes a
     * new File built from the same path together with a fixed hashtag caption.
     */
    @OnClick(R.id.iv_facebook)
    void onFacebookClick() {
        if (null == outputFile)
            return;

        String selectValue = "";
        if (AppConfig.currentTemplate != null) {
            selectValue = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Share", "Facebook", selectValue);

        FacebookShareTarget shareTarget = new FacebookShareTarget(getActivity());
        shareTarget.shareFile(new File(outputFile.getAbsolutePath()), "#MVmaker");

    }

    @OnClick(R.id.iv_instagram)
    void onInstagramClick() {
        if (null == outputFile)
            return;

        String selectVal = "";
        if (AppConfig.currentTemplate != null) {
            selectVal = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Share", "Instagram", selectVal);

        InstagramShareTarget shareTarget = new InstagramShareTarget(getActivity());
        shareTarget.shareFile(new File(outputFile.getAbsolutePath()), "#MVmaker");

    }


    /**
     * The Snapchat button may already be hidden by attachPresenters for long templates; the
     * handler itself does not check the length.
     */
    @OnClick(R.id.iv_snap)
    void onSnapClick() {
        if (null == outputFile)
            return;

        String selectVal = "";
        if (AppConfig.currentTemplate != null) {
            selectVal = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Share", "Snapchat", selectVal);

        SnapchatShareTarget shareTarget = new SnapchatShareTarget(getActivity());
        shareTarget.shareFile(new File(outputFile.getAbsolutePath()), "#MVmaker");

    }

    @OnClick(R.id.iv_youtube)
    void onYoutubeClick() {
        if (null == outputFile)
            return;

        String selectVal = "";
        if (AppConfig.currentTemplate != null) {
            selectVal = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Share", "Youtube", selectVal);


        YoutubeShareTarget shareTarget = new YoutubeShareTarget(getActivity());
        shareTarget.shareFile(new File(outputFile.getAbsolutePath()), "#MVmaker");

    }

    @OnClick(R.id.iv_tiktok)
    void onTikTokClick() {
        if (null == outputFile)
            return;

        String selectVal = "";
        if (AppConfig.currentTemplate != null) {
            selectVal = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Share", "TikTok", selectVal);

        TikTokShareTarget shareTarget = new TikTokShareTarget(getActivity());
        shareTarget.shareFile(new File(outputFile.getAbsolutePath()), "#MVmaker");

    }

    /**
     * Sends the video through the system share sheet via ShareIntentHelper instead of a single
     * target app.
     */
    @OnClick(R.id.iv_share_more)
    void onMoreShareClick() {
        if (null == outputFile)
            return;

        String selectVal = "";
        if (AppConfig.currentTemplate != null) {
            selectVal = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Share", "More", selectVal);

        ShareIntentHelper.shareVideo(getActivity(), new File(outputFile.getAbsolutePath()), "#MVmaker");
    }

    /**
     * Like back, but after finishing it also opens the home screen, both after a confirmed cancel
     * and when no export is running.
     */
    @OnClick(R.id.iv_home)
    void onHomeClick() {
        String selectValue = "";
        if (AppConfig.currentTemplate != null) {
            selectValue = AppConfig.currentTemplate.resId + "";
        }
        EventTracker.track("Edit", "MergeHome", selectValue);

        if (merging) {
            new TwoButtonDialog(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    String select = "";
                    if (AppConfig.currentTemplate != null) {
                        select = AppConfig.currentTemplate.resId + "";
                    }

                    EventTracker.track("Edit", "MergeCancel", select);
                    finish();
                    HomeActivity.start(getActivity());
                }
            }, getResources().getString(R.string.exit_generate_tip))
                    .show(getSupportFragmentManager(), getActivity().getLocalClassName());
        } else {
            finish();
            HomeActivity.start(getActivity());
        }

    }

    /**
     * Only the player that is visible is paused, matching how onResume restarts only the visible
     * one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (templatePreview.getVisibility() == View.VISIBLE) {
            templatePreview.pause();
        }

        if (resultPlayer.getVisibility() == View.VISIBLE) {
            Jzvd.goOnPlayOnPause();
        }
    }

    /**
     * Resumes whichever player is visible; the template preview is started again with start(), and
     * the result player continues through Jzvd.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (templatePreview.getVisibility() == View.VISIBLE) {
            templatePreview.start();
        }

        if (resultPlayer.getVisibility() == View.VISIBLE) {
            Jzvd.goOnPlayOnResume();
        }
    }
}
