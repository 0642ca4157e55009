/*
 * Fetches recommended templates for an id and hands them to the show-window view. handlerTemplates
 * shows loading and calls ApiCalls.getRecommendTemplates. Each callback feeds the view first, with
 * null on error, and then hides loading, the reverse of the order in DetailPortraitPresenter.
 */
package com.tallatix.av.weplate.ui.mvp.presenter;

import com.tallatix.av.weplate.api.ApiCalls;
import com.tallatix.av.weplate.api.ApiObserver;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.ui.mvp.contact.ShowWindowContact;
import com.y.baselibs.mvp.BasePresenter;

import java.util.List;

public class ShowWindowPresenter extends BasePresenter<ShowWindowContact.IView> implements ShowWindowContact.IPresenter {

    @Override
    public void handlerTemplates(long id) {
        getView().showLoading();
        ApiCalls.getRecommendTemplates(id, new ApiObserver<List<TemplateBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().feedTemplates(null);
                getView().hideLoading();
            }

            @Override
            protected void onSuccess(List<TemplateBean> templateBeans) {
                super.onSuccess(templateBeans);
                getView().feedTemplates(templateBeans);
                getView().hideLoading();
            }
        });
    }

}
