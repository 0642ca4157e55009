/*
 * Submits user feedback and reports the outcome. submit shows loading and sends the FeedBackInfo
 * through FeedbackApi, and both callbacks hide loading first. Only a successful response calls
 * onSubmitSuccess; errors show a long toast built from the feedback_failed string.
 */
package com.tallatix.av.weplate.ui.mvp.presenter;

import app.util.AppUtils;

import com.tallatix.av.weplate.api.ApiObserver;
import com.tallatix.av.weplate.api.FeedbackApi;
import com.tallatix.av.weplate.bean.BaseResponseMode;
import com.tallatix.av.weplate.bean.FeedBackInfo;
import com.tallatix.av.weplate.ui.mvp.contact.FeedBackContact;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.mvp.BasePresenter;

public class FeedBackPerstener extends BasePresenter<FeedBackContact.View> implements FeedBackContact.Perstener {


    @Override
    public void submit(FeedBackInfo info) {
        getView().showLoading();
        // The observer is constructed with null and true rather than with the view, unlike the
        // observers in HomePresenter.
        FeedbackApi.submitFeedback(info, new ApiObserver<BaseResponseMode>(null,true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                // The failure toast goes through AppUtils rather than the view's showToast. The
                // view gets no failure callback, only hideLoading.
                AppUtils.showLongToast(R.string.feedback_failed);
            }

            @Override
            protected void onSuccess(BaseResponseMode baseResponseMode) {
                super.onSuccess(baseResponseMode);
                getView().hideLoading();
                // A null or unsuccessful response gets the same failure toast as an error.
                if (baseResponseMode != null && baseResponseMode.success()) {
                    getView().onSubmitSuccess();
                } else {
                    AppUtils.showLongToast(R.string.feedback_failed);
                }
            }
        });
    }
}
