/*
 * Turns each event into a flat, signed string map and posts it to the server from a background
 * thread. track builds the map on the caller's thread and puts it on an unbounded blocking queue.
 * UploadThread loops without end, taking maps off that queue and passing each one to a Retrofit
 * reportEvent call through RxHelper. The holder class creates the singleton on first use, and its
 * constructor starts the thread. track is synchronized, so the session index rises in call order
 * and the thread-restart check cannot run twice at once.
 */
package com.tallatix.av.weplate.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.util.AppContext;
import app.util.AppUtils;
import app.util.PrefCache;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.api.ApiObserver;
import com.tallatix.av.weplate.api.ApiService;
import com.tallatix.av.weplate.api.JsonBodies;
import com.tallatix.av.weplate.api.RetrofitClient;
import com.tallatix.av.weplate.api.RxHelper;
import com.tallatix.av.weplate.api.SignUtils;
import com.tallatix.av.weplate.bean.BaseResponseMode;
import com.tallatix.av.weplate.device.SystemPropertyReader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.jetbrains.annotations.NotNull;

public class EventUploader {

    private UploadThread uploadThread;
    private LinkedBlockingQueue<Map<String, String>> eventQueue;
    /**
     * Starts at 0 when the singleton is built and is only advanced inside buildParams, which runs
     * under the synchronized track.
     */
    private int eventIndex = 0;   // Event index for current session

    private EventUploader() {
        eventQueue = new LinkedBlockingQueue<Map<String, String>>();
        uploadThread = new UploadThread();
        uploadThread.start();
        eventIndex = 0;
    }

    private Map<String, String> buildParams(String category, String action, String label, long value) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", PrefCache.getString("sId", ""));
        // Post-increment: the first event sends "0", the next "1", and so on.
        params.put("index", eventIndex++ + "");
        params.put("category", category);
        params.put("action", action);
        params.put("label", label);
        params.put("value", value + "");

        params.put("gid", PrefCache.getString("gaId", ""));
        params.put("pkgName", App.getInstance().getPackageName());
        params.put("appVersion", AppUtils.getVersionName());
        params.put("createTime", System.currentTimeMillis() + "");
        params.put("installTime", PrefCache.getString("First_start_time", ""));
        params.put("language", AppUtils.getLocaleString());
        params.put("aid", AppUtils.getAndroidId());
        params.put("osVersion", Build.VERSION.SDK_INT + "");
        params.put("deviceName", SystemPropertyReader.get("ro.product.model"));
        params.put("brand", SystemPropertyReader.get("ro.product.brand"));
        params.put("resolution", getResolution());
        params.put("versionName", AppUtils.getVersionName());
        // Read separately from createTime a few lines up, so the two times can differ slightly.
        params.put("timestamp", System.currentTimeMillis() + "");
        // The signature covers every field put above, so any new field must be added before this
        // line. The sign field itself is added afterwards, and only when it is non-empty.
        String sign = SignUtils.sign(params);
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        return params;
    }

    @NotNull
    private String getResolution() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Width then height of the default display in pixels, for example "1080x1920".
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }


    /**
     * The JVM initializes this class, and so builds the uploader and starts its thread, only on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        public static EventUploader instance = new EventUploader();
    }

    public static EventUploader getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void track(String category, String action, String label, long value) {
        try {
            Map<String, String> params = buildParams(category, action, label, value);
            if (eventQueue == null) {
                eventQueue = new LinkedBlockingQueue<>();
            }
            // On an unbounded queue, put does not wait for room. If it is interrupted, the event
            // is dropped after the stack trace is printed.
            eventQueue.put(params);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // If the upload thread has ended, for example after an uncaught exception in run, a new
        // one is started and reads the same queue.
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new UploadThread();
            uploadThread.start();
        }
    }

    class UploadThread extends Thread {
        @Override
        public void run() {
            Map<String, String> params = null;
            // The loop never exits. take waits while the queue is empty, and an interrupt is
            // printed and then the loop continues.
            while (true) {
                try {
                    params = eventQueue.take();
                    RxHelper.subscribe(RetrofitClient.getRetrofit()
                            .create(ApiService.class)
                            .reportEvent(JsonBodies.toJsonBody(params)), new ApiObserver<BaseResponseMode>(null, true) {
                        @Override
                        protected void onSuccess(BaseResponseMode baseResponseMode) {
                            super.onSuccess(baseResponseMode);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
