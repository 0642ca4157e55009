/*
 * Pairs a feedback screen with its presenter: submit sends a FeedBackInfo, and the view shows
 * progress through showLoading and hideLoading.
 */
package com.tallatix.av.weplate.ui.mvp.contact;

import android.content.Context;

import com.tallatix.av.weplate.bean.FeedBackInfo;
import com.uber.autodispose.AutoDisposeConverter;
import com.tallatix.av.weplate.api.ApiException;
import com.y.baselibs.mvp.MvpView;

public class FeedBackContact {
    public interface View extends MvpView {
        Context getContext();

        @Override
        void showLoading();

        void hideLoading();

        void showToast(String message);

        @Override
        void loadCompleted();

        @Override
        void loadError(Object params);

        @Override
        <T> AutoDisposeConverter<T> bindLifecycle();

        @Override
        void onError(ApiException e);

        /**
         * Called only when the server returns a successful response; FeedBackPerstener shows
         * failures as a toast instead.
         */
        void onSubmitSuccess();
    }

    public interface Perstener {
        void attach(MvpView baseView);

        void detach();

        void submit(FeedBackInfo info);
    }
}
