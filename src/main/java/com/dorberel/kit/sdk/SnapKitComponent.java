package com.dorberel.kit.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorberel.kit.sdk.config.ConfigService;
import com.dorberel.kit.sdk.config.SampleRateCallback;
import com.dorberel.kit.sdk.config.SkateConfigManager;
import com.dorberel.kit.sdk.config.SkateConfigManagerFactory;
import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.core.metrics.serialization.MetricSerializer;
import com.dorberel.kit.sdk.metrics.MetricBatcher;
import com.dorberel.kit.sdk.metrics.MetricsApi;
import com.dorberel.kit.sdk.metrics.OperationalMetricBatcher;
import com.dorberel.kit.sdk.metrics.OperationalMetricStore;
import com.dorberel.kit.sdk.metrics.OperationalMetricStoreFactory;
import com.tallatix.av.weplate.api.RetrofitClient;

import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The kit's component, wired by hand from its factories: one per application, made on the first
 * share. It fetches the kit's config (the sample rate, kept for the kit's view events) when made,
 * and batches operational metrics; both go to the kit's server at {@link #baseUrl()}.
 */
final class SnapKitComponent {

    private static SnapKitComponent instance;

    private final Application application;

    final MetricBatcher<OpMetric> operationalMetrics;

    private SnapKitComponent(Application application) {
        this.application = application;
        final SharedPreferences preferences = application.getSharedPreferences("com.dorberel.kit.sdk", Context.MODE_PRIVATE);
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SkateConfigManager skateConfigManager = SkateConfigManagerFactory.create(
                () -> retrofit.create(ConfigService.class), () -> preferences).get();
        OperationalMetricStore store = OperationalMetricStoreFactory.create(
                () -> preferences, () -> retrofit.create(MetricsApi.class), MetricSerializer::new).get();
        operationalMetrics = OperationalMetricBatcher.create(application, store, Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "snap-kit-metrics");
            thread.setDaemon(true);
            return thread;
        }));
        skateConfigManager.addListener(new SampleRateCallback() {
            @Override
            public void onSuccess(double sampleRate) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    static synchronized SnapKitComponent get(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new SnapKitComponent(application);
        }
        return instance;
    }

    static String baseUrl() {
        // The app's API base URL setting, pointed at the local server in runs and tests.
        return System.getProperty(RetrofitClient.BASE_URL_PROPERTY, "https://videoapi.example");
    }
}
