/*
 * Hosts the feedback screen. While the activity is alive it is subscribed to the default EventBus.
 * When a posted ObjectHolder carries a FeedBackInfo, the activity hands it to the injected
 * presenter for submission. The onSubmitSuccess view callback shows a toast and closes the screen
 * a second later. The FeedbackLayout is bound by ButterKnife through FeedbackActivity_ViewBinding
 * and is reset both after a successful submit and in onDestroy.
 */
package com.tallatix.av.weplate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;

import com.tallatix.av.weplate.bean.FeedBackInfo;
import com.tallatix.av.weplate.holder.ObjectHolder;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.mvp.contact.FeedBackContact;
import com.tallatix.av.weplate.ui.mvp.presenter.FeedBackPerstener;
import com.tallatix.av.weplate.view.feedback.FeedbackLayout;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.mvp.BaseMvpActivity;
import com.y.baselibs.mvp.inject.InjectPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseMvpActivity implements FeedBackContact.View {
    /**
     * Launch helper that needs no extras, so any activity can open the screen with a plain
     * explicit intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @BindView(R.id.feedback_layout)
    FeedbackLayout feedbackLayout;

    @InjectPresenter
    protected FeedBackPerstener presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // onDestroy undoes it with the mirrored isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedbackLayout.reset();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(ObjectHolder event) {
        // Delivered on the main thread. Holders with a null value or a value of another type are
        // ignored, so only a FeedBackInfo payload leads to a submit.
        if (event != null && event.value != null && event.value instanceof FeedBackInfo) {
            presenter.submit((FeedBackInfo) event.value);
        }
    }

    @Override
    public void onSubmitSuccess() {
        AppUtils.showShortToast(R.string.feedback_success);
        // The 1000 ms delay leaves the success toast on screen before the layout is reset and the
        // activity finishes.
        feedbackLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedbackLayout.reset();
                finish();
            }
        }, 1000);
    }

    @Override
    public void showLoading() {
        new LoadingDialog().show(getSupportFragmentManager(), getActivity().getLocalClassName());
    }

    @Override
    public void hideLoading() {
        AppUtils.showDialog((AppCompatActivity) getActivity());
    }
}
