/*
 * Supplies the home screen with navigation categories, template classes and paged templates. Each
 * public method starts one ApiCalls request with an ApiObserver given the view, then forwards the
 * result to the matching view callback. Navigation categories are merged with the copy held in
 * ConfigRepository before display, and the fresh server list is stored afterwards.
 */
package com.tallatix.av.weplate.ui.mvp.presenter;

import com.tallatix.av.weplate.api.ApiCalls;
import com.tallatix.av.weplate.api.ApiObserver;
import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.tallatix.av.weplate.ui.mvp.contact.HomeContact;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.y.baselibs.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeContact.IView> implements HomeContact.IPresenter {

    @Override
    public void getHomeNavigationCategory() {
        ApiCalls.getNavigationCategories(new ApiObserver<List<NavigationCategory>>(getView()) {
            @Override
            protected void onSuccess(List<NavigationCategory> navigationCategories) {
                super.onSuccess(navigationCategories);
                // Copied before any replacement, so newNcs keeps the server objects while
                // navigationCategories is altered below; this unaltered copy is the one that gets
                // saved.
                List<NavigationCategory> newNcs = new ArrayList<>();
                newNcs.addAll(navigationCategories);
                //用本地已保存的相同分类替换新获取的分类，再保存新获取的分类
                for (NavigationCategory newNc: navigationCategories){
                    // The stored list is read again for each fetched category.
                    List<NavigationCategory> localNcs = ConfigRepository.getNavigationCategories();
                    for (NavigationCategory localNc:localNcs){
                        // The match key is target and targetDesc concatenated as strings, e.g. "a"
                        // and "b" give "ab". replaceAll then swaps every element equal to newNc
                        // for the stored one, so the view sees stored objects wherever a match
                        // exists.
                        if ((localNc.getTarget() + localNc.getTargetDesc()).equals(newNc.getTarget() + newNc.getTargetDesc())){
                            Collections.replaceAll(navigationCategories,newNc, localNc);
                        }
                    }
                }
                // The view gets the merged list first; the saved server copy is what the next
                // fetch compares against.
                getView().onNavigationCategory(navigationCategories);
                ConfigRepository.saveNavigationCategories(newNcs);
            }
        });
    }

    @Override
    public void getTemplateByType(int page, int typeId) {
        ApiCalls.getTemplatesByType(page, typeId, new ApiObserver<List<TemplateBean>>(getView()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Null tells the view that this page failed to load.
                getView().onTemplateByType(null);
            }

            @Override
            protected void onSuccess(List<TemplateBean> templateBeans) {
                super.onSuccess(templateBeans);
                getView().onTemplateByType(templateBeans);
            }
        });
    }

    @Override
    public void getTemplateClass() {
        // Loading is hidden in both callbacks, always after the result or null has reached the
        // view.
        getView().showLoading();
        ApiCalls.getVideoTypes(new ApiObserver<List<TemplateClassBean>>(getView()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().onGetTemplateClass(null);
                getView().hideLoading();
            }

            @Override
            protected void onSuccess(List<TemplateClassBean> templateBeans) {
                super.onSuccess(templateBeans);
                getView().onGetTemplateClass(templateBeans);
                getView().hideLoading();
            }
        });
    }
}
