/*
 * Holds the single Retrofit instance that the API classes share. It is built for the base URL read
 * from a system property and rebuilt when that property changes. Requests pass SignInterceptor,
 * then a header interceptor, then network logging at body level.
 */
package com.tallatix.av.weplate.api;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    /**
     * The setting that points the app at a server; without it the placeholder host is used.
     */
    public static final String BASE_URL_PROPERTY = "weplate.api.baseUrl";

    private static volatile Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        // HttpUrl.get below throws IllegalArgumentException for a malformed value, so a bad
        // setting makes every call to getRetrofit fail.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, "https://videoapi.example");
        // Built again when the setting points somewhere else.
        if (retrofit == null || !retrofit.baseUrl().equals(HttpUrl.get(baseUrl))) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new LogInterceptorLogger());
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器。用于请求信息的拦截输出

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Application interceptors run in the order they are added, so form bodies are already
            // JSON when the header step runs.
            builder.addInterceptor(new SignInterceptor());
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                    return chain.proceed(builder.build());
                }
            });
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            // As a network interceptor it logs each request as finally sent, after signing, with
            // full bodies.
            builder.addNetworkInterceptor(logging);

            // A failed connection goes to the caller instead of being retried, so a POST is not
            // silently sent twice.
            builder.retryOnConnectionFailure(false);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.client(builder.build());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }
}
