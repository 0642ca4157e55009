/*
 * Builds one crop page per group of up to four template modules, pairing module i with the i-th
 * picture passed in the intent, and mirrors each page as a thumbnail row in the list below.
 * attachPresenters builds the pages and queues a delayed step that fills the thumbnails and clears
 * the loading dialog. Tapping a thumbnail goes through selectItem, which keeps selectedIndex, page
 * visibility and the thumbnail highlight in step. Each page's change listener refreshes the
 * thumbnails and counts edits in the shared AppConfig.clipEditCount, which onResume resets. The
 * done button collects every page's crops in page order, hands them to the current WorkProject and
 * opens MixerActivity.
 */
package com.tallatix.av.weplate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.ListUtils;
import app.util.Logger;
import app.util.PrefCache;

import com.tallatix.av.weplate.bean.ImageModule;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.constants.EventNames;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.model.WorkProject;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.PictureClipTipDialog;
import com.tallatix.av.weplate.view.corp.CropImageInfo;
import com.tallatix.av.weplate.view.corp.GroupCorpImageView;
import com.donkingliang.imageselector.entry.Image;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerCommonAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerViewHolder;
import com.y.baselibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for cropping the chosen pictures to the current template's slots. Modules are split into
 * pages of four. Each page is a GroupCorpImageView stacked in pageContainer, and the list below
 * shows one thumbnail per page. Only the selected page is visible.
 */
public class PictureClipActivity extends BaseActivity {
    @BindView(R.id.btn_vip)
    protected RelativeLayout btnVip;
    @BindView(R.id.fl)
    protected FrameLayout pageContainer;
    @BindView(R.id.rv)
    protected RecyclerView thumbnailList;
    @BindView(R.id.tv_count)
    protected TextView tvCount;

    /**
     * One view per page, in build order; a page's index here is also its thumbnail position and
     * the value selectedIndex refers to.
     */
    private List<GroupCorpImageView> clipViews = new ArrayList<>();
    /**
     * The page shown in pageContainer; convert reads it to pick the highlighted row, and
     * onActivityResult uses it to route a returned crop.
     */
    private int selectedIndex = 0;
    /**
     * Thumbnail bitmaps, rebuilt in full by refreshBitmaps from the pages.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private RecyclerCommonAdapter<Bitmap> adapter;
    /**
     * Flat list of every slot's crop, cleared and refilled on each tap of the done button.
     */
    private ArrayList<Bitmap> cropBitmaps = new ArrayList<>();

    /**
     * Puts the picked images under the "images" key, which attachPresenters reads back and indexes
     * in module order.
     */
    public static void start(Activity activity,ArrayList<Image> images) {
        Intent intent = new Intent(activity, PictureClipActivity.class);
        intent.putExtra("images",images);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        // The display event is logged here, so it fires whenever the base class asks for the
        // layout.
        EventTracker.track("ViewDisplay", "PicClipDisplay", "");
        return R.layout.activity_picture_clip;
    }


    @Override
    protected void initView() {
        // The adapter starts empty; rows appear only once refreshBitmaps supplies one bitmap per
        // page.
        adapter = new RecyclerCommonAdapter<Bitmap>(getActivity(), R.layout.item_picture_clip, new ArrayList<Bitmap>()) {
            @Override
            protected void convert(RecyclerViewHolder holder, Bitmap bitmap, int position) {
                holder.setImageBitmap(R.id.iv, bitmap);
                // Only the row whose position equals selectedIndex gets the selected frame, so a
                // full notifyDataSetChanged is enough to move the highlight.
                if (selectedIndex == position) {
                    holder.setBackgroundRes(R.id.ll, R.drawable.bg_item_hollow_select);
                } else {
                    holder.setBackgroundRes(R.id.ll, R.drawable.bg_item_hollow_unselect);
                }
            }
        };
        thumbnailList.setAdapter(adapter);
        selectItem(0);
    }

