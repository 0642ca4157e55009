/*
 * Declares the contract between the portrait detail screen and its presenter: the presenter
 * fetches templates for an id and type and returns them through feedTemplates, while the view
 * supplies context, loading and toast feedback, error callbacks and an AutoDispose lifecycle
 * converter.
 */
package com.tallatix.av.weplate.ui.mvp.contact;

import android.content.Context;

import com.tallatix.av.weplate.bean.TemplateBean;
import com.uber.autodispose.AutoDisposeConverter;
import com.tallatix.av.weplate.api.ApiException;
import com.y.baselibs.mvp.MvpView;

import java.util.List;

public interface DetailPortraitContact {
    interface IPresenter {
        void handlerTemplates(long id, int type);

        void attach(MvpView baseView);

        void detach();
    }

    interface IView extends MvpView {
        Context getContext();

        /**
         * DetailPortraitPresenter passes null here when the fetch fails, so implementations must
         * accept a missing list.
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
