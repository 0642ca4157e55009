/*
 * Retrofit declaration of the server endpoints. SignInterceptor turns the form-encoded calls into
 * signed JSON, while the JSON body of reportEvent and the multipart body of uploadFeedback pass it
 * unchanged. Every reply goes through GsonResponseBodyConverter, which unwraps the "result" field
 * into the declared return type.
 */
package com.tallatix.av.weplate.api;

import com.tallatix.av.weplate.bean.BaseResponseMode;
import com.tallatix.av.weplate.bean.CheckVersion;
import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateBean;
import com.tallatix.av.weplate.bean.TemplateClassBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path the base URL has.
     */
    @FormUrlEncoded
    @POST("/api/videoType/list")
    public Observable<List<TemplateClassBean>> getVideoTypes(@Field("placeholder") String placeholder);

    @FormUrlEncoded
    @POST("/api/videoInfo/list")
    public Observable<List<TemplateBean>> getTemplateByType(@Field("page") int pageNo, @Field("typeId") int typeId);

    @FormUrlEncoded
    @POST("/api/videoInfo/detail")
    public Observable<List<TemplateBean>> getTemplateDetail(@Field("resId") long resId, @Field("page") int page);

    @FormUrlEncoded
    @POST("/api/videoInfo/recommend")
    public Observable<List<TemplateBean>> getRecommendTemplates(@Field("resId") long resId);

    @FormUrlEncoded
    @POST("/api/topButton/list")
    public Observable<List<NavigationCategory>> getNavigationCategories(@Field("placeholder") String placeholder);

    @FormUrlEncoded
    @POST("/v1/versionUpdate/check")
    public Observable<CheckVersion> checkVersion(@Field("placeholder") String placeholder);

    /**
     * This is not a form body, so SignInterceptor adds no common parameters or signature; the
     * caller supplies the whole body.
     */
    @Headers("Content-Type:application/json")
    @POST("/v1/report/event")
    Observable<BaseResponseMode> reportEvent(@Body RequestBody requestBody);

    @Multipart
    @POST("/v1/feedback/submit")
    public Observable<BaseResponseMode> uploadFeedback(@Part List<MultipartBody.Part> files);
}
