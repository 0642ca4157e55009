/*
 * Defines the home screen's presenter and view pair: the presenter fetches template classes,
 * templates by page and type id, and navigation categories, and each result comes back through its
 * matching view callback.
 */
package com.tallatix.av.weplate.ui.mvp.contact;

import android.content.Context;

import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.uber.autodispose.AutoDisposeConverter;
import com.tallatix.av.weplate.api.ApiException;
import com.y.baselibs.mvp.MvpView;

import java.util.List;

public interface HomeContact {

    interface IPresenter {
        void getTemplateClass();

        /**
         * HomePresenter passes page and typeId unchanged to ApiCalls.getTemplatesByType.
         */
        void getTemplateByType(int page, int typeId);

        void getHomeNavigationCategory();

        void attach(MvpView baseView);
        void detach();
    }

    interface IView extends MvpView {
        Context getContext();
        /**
         * Receives null when the request fails; HomePresenter calls hideLoading after this
         * callback.
         */
        void onGetTemplateClass(List<TemplateClassBean> data);

        void onNavigationCategory(List<NavigationCategory> data);

        /**
         * Also receives null on a failed request.
         */
        void onTemplateByType(List<TemplateBean> data);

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
