/*
 * Contract for a screen of recommended templates: the presenter asks for templates related to one
 * id and delivers them through feedTemplates, while the view provides context, loading state,
 * toasts, error handling and AutoDispose lifecycle binding.
 */
package com.tallatix.av.weplate.ui.mvp.contact;

import android.content.Context;

import com.tallatix.av.weplate.bean.TemplateBean;
import com.uber.autodispose.AutoDisposeConverter;
import com.tallatix.av.weplate.api.ApiException;
import com.y.baselibs.mvp.MvpView;

import java.util.List;

public interface ShowWindowContact {
    interface IPresenter {
        void handlerTemplates(long id);

        void attach(MvpView baseView);

        void detach();
    }

    interface IView extends MvpView {
        Context getContext();

        /**
         * Gets null when the recommendation request fails.
         */
        void feedTemplates(List<TemplateBean> data);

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
    }
}
