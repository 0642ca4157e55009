/*
 * Loads the templates for one portrait detail item and pushes them into the bound view.
 * handlerTemplates shows the loading state and asks ApiCalls.getTemplateDetail for the id and
 * type. On either outcome it hides loading before feeding the view.
 */
package com.tallatix.av.weplate.ui.mvp.presenter;

import com.tallatix.av.weplate.api.ApiCalls;
import com.tallatix.av.weplate.api.ApiObserver;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.ui.mvp.contact.DetailPortraitContact;
import com.y.baselibs.mvp.BasePresenter;

import java.util.List;

public class DetailPortraitPresenter extends BasePresenter<DetailPortraitContact.IView> implements DetailPortraitContact.IPresenter {

    @Override
    public void handlerTemplates(long id, int type) {
        getView().showLoading();
        // Unlike the observers in HomePresenter, this observer is built without the view.
        ApiCalls.getTemplateDetail(id, type, new ApiObserver<List<TemplateBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                // Null tells the view that the load failed, because onError has no list to pass.
                getView().feedTemplates(null);
            }

            @Override
            protected void onSuccess(List<TemplateBean> templateBeans) {
                super.onSuccess(templateBeans);
                getView().hideLoading();
                getView().feedTemplates(templateBeans);
            }
        });
    }

}
