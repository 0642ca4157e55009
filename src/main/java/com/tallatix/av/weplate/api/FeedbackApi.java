/*
 * Sends user feedback as one multipart request. It holds a JSON "body" part with the device
 * parameters, text, contact info and signature, plus up to three "pic" parts. SignInterceptor
 * leaves multipart bodies alone, so the signing happens here.
 */
package com.tallatix.av.weplate.api;

import android.text.TextUtils;

import app.callback.BaseCallback;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.bean.BaseResponseMode;
import com.tallatix.av.weplate.bean.FeedBackInfo;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;

public class FeedbackApi extends RxHelper {


    public static void submitFeedback(FeedBackInfo feed,
                                      BaseCallback<BaseResponseMode> callback) {
        // A null feed returns before any request is made, so the callback is never invoked.
        if (feed == null) {
            return;
        }
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        HashMap<String, String> tmp = App.getInstance().getCommonParams();
        // Copied so that content, contact and sign do not land in the cached map that
        // SignInterceptor signs for later requests.
        HashMap<String, String> feedParams = tmp == null ? new HashMap<>() : new HashMap<>(tmp);
        if (!TextUtils.isEmpty(feed.feed_content)) {
            feedParams.put("content", feed.feed_content);
        }
        feedParams.put("pkgName", App.getInstance().getPackageName());
        feedParams.put("timeStamp", System.currentTimeMillis() + "");
        if (!TextUtils.isEmpty(feed.contact_info)) {
            feedParams.put("contactInfo", feed.contact_info);
        }
        // SignUtils reads "timestamp" and not "timeStamp", so only this key enters the signature;
        // both keys are sent.
        feedParams.put("timestamp", System.currentTimeMillis() + "");
        String sign = SignUtils.sign(feedParams);
        if (!TextUtils.isEmpty(sign)) {
            feedParams.put("sign", sign);
        }
        // The whole map, including sign, is sent as one JSON string field rather than as separate
        // form fields.
        builder.addFormDataPart("body", new Gson().toJson(feedParams));
        // 反馈图片的文件描述和名称
        if (feed.checkPic(feed.pic1)) {
            // Pictures that checkPic rejects are skipped. Each accepted picture is streamed from
            // its file under the same part name "pic", with its own file name.
            RequestBody imgBody1 = RequestBody.create(MediaType.get("multipart/form-data"), feed.pic1);
            builder.addFormDataPart("pic", feed.pic1.getName(), imgBody1);
        }
        if (feed.checkPic(feed.pic2)) {
            RequestBody imgBody2 = RequestBody.create(MediaType.get("multipart/form-data"), feed.pic2);
            builder.addFormDataPart("pic", feed.pic2.getName(), imgBody2);
        }
        if (feed.checkPic(feed.pic3)) {
            RequestBody imgBody3 = RequestBody.create(MediaType.get("multipart/form-data"), feed.pic3);
            builder.addFormDataPart("pic", feed.pic3.getName(), imgBody3);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        subscribe(RetrofitClient.getRetrofit().create(ApiService.class)
                .uploadFeedback(parts), callback);
    }
}
