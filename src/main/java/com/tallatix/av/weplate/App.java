/*
 * Sets up app-wide services at launch and builds the device parameters that signed requests carry.
 * onCreate stores the singleton, then initInBackground starts remote config, template categories
 * and the app-open ad manager on the main thread. The remaining setup runs in order on a
 * TaskExecutor thread. getCommonParams builds a device map once and caches it; SignInterceptor and
 * FeedbackApi copy that map, add a timestamp and a signature, and send it.
 */
package com.tallatix.av.weplate;

import com.tallatix.av.weplate.app.WeplateApplication;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.tallatix.av.weplate.util2.PlayServicesChecker;
import com.tallatix.av.weplate.util2.RsaKeyHelper;
import com.tallatix.av.weplate.util2.VideoCacheManager;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.device.DeviceBrand;
import com.tallatix.av.weplate.device.DeviceIds;
import com.tallatix.av.weplate.device.DeviceInfo;
import com.tallatix.av.weplate.device.DeviceInfoCollector;
import com.tallatix.av.weplate.utils.ads.AdAppOpenManager;
import com.tallatix.av.weplate.utils.ads.AdUnitIds;
import app.util.AdvertisingIdHelper;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.Logger;
import app.util.PrefCache;
import app.util.TaskExecutor;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.brimerex.video.editor.mvmaker.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.UUID;

import me.jessyan.autosize.AutoSizeConfig;

public class App extends WeplateApplication {

    /**
     * Set in onCreate before any other setup runs, and null until then.
     */
    private static App instance = null;

    /**
     * Lazy cache behind getCommonParams; SignInterceptor and FeedbackApi copy it before adding
     * per-request keys.
     */
    private HashMap<String, String> commonParams = null;

    static {
        // Static, so the default pull-to-refresh header and footer are registered as soon as the
        // App class loads.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((cxt, layout) -> {
            layout.setPrimaryColorsId(R.color.bg_app, R.color.text_white);
            return new ClassicsHeader(cxt);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((cxt, layout) -> {
            ClassicsFooter footer = new ClassicsFooter(cxt);
            footer.setDrawableSize(20.0F);
            return footer;
        });
    }

    /**
     * The Runnable's steps run in order on an executor thread and share one catch, so an exception
     * in one step skips every step after it.
     */
    private void initInBackground() {
        initRemoteConfig();
        ConfigRepository.refreshTemplateCategories();
        new AdAppOpenManager(App.getInstance());

        Runnable task = () -> {
            try {
                TikTokOpenApiFactory.init(new TikTokOpenConfig(getResources().getString(R.string.tiktok_client_key)));

                RsaKeyHelper.savePublicKeyFile(App.this);

                EventTracker.init();
                initAdId();

                initSessionId();
                BillingManager.refreshPurchases(instance);

                // The flag becomes true either way: after the SDK reports completion when Play
                // Services is present, or at once otherwise.
                if (PlayServicesChecker.isPlayServicesAvailable()) {
                    MobileAds.initialize(instance, initializationStatus -> {
                        Logger.logDebug("onInitializationComplete");
                        AdUnitIds.mobileAdsInitialized = true;
                    });
                } else {
                    AdUnitIds.mobileAdsInitialized = true;
                }

                FileUtils.createDir(AppConfig.templateDir);
                FileUtils.createDir(AppConfig.worksDir);

                VideoCacheManager.init(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        TaskExecutor.getExecutor().execute(task);
        // RxJava sends errors that no subscriber can receive to this handler, which logs them
        // instead of letting them reach the thread's uncaught-exception path.
        RxJavaPlugins.setErrorHandler(throwable -> {
            throwable.printStackTrace();
            Logger.logError("rx exception:" + throwable.getMessage());
        });
    }


    public static App getInstance() {
        return instance;
    }

    private static FirebaseRemoteConfig remoteConfig;

    public static FirebaseRemoteConfig getRemoteConfig() {

        return remoteConfig;
    }

    /**
     * Exceptions are swallowed, so getRemoteConfig may return null. When the fetch has finished,
     * fetched or not, the ad control values it holds go to ConfigRepository.
     */
    private void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.fetchAndActivate().addOnCompleteListener(task ->
                    ConfigRepository.updateAdControlInfo(remoteConfig.getString("adControlInfo")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new id: a random UUID plus the current time in milliseconds, hashed and
     * stored under "sId".
     */
    private void initSessionId() {
        PrefCache.put("sId", HashUtils.hash(UUID.randomUUID().toString() + System.currentTimeMillis()));
    }

    /**
     * Called on the executor thread. On failure the error is printed and "gaId" keeps whatever
     * value it already had.
     */
    public void initAdId() {
        try {
            String gaId = AdvertisingIdHelper.getAdInfo(App.getInstance()).getAdvertisingId();
            PrefCache.put("gaId", gaId);
            Logger.logDebug("get device info, get adId ::::" + gaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilt only while the map is null or empty, then the same instance is returned, so the
     * values are those read at first use. SignUtils reads aid, osVersion, deviceName, brand,
     * resolution and versionName from it. Numbers become strings through + "", so a version code
     * of 12 is stored as "12".
     */
    public HashMap<String, String> getCommonParams() {
        if (commonParams == null || commonParams.isEmpty()) {
            DeviceInfoCollector collector = new DeviceInfoCollector(getInstance(), null);
            DeviceInfo deviceInfo = collector.getInfo();
            DeviceBrand deviceBrand = DeviceBrand.getInstance();
            commonParams = new HashMap<>();
            commonParams.put("aid", DeviceIds.getAndroidId(getInstance()));
            commonParams.put("gid", DeviceIds.getAdId(getInstance()));
            commonParams.put("osVersion", deviceInfo.getOsVersion() + "");
            commonParams.put("pkgName", getPackageName());
            commonParams.put("language", AppUtils.getLocaleString());
            commonParams.put("deviceManufacturer", deviceBrand.getBrand());
            commonParams.put("networkType", DeviceIds.getNetworkType(getInstance()));
            commonParams.put("deviceName", deviceInfo.getProductModel());
            commonParams.put("brand", deviceInfo.getProductBrand());
            commonParams.put("resolution", deviceInfo.getScreenResolution());
            commonParams.put("versionName", AppUtils.getVersionName());
            commonParams.put("versionCode", AppUtils.getVersionCode() + "");
            commonParams.put("egCode", "1");
        }

        return commonParams;
    }


    @Override
    public void onCreate() {
        // instance must be set before initInBackground, because the ad manager, billing, Mobile
        // Ads and video cache calls all read it.
        super.onCreate();
        instance = this;

        //AutoSize 配置
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(AdActivity.class);

        AppContext.setAppContext(this);
        initInBackground();
    }

}
