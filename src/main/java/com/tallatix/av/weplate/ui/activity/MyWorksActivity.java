/*
 * Lists the user's saved local videos and lets them open one or delete several. initView loads the
 * list on an IO thread and, back on the main thread, builds the adapter and calls initData to hook
 * up clicks; an empty or failed load shows the no-data view instead. A long press or the choose
 * control enters selection mode, where taps toggle each video's selected flag. The delete bar asks
 * for confirmation and then runs DeleteWorksTask, which deletes files in the background and
 * removes them from works on the main thread. Back leaves selection mode before it closes the
 * screen.
 */
package com.tallatix.av.weplate.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ListUtils;
import app.util.ViewUtils;

import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.model.LocalVideo;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.TwoButtonDialog;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.adapter.recyclerview.MultiItemTypeAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerCommonAdapter;
import com.y.baselibs.ui.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyWorksActivity extends BaseActivity {

    /**
     * Null until the load delivers a result; it is passed to the adapter and later shrunk by
     * deletion before the adapter is notified.
     */
    private List<LocalVideo> works;

    //判断是否进入多选模式
    boolean selectionMode = false;

    //进入选择模式
    private void enterSelectionMode() {
        // Does nothing before a load has built an adapter. It also clears every earlier selection,
        // so a long press while already selecting starts over with nothing selected.
        if (works != null && adapter != null) {
            selectionMode = true;
            if (llDelete.getVisibility() == View.GONE) {
                llDelete.setVisibility(View.VISIBLE);
            }
            for(LocalVideo lv : works) {
                lv.selected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    //退出选择模式
    private void exitSelectionMode() {
        // Hides the delete bar and resets every selected flag, so the next selection session
        // starts empty.
        if (works != null && adapter != null) {
            selectionMode = false;
            if (llDelete.getVisibility() == View.VISIBLE) {
                llDelete.setVisibility(View.GONE);
            }
            for(LocalVideo lv : works) {
                lv.selected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True only after a non-empty load has set both works and adapter and selection mode was
     * entered; both back handlers use it to choose between leaving the mode and finishing.
     */
    private boolean isSelectionMode() {
        return (works != null && adapter != null && selectionMode);
    }

    private RecyclerCommonAdapter<LocalVideo> adapter;

    @BindView(R.id.rv_works)
    protected RecyclerView rvWorks;
    @BindView(R.id.ll_delete)
    protected LinearLayout llDelete;
    @BindView(R.id.ll_no_data)
    protected LinearLayout llNoData;

    private Disposable loadDisposable;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyWorksActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_works;
    }

    @Override
    @SuppressLint("AutoDispose")
    protected void initView() {
        // Shown while the list loads; the completion path and the error path each then call
        // AppUtils.showDialog with this activity.
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());
        loadDisposable = Observable.<List<LocalVideo>>create(emitter -> {
            // Runs on Schedulers.io; the emitter sends exactly one list and then completes.
            List<LocalVideo> localVideos = MediaManagerImpl.getInstance().listLocalVideos();
            emitter.onNext(localVideos);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnComplete(() -> {
              // doOnComplete sits upstream of the subscriber, so it runs after the single onNext
              // has already been handled below.
              AppUtils.showDialog((AppCompatActivity) getActivity());
          }).subscribe(list -> {
              works = list;
              // A null or empty list leaves adapter null, so the click listeners are never
              // registered from here and the selection methods stay inert.
              if (list != null && list.size() != 0) {
                  adapter = new MyWorksAdapter(MyWorksActivity.this, getActivity(), R.layout.item_my_work, works);
                  rvWorks.setAdapter(adapter);
                  // Called only after the adapter exists, because initData registers listeners on
                  // it.
                  initData();
              } else {
                  llNoData.setVisibility(View.VISIBLE);
              }
        }, throwable -> {
            llNoData.setVisibility(View.VISIBLE);
            AppUtils.showDialog((AppCompatActivity) getActivity());
        });
    }


    @Override
    protected void initData() {
        // If this runs before the load has built an adapter, nothing is registered.
        if (adapter != null) {
            llDelete.setOnClickListener(v -> {
                confirmDelete();
            });

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position is checked against the adapter's data so a stale or
                    // out-of-range position is ignored.
                    if (adapter != null && ListUtils.isValidIndex(position, adapter.getData())) {
                        LocalVideo clipItem = adapter.getData().get(position);
                        if (!selectionMode) {
                            MixerActivity.launch(getActivity(), clipItem.videoPath, clipItem.getAspectRatio());
                        } else {
                            //多选
                            clipItem.selected = !clipItem.selected;
                            // Only the tapped row is refreshed, so it redraws with its new
                            // selected state.
                            adapter.notifyItemChanged(position);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    enterSelectionMode();
                    // Returning true consumes the long press so it is not also handled as a tap.
                    return true;
                }
            });
        }
    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        // Both views start hidden; the load result decides whether the empty-state view appears.
        llDelete.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        if (isSelectionMode()) {
            exitSelectionMode();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBackClick: the system back key first leaves selection mode and only falls
        // through to the default behaviour when not selecting.
        if (isSelectionMode()){
            exitSelectionMode();
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.btn_make)
    void onMakeClick() {
        HomeActivity.start(getActivity());
    }

    @OnClick(R.id.tv_choose)
    void onChooseClick() {
        // The click animation plays on the delete bar, not on the choose control that was tapped.
        ViewUtils.playClickAnimation(llDelete);
        if (isSelectionMode()) {
            exitSelectionMode();
        } else {
            enterSelectionMode();
        }
    }

    private void confirmDelete() {
        // With no works or nothing selected no dialog appears; for example, tapping delete right
        // after entering selection mode does nothing, since entering clears every flag.
        if(works == null || works.size() == 0) {
            return;
        }

        boolean hasSelectItem = false;
        for(LocalVideo video : works) {
            if (video.selected) {
                hasSelectItem = true;
                break;
            }
        }

        if (!hasSelectItem) {
            //没有选中项，不弹出删除提醒了
            return;
        }

        TwoButtonDialog dialog = new TwoButtonDialog(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onLeftClick() {
                //Cancel
            }

            @Override
            public void onRightClick() {
                // Only the right button starts deletion; the left button's handler is empty.
                new DeleteWorksTask().execute();
            }
        }, getResources().getString(R.string.dellete_videos_tips));
        dialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());
    }

    // ===== delete videos =====================================================================================
    class DeleteWorksTask extends AsyncTask<Void, Void, Void> {
        /**
         * Videos whose files were deleted; the list the adapter shows changes only on the main
         * thread, in onPostExecute.
         */
        private final List<LocalVideo> deleted = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new loading dialog is shown for the deletion; onPostExecute then calls
            // AppUtils.showDialog as the load path does.
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if(works!= null) {
                // The iterator only reads works; nothing is removed off the main thread, so the
                // list the adapter shows changes only in onPostExecute.
                Iterator<LocalVideo> iterator = works.iterator();
                while (iterator.hasNext()) {
                    LocalVideo video = iterator.next();
                    if(video.selected) {
                        boolean ok = FileUtils.deleteFilePath(video.videoPath);
                        // A video whose file fails to delete stays in works and stays selected.
                        // Example: with three works, two selected and one of those two failing,
                        // deleted holds one video, works keeps two, and the screen stays in
                        // selection mode with the failed one still marked.
                        if(ok) {
                            deleted.add(video);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            AppUtils.showDialog((AppCompatActivity) getActivity());
            // The objects in deleted were taken from works itself, so each one matches its own
            // entry when removeAll compares them.
            works.removeAll(deleted);

            // When nothing is left, exitSelectionMode hides the delete bar and refreshes the
            // adapter, and then the empty-state view is shown.
            if(works.size() == 0) {
                //全部删除干净，退回选择模式，显示"no data"
                exitSelectionMode();
                llNoData.setVisibility(View.VISIBLE);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing a load that is still running stops its main-thread callbacks from touching
        // views after the activity is destroyed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }
}