    /**
     * Reads getBitmap from each page in clipViews order, so row n always previews page n; it runs
     * from each page listener and once after loading.
     */
    private void refreshBitmaps() {
        bitmaps.clear();
        for (GroupCorpImageView clipView : clipViews) {
            bitmaps.add(clipView.getBitmap());
        }
        adapter.updateData(bitmaps);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides every page, then shows only the requested one when the index is in range; an
     * out-of-range index leaves all pages hidden but still updates selectedIndex and redraws the
     * highlight.
     */
    private void selectItem(int selectIndex) {
        selectedIndex = selectIndex;
        if (clipViews != null) {
            //全部隐藏
            for (GroupCorpImageView clipView : clipViews) {
                clipView.setVisibility(View.INVISIBLE);
            }
            if (ListUtils.isValidIndex(selectIndex, clipViews)) {
                clipViews.get(selectIndex).setVisibility(View.VISIBLE);
            }
            // Rebinds every row so convert moves the highlight to the new selectedIndex.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initData() {
        // Only positions inside the adapter's data select a page; any other position is ignored.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //判断是否为空数组
                if (adapter != null && ListUtils.isValidIndex(position, adapter.getDatas())) {
                    selectItem(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The billing screen is started for a result; onActivityResult hides this button on an OK
        // result with request code 1.
        btnVip.setOnClickListener(v -> BillingActivity.startBillingActivityForResult(getActivity()));

    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        // Without a current template nothing is built and no trace is recorded, so the screen
        // stays empty.
        if (AppConfig.currentTemplate == null) {
            return;
        }
        // The trace covers only building the pages; finally stops it before any of the posted
        // callbacks run.
        Trace myTrace = FirebasePerformance.getInstance().newTrace(EventNames.photoClipInit);
        myTrace.start();

        try {
            LoadingDialog loadingDialog = new LoadingDialog(getResources().getString(R.string.pic_loading));
            // The loading dialog stays up until the delayed callback queued after the last page,
            // or the catch block, calls AppUtils.showDialog.
            loadingDialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());

            if (BillingManager.isMember()) {
                btnVip.setVisibility(View.GONE);
            }
            // Concatenating with "" passes a String, because TextView.setText(int) would treat the
            // count as a resource id.
            tvCount.setText("" + AppConfig.currentTemplate.needPicture);
            // If this list is null or shorter than moduleList, a get below throws and the catch
            // block reports an invalid template.
            ArrayList<Parcelable> images = getIntent().getParcelableArrayListExtra("images");

            List<ImageModule> moduleList = AppConfig.currentTemplate.moduleList;
            // 每一屏显示4张照片
            //计算完整的屏数
            int picturesPerPage = 4;
            // Example: 10 modules give screenCount 2 and mod 2, so the pages hold modules 0 to 3,
            // 4 to 7 and 8 to 9; 8 modules give two full pages and mod 0.
            int screenCount = moduleList.size() / picturesPerPage;
            //计算余数
            int mod = moduleList.size() % picturesPerPage;
            //完整的屏
            for (int i = 0; i < screenCount; i++) {
                GroupCorpImageView photoClipView = new GroupCorpImageView(this);
                List<CropImageInfo> list = new ArrayList<>();
                for (int j = 0; j < picturesPerPage; j++) {
                    // Slot j of page i uses module and picture index i * 4 + j, so both lists are
                    // read in the same order.
                    list.add(new CropImageInfo(moduleList.get(i * picturesPerPage + j).width,
                            moduleList.get(i * picturesPerPage + j).height,
                            ((Image) images.get(i * picturesPerPage + j)).getUri()));
                }
                //设置监听器
                photoClipView.setListener(() -> {
                    refreshBitmaps();
                    AppConfig.clipEditCount++;
                });

                // Added to clipViews in the same order as to pageContainer, so its index matches
                // its position in the container and in the thumbnail list.
                clipViews.add(photoClipView);
                pageContainer.addView(photoClipView);
                // setInfo is deferred with post so it runs after the view has been added to
                // pageContainer.
                photoClipView.post(() -> photoClipView.setInfo(list));
            }

            //当有余数时
            if (mod > 0) {
                // The leftover page holds the last mod modules, starting at index screenCount * 4,
                // and its setInfo is called directly rather than through post.
                GroupCorpImageView photoClipView = new GroupCorpImageView(this);
                List<CropImageInfo> list = new ArrayList<>();
                for (int j = 0; j < mod; j++) {
                    list.add(new CropImageInfo(moduleList.get(screenCount * picturesPerPage + j).width,
                            moduleList.get(screenCount * picturesPerPage + j).height,
                            ((Image) images.get(screenCount * picturesPerPage + j)).getUri()));
                }
                photoClipView.setInfo(list);
                //设置监听器
                photoClipView.setListener(() -> {
                    refreshBitmaps();
                    AppConfig.clipEditCount++;
                });
                clipViews.add(photoClipView);
                pageContainer.addView(photoClipView);
                // Queued on the last page and then delayed one second, so it runs after every
                // page's setInfo has been queued or called. It fills the thumbnails, clears the
                // loading dialog and shows the tip dialog the first time only.
                photoClipView.post(() -> new Handler().postDelayed(() -> {
                    refreshBitmaps();
                    AppUtils.showDialog(getFragmentActivity());
                    // The flag is written right after the first showing, so later visits skip the
                    // tip.
                    if (!PrefCache.get("isPicClipTipShowed", false)) {
                        PictureClipTipDialog pictureClipTipDialog = new PictureClipTipDialog();
                        pictureClipTipDialog.showSafely(getFragmentActivity(), "clip");
                        PrefCache.put("isPicClipTipShowed", true);
                    }
                }, 1000));
            } else { //当为整数屏时，将最后一屏加载完直接通知更新视图
                // Does the same one-time work as the leftover branch, attached to the last full
                // page. With an empty moduleList, clipViews is empty, get(-1) throws, and the
                // catch block shows the invalid template message.
                clipViews.get(clipViews.size() - 1).post(() -> new Handler().postDelayed(() -> {
                    refreshBitmaps();
                    AppUtils.showDialog(getFragmentActivity());
                    if (!PrefCache.get("isPicClipTipShowed", false)) {
                        PictureClipTipDialog pictureClipTipDialog = new PictureClipTipDialog();
                        pictureClipTipDialog.showSafely(getFragmentActivity(), "clip");
                        PrefCache.put("isPicClipTipShowed", true);
                    }
                }, 1000));
            }
            myTrace.putAttribute(EventNames.status, EventNames.success);

        } catch (Exception e) {
            e.printStackTrace();
            // Failure and the exception message go on the trace before finally stops it.
            myTrace.putAttribute(EventNames.status, EventNames.fail);
            myTrace.putAttribute(EventNames.exception, e.getMessage());
            // No page will finish loading, so the loading dialog goes now and the user is told.
            AppUtils.showDialog(getFragmentActivity());
            AppUtils.showShortToast(R.string.invalid_template);
        } finally {
            myTrace.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled: request code 1 hides the VIP button, and request code 2
        // carries a cropped picture's Uri under "result".
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                btnVip.setVisibility(View.GONE);
            } else if (requestCode == 2) {
                //获取裁剪照片的路径
                Uri resultUri = data.getParcelableExtra("result");
                // The Uri is applied to whichever page is selected when the result arrives.
                if (resultUri != null && ListUtils.isValidIndex(selectedIndex, clipViews)) {
                    clipViews.get(selectedIndex).setSelectedImage(resultUri);
                }
            }
        }
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn)
    void onBtnClick() {
        Trace myTrace = FirebasePerformance.getInstance().newTrace(EventNames.photoClipDone);
        myTrace.start();
        try {
            // Reports the template id, or empty text when no template is set, along with the edit
            // count gathered since the last onResume.
            EventTracker.trackValue("Edit", "ClipDone", AppConfig.currentTemplate != null
                    ? AppConfig.currentTemplate.resId + "" : "", AppConfig.clipEditCount);

            // Pages are visited in clipViews order and each page's crops are appended in the order
            // it returns them, so the flat list follows page order.
            cropBitmaps.clear();
            for (GroupCorpImageView crop : clipViews) {
                List<Bitmap> bitmapList = crop.getCropBitmaps();
                for (Bitmap one : bitmapList) {
                    cropBitmaps.add(one);
                }
            }

            WorkProject workProject = MediaManagerImpl.getInstance().getCurrentProject();
            // Without a current project the failure is only logged and traced, and the user stays
            // on this screen.
            if (workProject == null) {
                Logger.logError("get current template error,please check");
                myTrace.putAttribute(EventNames.status, EventNames.fail);
                myTrace.putAttribute(EventNames.exception, "get current template error");
                return;
            }
            // setLayerBitmaps reports success as a boolean; only on true does the mixer screen
            // open, otherwise a toast says the save failed.
            if (workProject.setLayerBitmaps(cropBitmaps)) {
                MixerActivity.launch(getActivity(), null, null);
                myTrace.putAttribute(EventNames.status, EventNames.success);
                myTrace.putAttribute(EventNames.templateName, workProject.getTemplateId());
            } else {
                myTrace.putAttribute(EventNames.status, EventNames.fail);
                myTrace.putAttribute(EventNames.exception, "save bitmap fail");
                myTrace.putAttribute(EventNames.templateName, workProject.getTemplateId());
                AppUtils.showShortToast(R.string.save_photo_fail);
            }

        } catch (Exception e) {
            // The exception is traced but no message is shown here; finally still stops the trace,
            // as it also does after the early return above.
            e.printStackTrace();
            myTrace.putAttribute(EventNames.status, EventNames.fail);
            myTrace.putAttribute(EventNames.exception, e.getMessage());
        } finally {
            myTrace.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes clipEditCount count only the edits made since the screen last came
        // to the foreground, including after returning from billing or the mixer.
        AppConfig.clipEditCount = 0;
    }
}
