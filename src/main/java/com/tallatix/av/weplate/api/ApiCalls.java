/*
 * Entry points for the template, category and version endpoints. Each builds an ApiService from
 * RetrofitClient's Retrofit and hands the call to RxHelper.subscribe, which runs it on an IO
 * thread and reports to the callback on the main thread.
 */
package com.tallatix.av.weplate.api;

import app.callback.BaseCallback;

import com.tallatix.av.weplate.bean.CheckVersion;
import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;

import java.util.List;

public class ApiCalls extends RxHelper {

    public static void checkVersion(BaseCallback<CheckVersion> callback) {
        // The empty placeholder is needed because Retrofit rejects a form-encoded method that has
        // no fields. As a form body, it is rewritten into signed JSON by SignInterceptor.
        subscribe(RetrofitClient.getRetrofit().create(ApiService.class)
                .checkVersion(""), callback);
    }

    public static void getTemplateDetail(long resId, int page, BaseCallback<List<TemplateBean>> callback) {
        // create runs on every request, because getRetrofit may return a new instance after the
        // base URL setting changes.
        subscribe(RetrofitClient.getRetrofit().create(ApiService.class)
                .getTemplateDetail(resId, page), callback);
    }

    public static void getNavigationCategories(BaseCallback<List<NavigationCategory>> callback) {
        subscribe(RetrofitClient.getRetrofit().create(ApiService.class)
                .getNavigationCategories(""), callback);
    }

    public static void getRecommendTemplates(long resId, BaseCallback<List<TemplateBean>> callback) {
        subscribe(RetrofitClient.getRetrofit().create(ApiService.class)
                .getRecommendTemplates(resId), callback);
    }

    public static void getTemplatesByType(int page, int typeId, BaseCallback<List<TemplateBean>> callback) {
        subscribe(RetrofitClient.getRetrofit().create(ApiService.class)
                .getTemplateByType(page, typeId), callback);
    }

    public static void getVideoTypes(BaseCallback<List<TemplateClassBean>> callback) {
        subscribe(RetrofitClient.getRetrofit().create(ApiService.class)
                .getVideoTypes(""), callback);
    }
}
