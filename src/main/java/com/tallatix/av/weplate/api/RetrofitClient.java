package com.tallatix.av.weplate.api;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lazily builds the one Retrofit instance shared by all API calls.
 */
public class RetrofitClient {
    private static volatile Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new LogInterceptorLogger());
            // BODY level logs full request and response bodies through LogInterceptorLogger.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器。用于请求信息的拦截输出

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.a(new SignInterceptor());
            builder.a(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    builder.a("Content-Type", "application/json;charset=UTF-8");
                    Response response = chain.proceed(builder.build());
                    return response;
                }
            });
            builder.g(20, TimeUnit.SECONDS);
            builder.N(20, TimeUnit.SECONDS);
            builder.P(20, TimeUnit.SECONDS);
            builder.b(logging);

            builder.O(false);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Service paths start with "/", so they resolve against the root of this host.
            retrofitBuilder.baseUrl("https://videoapi.example");
            retrofitBuilder.g(builder.build());
            // Responses are unwrapped from the server envelope by the custom converter.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }
}
