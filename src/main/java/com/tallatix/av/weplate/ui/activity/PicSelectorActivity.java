/*
 * Lets the user pick pictures from device folders, or take one with the camera, and passes the
 * chosen list on. The launch extras set maxCount, useCamera and isTool. attachPresenters derives
 * singleSelect and minCount from them and asks for storage permission; a full grant runs
 * loadImages, which fills the folder list and shows the first folder. The grid adapter owns the
 * selection list, and the selected-strip adapter shows that same list, so each add or remove
 * refreshes both and re-checks the confirm button against minCount. Confirming either returns a
 * result to the caller (isTool) or opens PictureClipActivity, after padding a short selection by
 * repeating pictures.
 */
package com.tallatix.av.weplate.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefCache;

import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.ui.fragment.dialog.TwoButtonDialog;
import com.tallatix.av.weplate.utils.ads.AdAppOpenManager;
import com.tallatix.av.weplate.utils.ads.AdBannerManager;
import com.tallatix.av.weplate.utils.ads.AdUnitIds;
import com.tallatix.av.weplate.view.AdBannerRootView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.adapter.FolderAdapter;
import com.donkingliang.imageselector.adapter.ImageAdapter;
import com.donkingliang.imageselector.entry.Folder;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.model.ImageModel;
import com.donkingliang.imageselector.utils.DateUtils;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.google.android.gms.ads.AdView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.adapter.recyclerview.RecyclerCommonAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerViewHolder;
import com.y.baselibs.ui.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PicSelectorActivity extends BaseActivity {

    /**
     * Request code for the camera intent; onActivityResult handles only results with this code and
     * RESULT_OK.
     */
    private final static int REQUEST_CODE_TAKE = 0x0010;

    @BindView(R.id.btn)
    protected TextView btnConfirm;

    private ImageAdapter imageAdapter;

    /**
     * Upper bound on pictures, read from the "maxCount" extra; 1 means single select.
     */
    private int maxCount = 1;

    /**
     * True when launched through startForTool: the result goes back to the caller instead of to
     * PictureClipActivity, and SelectDone events are not tracked.
     */
    private boolean isTool;

    private boolean singleSelect;
    /**
     * Read from the "useCamera" extra and applied only to the first folder once images load.
     */
    private boolean useCamera;

    private boolean folderShown;
    private boolean timeShown;
    /**
     * Becomes true only after loadImages finds at least one folder; until then the source label
     * ignores taps.
     */
    private boolean hasFolders;

    private GridLayoutManager gridLayoutManager;

    private Handler handler = new Handler();

    /**
     * Set by the file-based capture used before Android Q. Android Q and later use cameraUri
     * instead, and onActivityResult picks one of them by the same version check.
     */
    private String photoPath;

    /**
     * Set on the UI thread by loadImages; the first entry is shown by default.
     */
    private ArrayList<Folder> folders;

    private Uri cameraUri;

    /**
     * Set when a permanent denial sends the user to the system permission page; onStart clears the
     * flag and asks again once the user returns.
     */
    private boolean needStoragePermission = false;
    private boolean needCameraPermission = false;

    @BindView(R.id.view_ad)
    protected AdBannerRootView viewAd;

    @BindView(R.id.tv_pic_source)
    protected TextView tvPicSource;
    @BindView(R.id.tv_time)
    protected TextView tvTime;
    @BindView(R.id.rv_image)
    protected RecyclerView rvImage;
    @BindView(R.id.tv_count)
    protected TextView tvCount;
    @BindView(R.id.rv_pics_selected)
    protected RecyclerView rvPicsSelected;
    @BindView(R.id.rv_folder)
    protected RecyclerView rvFolder;
    @BindView(R.id.masking)
    protected View masking;

    @BindView(R.id.ll_bottom)
    protected LinearLayout llBottom;

    /**
     * Fewest pictures that enable the confirm button; attachPresenters derives it from maxCount,
     * and it is never below 1.
     */
    private int minCount = 1;

    private RecyclerCommonAdapter<Image> selectedAdapter;

    /**
     * Fades the time label out; updateTimeLabel posts it again after each scroll event.
     */
    private Runnable hideTimeRunnable = () -> hideTimeView();

    @Override
    protected int getLayoutId() {
        // Tracks a display event each time the layout id is requested.
        EventTracker.track("ViewDisplay", "PicSelectorDisplay", "");
        return R.layout.activity_pic_selector;
    }

    @Override
    protected void initView() {
        loadAd();
        initImageList();

        // The strip of selected pictures shows the same list object that the grid adapter returns
        // from getSelectImages() (set below). Any change made through one must be followed by
        // notifyDataSetChanged on both.
        selectedAdapter = new RecyclerCommonAdapter<Image>(getActivity(), R.layout.item_picture_selected,
                new ArrayList<Image>()) {
            @Override
            protected void convert(RecyclerViewHolder holder, final Image item, final int position) {
                Glide.with(PicSelectorActivity.this.getActivity())
                        .load(item.getPath())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into((ImageView) holder.getView(R.id.iv_pic));


                // position is the strip index, which matches the shared selection list because the
                // strip shows that same list.
                holder.setOnClickListener(R.id.iv_delete, v -> {
                    List<Image> selected = imageAdapter.getSelectImages();
                    Image deleteItem = selected.get(position);

                    // One Image object can appear in the list several times, for example after
                    // autoCompleteSelection, so its count drops by one instead of being reset.
                    deleteItem.setSelectCount(deleteItem.getSelectCount() - 1);

                    selected.remove(position);

                    imageAdapter.notifyDataSetChanged();

                    if (selected.size() < minCount) {
                        btnConfirm.setEnabled(false);
                    } else {
                        btnConfirm.setEnabled(true);
                    }
                    selectedAdapter.notifyDataSetChanged();
                });
            }
        };
        selectedAdapter.setDatas(imageAdapter.getSelectImages());
        rvPicsSelected.setAdapter(selectedAdapter);
    }

    @Override
    protected void initData() {
        // Tapping the source label toggles the folder list, but only once hasFolders is true.
        tvPicSource.setOnClickListener(v -> {
            if (hasFolders) {
                if (folderShown) {
                    hideFolderList();
                } else {
                    showFolderList();
                }
            }
        });

        masking.setOnClickListener(v -> hideFolderList());

        rvImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both scroll state changes and scroll offsets refresh the floating date label.
                updateTimeLabel();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTimeLabel();
            }
        });

        btnConfirm.setOnClickListener(v -> confirmSelection());
    }

    /**
     * There are three outcomes, chosen by selection size. With no pictures, a toast shows
     * maxCount. With fewer than maxCount, the selection is padded by repeating pictures. With
     * maxCount or more, the screen finishes. The value sent with SelectDone (0, 1 or 2) records
     * which case was taken.
     */
    private void confirmSelection() {
        if (imageAdapter == null) {
            return;
        }
        ArrayList<Image> selectImages = imageAdapter.getSelectImages();
        int size = selectImages.size();
        if (size == 0) {
            AppUtils.showLongToast(String.format(getResources().getString(R.string.tip_not_enough), maxCount));
            if (!isTool) {
                EventTracker.trackValue("Edit", "SelectDone", AppConfig.currentTemplate != null ? "" + AppConfig.currentTemplate.resId : "", 0L);
            }
        } else if (size < maxCount) {


            if (!isTool) {
                EventTracker.trackValue("Edit", "SelectDone", AppConfig.currentTemplate != null ? "" + AppConfig.currentTemplate.resId : "", 1L);
            }


            // The flag is written before the dialog shows, so the question is asked once per
            // install, and later short selections are padded without asking. The left button
            // leaves the selection as it is.
            if (!PrefCache.get("isPicSelectorTipShowed", Boolean.FALSE)) {
                PrefCache.put("isPicSelectorTipShowed", true);
                new TwoButtonDialog(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onRightClick() {
                        EventTracker.track("Edit", "AutoSelectConfirm", AppConfig.currentTemplate != null ? "" + AppConfig.currentTemplate.resId : "");
                        autoCompleteSelection();
                    }

                    @Override
                    public void onLeftClick() {
                        EventTracker.track("Edit", "AutoSelectCancel", AppConfig.currentTemplate != null ? "" + AppConfig.currentTemplate.resId : "");
                    }
                }, getResources().getString(R.string.tip_auto_complete_pic)).show(getSupportFragmentManager(), getActivity().getLocalClassName());
            } else {
                autoCompleteSelection();
            }
        } else {
            if (!isTool) {
                EventTracker.trackValue("Edit", "SelectDone", AppConfig.currentTemplate != null ? "" + AppConfig.currentTemplate.resId : "", 2L);
            }
            finishWithResult(selectImages);
        }
    }

    /**
     * Single select puts a Uri under "result", while multi select puts an ArrayList<String>
     * under the same key, so the caller must read the type that matches maxCount. get(0) needs a
     * non-empty list; confirmSelection only gets here with one or more pictures.
     */
    private void finishWithResult(ArrayList<Image> selectImages) {
        // singleSelect is true only when maxCount is 1.
        if (isTool) {
            Intent data = new Intent();
            if (singleSelect) {
                //如果是单选，返回图片的Uri。
                data.putExtra("result", selectImages.get(0).getUri());
            } else {
                //多选时，返回一个ArrayList<String>类型的图片地址集合。
                ArrayList<String> paths = new ArrayList<>();
                for (Image s : selectImages) {
                    paths.add(s.getPath());
                }
                data.putExtra("result", paths);
            }
            setResult(RESULT_OK, data);
            finish();
        } else {
            // In the non-tool flow the list goes to PictureClipActivity, and this screen stays
            // open.
            PictureClipActivity.start(getActivity(), selectImages);
        }
    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        // For example, maxCount 1 gives single select, and any other value, including 0, gives
        // multi select.
        maxCount = getIntent().getIntExtra("maxCount", 1);
        if (maxCount == 1) {
            singleSelect = true;
        } else {
            singleSelect = false;
        }

        useCamera = getIntent().getBooleanExtra("useCamera", false);
        isTool = getIntent().getBooleanExtra("isTool", false);

        // The tool flow hides the selected strip. In single select it also hides the whole bottom
        // bar, so the confirm button is not shown either.
        if (isTool) {
            rvPicsSelected.setVisibility(View.GONE);
        }

        if (isTool && singleSelect) {
            llBottom.setVisibility(View.GONE);
        }

        requestStoragePermission();
        initFolderLayout();


        // Worked values: maxCount 4 gives 1, 8 gives 3 and 12 gives 4. maxCount 1 falls into the
        // second branch and gets 3, which the check below resets to 1 with the single-picture
        // label.
        if (maxCount > 1 && maxCount <= 5) {
            minCount = 1;
        } else if (maxCount <= 10) {
            minCount = 3;
        } else {
            minCount = 4;
        }

        tvCount.setText(String.format(getResources().getString(R.string.tip_select_s), minCount + " ~ " + maxCount));

        if (maxCount <= 1) {
            minCount = 1;
            tvCount.setText(String.format(getResources().getString(R.string.tip_select), minCount + ""));
        }
        // Starts disabled because nothing is selected yet.
        btnConfirm.setEnabled(false);
    }

    private void initFolderLayout() {
        // Posted so that the list has been laid out and getHeight() returns its real height before
        // it is hidden.
        rvFolder.post(() -> {
            rvFolder.setTranslationY(rvFolder.getHeight());
            rvFolder.setVisibility(View.GONE);
            rvFolder.setBackgroundColor(Color.WHITE);
        });
    }

    private void initImageList() {
        final int orientation = getResources().getConfiguration().orientation;
        // Four columns in portrait, six otherwise.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(this, 4);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 6);
        }
        rvImage.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter(this, maxCount, singleSelect, isTool);
        rvImage.setAdapter(imageAdapter);
        //不让RecyclerView执行动画
        ((SimpleItemAnimator) rvImage.getItemAnimator()).setSupportsChangeAnimations(false);

        if (folders != null && !folders.isEmpty()) {
            // 默认加载第一个文件夹的数据
            selectFolder(folders.get(0));
        }

        // count is the new selection size reported by the adapter; the strip scrolls to that index
        // so the newest picture is shown.
        imageAdapter.setOnImageSelectListener((image, add, count) -> {
            if (count < minCount) {
                btnConfirm.setEnabled(false);
            } else {
                btnConfirm.setEnabled(true);
            }

            selectedAdapter.notifyDataSetChanged();
            rvPicsSelected.smoothScrollToPosition(count);
        });

        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onCameraClick() {
                requestCameraPermission();
            }

            @Override
            public void onItemClick(Image image, int count) {
                // An item click from the adapter goes through the same checks as the confirm
                // button.
                confirmSelection();
            }
        });
    }


    /**
     * Pads the selection up to maxCount by repeating pictures in order, then finishes. It needs at
     * least one selected picture, because it divides by size; confirmSelection calls it only when
     * size is between 1 and maxCount - 1.
     */
    private void autoCompleteSelection() {
        EventTracker.track("Edit", "AutoCompletePicture", AppConfig.currentTemplate != null ? "" + AppConfig.currentTemplate.resId : "");
        ArrayList<Image> selectImages = imageAdapter.getSelectImages();
        int size = selectImages.size();

        // Iterates a shallow copy because selectImages grows inside the loops. The copy holds the
        // same Image objects, so each added repeat also raises that image's select count.
        @SuppressWarnings("unchecked") ArrayList<Image> copyImages = (ArrayList<Image>) selectImages.clone();

        // 重复已选图片，补足到maxCount张
        int repeatCount = maxCount / size;
        int count = maxCount % size;
        // Example: maxCount 10 with 3 selected gives repeatCount 3 and count 1. This loop runs for
        // i = 1 and 2 and adds 6 pictures to reach 9, and the next loop adds the first picture
        // once more, making 10.
        for (int i = 1; i < repeatCount; i++) {
            for (Image s : copyImages) {
                s.setSelectCount(s.getSelectCount() + 1);
                selectImages.add(s);
            }
        }

        for (int i = 0; i < count; i++) {
            Image s = copyImages.get(i);
            s.setSelectCount(s.getSelectCount() + 1);
            selectImages.add(s);
        }

        imageAdapter.notifyDataSetChanged();

        selectedAdapter.notifyDataSetChanged();

        finishWithResult(selectImages);
    }

    private void loadImages() {
        // Tracked here because this method runs only after the storage permission is fully
        // granted.
        EventTracker.track("Edit", "ObtainReadWritePermission", AppConfig.currentTemplate != null ? "" + AppConfig.currentTemplate.resId : "");
        // The result is moved to the UI thread before any view is touched, and before initImageList
        // can see folders without the camera set.
        ImageModel.loadImageForSDCard(this, folderList -> {
            runOnUiThread(() -> {
                folders = folderList;
                // A null or empty result leaves the grid empty and hasFolders false.
                if (folders != null && !folders.isEmpty()) {
                    // 初始化文件夹列表
                    initFolderList();
                    // 检测是否需要开启拍照功能
                    folders.get(0).setUseCamera(useCamera);
                    // 默认加载第一个文件夹的数据
                    selectFolder(folders.get(0));
                }
            });
        });
    }

    /**
     * Builds the folder list; picking a folder shows its images in the grid and slides the list
     * away.
     */
    private void initFolderList() {
        if (folders != null && !folders.isEmpty()) {
            hasFolders = true;
            rvFolder.setLayoutManager(new LinearLayoutManager(getActivity()));
            FolderAdapter adapter = new FolderAdapter(getActivity(), folders);
            adapter.setOnFolderSelectListener(folder -> {
                selectFolder(folder);
                hideFolderList();
            });
            rvFolder.setAdapter(adapter);
        }
    }

    /**
     * Slides the folder list from minus its height to 0 over 300 ms, with the mask shown behind
     * it. folderShown flips at once, not when the slide ends, so a second tap during the slide
     * already hides the list.
     */
    private void showFolderList() {
        if (!folderShown) {
            masking.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(rvFolder, "translationY",
                    -rvFolder.getHeight(), 0).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    rvFolder.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            folderShown = true;
        }
    }

    /**
     * Reverse of showFolderList. The list is set to GONE only when the slide-out ends, so it stays
     * visible while it moves.
     */
    private void hideFolderList() {
        if (folderShown) {
            masking.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(rvFolder, "translationY",
                    0, -rvFolder.getHeight()).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rvFolder.setVisibility(View.GONE);
                }
            });
            animator.start();
            folderShown = false;
        }
    }

    private void selectFolder(Folder folder) {
        // A repeat of the current folder is ignored, so tapping it again does not reset the
        // scroll. currentFolder starts null, so the first non-null folder passes this check.
        if (folder != null && imageAdapter != null && !folder.equals(currentFolder)) {
            EventTracker.track("Edit", "ChooseFile", folder.getName());
            currentFolder = folder;
            tvPicSource.setText(folder.getName());
            rvImage.scrollToPosition(0);

            // useCamera is set only on the first folder, by loadImages.
            imageAdapter.refresh(currentFolder.getImages(), currentFolder.isUseCamera());
        }
    }

    /**
     * Folder shown in the grid; null until the first selectFolder.
     */
    private Folder currentFolder;

    private void updateTimeLabel() {
        // Can be RecyclerView.NO_POSITION (-1) when the grid is empty. The label changes only when
        // getFirstVisibleImage() yields an image.
        int position = getFirstVisiblePosition();
        Image image = imageAdapter.getFirstVisibleImage(position);
        if (image != null) {
            String time = DateUtils.getImageTime(this, image.getTime());
            tvTime.setText(time);
            showTimeView();
            // Removing the callback first restarts the timer, so the label fades 1.5 s after the
            // last scroll event rather than the first.
            handler.removeCallbacks(hideTimeRunnable);
            handler.postDelayed(hideTimeRunnable, 1500);
        }
    }

    private void showTimeView() {
        // timeShown stops repeated scroll events from restarting the fade-in.
        if (!timeShown) {
            ObjectAnimator.ofFloat(tvTime, "alpha", 0f, 1f).setDuration(300).start();
            timeShown = true;
        }
    }

    private void hideTimeView() {
        if (timeShown) {
            ObjectAnimator.ofFloat(tvTime, "alpha", 1f, 0f).setDuration(300).start();
            timeShown = false;
        }
    }

    private int getFirstVisiblePosition() {
        return gridLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Starts the edit flow with no result expected; startForTool below uses request code 2 and
     * receives the "result" extra.
     */
    public static void start(final Activity activity, int maxCount, boolean useCamera) {
        Intent intent = createIntent(activity, maxCount, useCamera);
        intent.putExtra("isTool", false);
        activity.startActivity(intent);
    }

    public static void startForTool(final Activity activity, int maxCount, boolean useCamera) {
        Intent intent = createIntent(activity, maxCount, useCamera);
        intent.putExtra("isTool", true);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * 打开相机拍照
     */
    private void takePhoto() {
        if (imageAdapter == null) {
            AppUtils.showShortToast(R.string.take_photo_fail);
            return;
        }
        // Refuses when the selection already holds maxCount pictures, because a captured photo is
        // added to the selection.
        ArrayList<Image> images = imageAdapter.getSelectImages();
        if (images != null && images.size() >= maxCount) {
            AppUtils.showShortToast(R.string.select_photo_full);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有可以拍照的应用
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri imageUri = null;
            // Android Q and later insert a MediaStore row for the camera to write into. Earlier
            // versions write a file in the public Pictures folder, shared through the FileProvider
            // from Android N on.
            if (VersionUtils.isAndroidQ()) {
                imageUri = createImageUri();
            } else {
                File imageFile = createImageFile();
                if (imageFile != null) {
                    photoPath = imageFile.getAbsolutePath();
                    if (VersionUtils.isAndroidN()) {
                        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".imageSelectorProvider", imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                }
            }
            // Kept for onActivityResult, which reads cameraUri or photoPath depending on the same
            // VersionUtils.isAndroidQ() check.
            cameraUri = imageUri;
            // A null Uri, from unmounted storage or a failed insert, means the camera is not
            // started and nothing is shown.
            if (imageUri != null) {
                AdAppOpenManager.noDisplayCount++;
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CODE_TAKE);
            }
        }
    }

    /**
     * Names the file from the current time, to the second. Returns null when the storage holding
     * the file is not mounted.
     */
    private File createImageFile() {
        // 创建图片文件名称
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format((new Date()));
        String imageFileName = String.format("JPEG_%s.jpg", timeStamp);

        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }

        File tempFile = new File(storageDir, imageFileName);
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return null;
        }
        return tempFile;
    }

    /**
     * 创建图片地址uri,用于保存拍照后的照片
     */
    public Uri createImageUri() {
        // The display name is the timestamp without an extension, and the MIME type marks the
        // image as JPEG. The external collection is used when shared storage is mounted, otherwise
        // the internal one.
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault());
        long time = System.currentTimeMillis();
        String imageName = format.format(new Date(time));
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
    }


    /**
     * A failed or loaded banner is only logged; the screen works the same either way.
     */
    private void loadAd() {
        AdBannerManager.loadBanner(getContext(), AdUnitIds.getBannerAdUnit(), viewAd, new AdBannerManager.AdBannerListener() {
            @Override
            public void onBannerFailed() {
                Logger.logDebug(AdUnitIds.getBannerAdUnit() + " is closed");
            }

            @Override
            public void onBannerLoaded(AdView adView) {
                Logger.logDebug(AdUnitIds.getBannerAdUnit() + " is loaded");
            }
        });
    }

    /**
     * Shared by both start methods, which each add their own "isTool" extra.
     */
    private static Intent createIntent(Activity context, int maxCount, boolean useCamera) {
        Intent intent = new Intent(context, PicSelectorActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("useCamera", useCamera);

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo file comes from cameraUri on Q and later, or from photoPath before that. Any
        // exception leaves file null and ends in the failure toast.
        if (requestCode == REQUEST_CODE_TAKE && resultCode == RESULT_OK) {
            File file = null;
            try {
                if (VersionUtils.isAndroidQ()) {
                    file = new File(UriUtils.getPathForUri(this, cameraUri));
                } else {
                    file = new File(photoPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (file != null && file.exists()) {
                if (imageAdapter == null) {
                    AppUtils.showShortToast(R.string.take_photo_fail);
                    return;
                }
                ArrayList<Image> images = imageAdapter.getSelectImages();
                // The photo joins the selection directly with a count of 1, and only the strip is
                // refreshed.
                Image selectedImage = new Image(file.getAbsolutePath(), file.lastModified(), file.getName(), "image/*", Uri.fromFile(file));
                selectedImage.setSelectCount(1);
                images.add(selectedImage);
                int count = images.size();
                if (count < minCount) {
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setEnabled(true);
                }

                selectedAdapter.notifyDataSetChanged();

                rvPicsSelected.smoothScrollToPosition(count);
            } else {
                AppUtils.showShortToast(R.string.take_photo_fail);
            }

        }
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_delete_all)
    void onBtnDeleteAll() {
        // Every count goes to 0 before clearing, since a repeated picture's count may be above 1.
        // After clearing, the size is 0 and minCount is at least 1, so the confirm button ends
        // disabled.
        List<Image> selected = imageAdapter.getSelectImages();
        for (Image image : selected) {
            image.setSelectCount(0);
        }
        selected.clear();

        imageAdapter.notifyDataSetChanged();

        if (selected.size() < minCount) {
            btnConfirm.setEnabled(false);
        } else {
            btnConfirm.setEnabled(true);
        }

        selectedAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the folder list is open, back closes it instead of leaving the screen.
            if (folderShown) {
                // 隐藏文件夹
                hideFolderList();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each flag was set when a permanent denial sent the user to the system page; asking again
        // on return picks up a grant made there.
        if (needStoragePermission) {
            needStoragePermission = false;
            requestStoragePermission();
        }
        if (needCameraPermission) {
            needCameraPermission = false;
            requestCameraPermission();
        }
    }


    private void requestCameraPermission() {
        XXPermissions permission = XXPermissions.with(this);
        permission.permission("android.permission.CAMERA");
        permission.request(new OnPermissionCallback() {

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A denial that is not permanent does nothing here, so the camera simply does not
                // open.
                if (never) {
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                    needCameraPermission = true;
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // takePhoto runs only when onGranted reports all as true.
                    takePhoto();
                }
            }
        });
    }


    private void requestStoragePermission() {
        XXPermissions permission = XXPermissions.with(this);
        permission.permission("android.permission.WRITE_EXTERNAL_STORAGE");
        permission.request(new OnPermissionCallback() {

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial opens the system permission page, and onStart asks again when
                // the user comes back.
                if (never) {
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                    needStoragePermission = true;
                } else {
                    // Any other onDenied result closes the screen; images load only through onGranted below.
                    finish();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // Images load only on a full grant.
                    loadImages();
                }
            }
        });
    }
}
