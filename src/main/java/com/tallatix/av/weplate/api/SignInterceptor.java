/*
 * OkHttp interceptor that rewrites form-encoded requests as JSON and adds the signed device
 * parameters; other bodies, and requests with no body, pass through unchanged.
 */
package com.tallatix.av.weplate.api;

import android.text.TextUtils;

import com.tallatix.av.weplate.App;
import com.google.gson.JsonObject;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SignInterceptor implements Interceptor {

    // turns form bodies into a JSON body carrying the form fields plus the signed common params
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (request.body() instanceof FormBody) {
            FormBody oldBody = (FormBody) request.body();
            JsonObject newJson = new JsonObject();
            // Form values are strings, so page=1 becomes "page":"1" in the JSON.
            for (int i = 0; i < oldBody.size(); i++) {
                newJson.addProperty(oldBody.name(i), oldBody.value(i));
            }
            App instance = App.getInstance();
            // Before App is created, or while the device map is empty, only the form fields are
            // sent, with no timestamp or sign.
            if (instance != null && instance.getCommonParams() != null && !instance.getCommonParams().isEmpty()) {
                HashMap<String, String> comParams = App.getInstance().getCommonParams();
                // A copy keeps timestamp and sign out of the cached map. The timestamp is added
                // before signing because SignUtils includes it.
                HashMap<String, String> reqParams = new HashMap<>();
                reqParams.putAll(comParams);
                reqParams.put("timestamp", System.currentTimeMillis() + "");
                String sign = SignUtils.sign(reqParams);
                if (!TextUtils.isEmpty(sign)) {
                    reqParams.put("sign", sign);
                }
                // addProperty replaces an existing key, so a common parameter with the same name
                // as a form field overrides the form value.
                for (Map.Entry<String, String> entry : reqParams.entrySet()) {
                    newJson.addProperty(entry.getKey(), entry.getValue());
                }

            }

            String finalContent = newJson.toString();
            RequestBody finalBody = RequestBody.create(MediaType.get("application/json;charset=UTF-8"), finalContent);

            // The original method is kept and only the body changes.
            builder.method(request.method(), finalBody);
        }
        return chain.proceed(builder.build());
    }
}
