/*
 * Shows the settings screen, where most rows log an analytics event and open another screen while
 * two rows do their work in place. The update row disables itself, shows a loading dialog tagged
 * with the suffix "Update" and asks the server for version info; both outcomes re-enable the row
 * and pass the same suffix to AppUtils.showDialogWithTag. The clean row runs CleanCacheTask, which
 * follows the same dialog pattern with "Clean" around a background cache clear. onResume swaps the
 * user layout for the member layout once BillingManager reports membership.
 */
package com.tallatix.av.weplate.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.api.ApiCalls;
import com.tallatix.av.weplate.api.ApiObserver;
import com.tallatix.av.weplate.bean.CheckVersion;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.ShareComposeDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.UpdateAppDialog;
import com.tallatix.av.weplate.utils.ads.AdAppOpenManager;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.layout_user)
    protected RelativeLayout layoutUser;
    @BindView(R.id.layout_vip)
    protected RelativeLayout layoutVip;
    @BindView(R.id.ll_update)
    protected LinearLayout llUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Tapping the user layout starts the billing flow; onResume then reflects a purchase when
        // the screen returns.
        layoutUser.setOnClickListener(v -> {
            BillingActivity.startBillingActivityForResult(getActivity());
        });
    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_ad)
    void onAdClick() {
    }


    @OnClick(R.id.ll_clean)
    void onCleanClick() {
        // A new task is created on each tap, because an AsyncTask instance can be executed only
        // once.
        new CleanCacheTask().execute();
    }


    @OnClick(R.id.ll_my_video)
    void onMyVideoClick() {
        EventTracker.track("Member", "MyVideo", "");
        MyWorksActivity.start(getActivity());
    }

    @OnClick(R.id.ll_feedback)
    void onFeedbackClick() {
        EventTracker.track("Member", "Feedback", "");
        FeedbackActivity.start(getActivity());
    }

    @OnClick(R.id.ll_encourage)
    void onEncourageClick() {
        EventTracker.track("Member", "Encourage", "");
        // The counter goes up before the app hands off to the store.
        AdAppOpenManager.noDisplayCount++;
        AppUtils.openGooglePlayStore(getActivity(), getActivity().getPackageName());
    }

    @OnClick(R.id.ll_share)
    void onShareClick() {
        EventTracker.track("Member", "Share", "");
        ShareComposeDialog shareDlg = new ShareComposeDialog();
        // The shared link is built from the running package name, so it always points at the
        // installed package.
        shareDlg.setCaption("#MVmaker");
        shareDlg.setUrl("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName());
        shareDlg.show(getSupportFragmentManager(), getActivity().getLocalClassName());
    }

    @OnClick(R.id.ll_privacy_policy)
    void onPrivacyPolicyClick() {
        EventTracker.track("Member", "PrivacyPolicy", "");
        // The page title comes from a string resource, so it follows the device language.
        WebViewActivity.start(getActivity(), getResources().getString(R.string.privacy_policy),
                "https://www.app-site.example/privacy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so a purchase completed in another screen shows on return;
        // nothing here switches the layouts back.
        if (BillingManager.isMember()) {
            layoutUser.setVisibility(View.GONE);
            layoutVip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.ll_update)
    void onUpdateClick() {
        // Blocks repeat taps until onSuccess or onError re-enables the row.
        llUpdate.setClickable(false);
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), getActivity().getLocalClassName() + "Update");
        EventTracker.track("Member", "VersionUpdate", "");
        ApiCalls.checkVersion(new ApiObserver<CheckVersion>() {
            @Override
            protected void onSuccess(CheckVersion checkVersion) {
                super.onSuccess(checkVersion);
                llUpdate.setClickable(true);
                // Clears the "Update" loading dialog, then shows the update dialog with whether an
                // update is needed and the version name.
                AppUtils.showDialogWithTag(getFragmentActivity(), "Update");
                UpdateAppDialog updateAppDialog = new UpdateAppDialog(checkVersion.isNeedUpdate(), checkVersion.getVersionName());
                updateAppDialog.showSafely(getFragmentActivity(), "");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the row is re-enabled and the loading dialog cleared, and no update
                // dialog appears.
                llUpdate.setClickable(true);
                AppUtils.showDialogWithTag(getFragmentActivity(), "Update");

            }
        });

    }

    /**
     * An inner class, so its callbacks can reach the activity's fragment manager and resources;
     * onPreExecute and onPostExecute run on the main thread, doInBackground on a worker thread.
     */
    class CleanCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The clear runs on the worker thread, so it does not block the UI while the loading
            // dialog is up.
            MediaManagerImpl.getInstance().clearCache();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.show(getSupportFragmentManager(), getActivity().getLocalClassName() + "Clean");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The "Clean" suffix matches the tag given to the loading dialog in onPreExecute.
            AppUtils.showDialogWithTag(getFragmentActivity(), "Clean");
            AppUtils.showShortToast(getResources().getString(R.string.tip_clean_cache));
        }
    }
}
