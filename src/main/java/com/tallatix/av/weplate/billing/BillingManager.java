/*
 * Static facade over BillingApi that turns billing events into app callbacks and caches
 * membership. initBilling registers one purchase-update listener, which forwards results to the
 * single PurchaseListener set by setListener. Once the connection settles, initBilling reports
 * membership through a MembershipCallback. isMember keeps memberStatus in memory and a timestamp
 * in PrefCache, and queries Play only when the cached value is missing or older than
 * cacheDurationMillis. querySkuDetails fills the shared skuModel with details for the month and
 * year subscriptions.
 */
package com.tallatix.av.weplate.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.util.PrefCache;

import com.tallatix.av.weplate.analytics.EventTracker;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class BillingManager {

    /**
     * 21 * 60 * 60 * 1000 = 75,600,000 ms. It is computed in int arithmetic, which fits because
     * the result is below 2^31.
     */
    private static long cacheDurationMillis = 21 * 60 * 60 * 1000; // 21 hr
    /**
     * Held only in memory, so after a process restart it is -1 and the first isMember call queries
     * Play even when the stored timestamp is recent.
     */
    private static int memberStatus = -1; // -1 : default, 0 : false, 1 : true
    private static PurchaseListener listener;


    //初始化数据
    private static BillingModel skuModel = new BillingModel(
            new BillingModel.SkuBean("sku_month", "Month"),
            new BillingModel.SkuBean("sku_year", "Year")
    );

    /**
     * SkuBean entries in this shared model hold null SkuDetails until querySkuDetails gets a
     * successful result for them.
     */
    public static BillingModel getSkuModel() {
        return skuModel;
    }

    /**
     * Only one listener is held at a time; every event from the purchase-update listener in
     * initBilling goes to whichever was set last.
     */
    public interface PurchaseListener {
        void onError(String msg);
        void onCancel();
        void onPurchaseUnhandled(Purchase purchase);
        void onPurchased(Purchase purchase);
    }

    public interface SkuDetailsCallback {
        void onYearDetails(SkuDetails skuDetails);
        void onMonthDetails(SkuDetails skuDetails);
    }

    public interface MembershipCallback {
        void onMembershipResult(boolean isMember);
    }

    /**
     * Reruns the full initialisation, building a new client and connection, with no membership
     * callback.
     */
    public static void refreshPurchases(Context context) {
        initBilling(context,null);
    }

    public static void initBilling(Context context, MembershipCallback callback) {
        // The billing library calls this after a purchase flow or purchase change. On OK with a
        // list, each purchase is passed through handlePurchase.
        PurchasesUpdatedListener listener = (BillingResult result, List<Purchase> purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                EventTracker.track("PRO","Success","");
                for (Purchase purchase : purchases) {
                    if (BillingApi.getInstance().handlePurchase(purchase)) {

                        // memberStatus becomes 1 only when a listener is registered, and
                        // BILLING_TIME is not refreshed here. The 1 is therefore trusted only
                        // until cacheDurationMillis after the last full query in isMember.
                        if (BillingManager.listener != null) {
                            BillingManager.listener.onPurchased(purchase);
                            memberStatus = 1;
                        }
                    } else if (BillingManager.listener != null) {
                        BillingManager.listener.onPurchaseUnhandled(purchase);
                    }
                }

            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // 取消支付
                Log.d("BillingManager", "onPurchasesUpdated : user canceled");
                EventTracker.track("PRO","Cancel","");
                if (BillingManager.listener != null) {
                    BillingManager.listener.onCancel();
                }

            } else {
                Log.e("BillingManager", "onPurchasesUpdated : code = " + result.getResponseCode()
                        + ", msg = " + result.getDebugMessage());
                if (BillingManager.listener != null) {
                    // The listener receives the BillingResult's toString text, not just the code.
                    BillingManager.listener.onError(result.toString());
                }
            }
        };

        // onConnected reports isMember() after a successful setup. onFailed reports false for both
        // a failed setup and a later disconnect, so callback may be called more than once.
        BillingApi.getInstance().init(context, listener, new BillingApi.ConnectionCallback() {
            @Override
            public void onConnected() {
                if (callback != null) {
                    callback.onMembershipResult(isMember());
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onMembershipResult(false);
                }
            }
        });

    }

    /**
     * Worked example: after a query at 10:00 with memberStatus set, a call at 20:00 is 10 h < 21 h
     * and returns the cached value. A call at 08:00 the next day is 22 h and queries again. With
     * no stored time, lastTime is 0 and the difference always exceeds the window.
     */
    public static boolean isMember() {
        Log.d("BillingManager", "memberStatus = " + memberStatus);
        if (memberStatus != -1) {
            long nowTime = System.currentTimeMillis();
            long lastTime = PrefCache.get("BILLING_TIME", 0L);
            Log.d("BillingManager", "nowTime = " + nowTime + ", lastTime = " + lastTime);
            if (nowTime - lastTime < cacheDurationMillis) {
                Log.d("BillingManager", "return the local member state");
                return memberStatus == 0 ? false : true;
            }
            Log.d("BillingManager", "local member states has invalid");
        }

        // Reads the ready flag directly instead of calling ensureReady, so a disconnected client
        // gives false here without starting a reconnect.
        if (!BillingApi.getInstance().ready) {
            Log.d("BillingManager", "discontented, so isMember is false");
            return false;
        }

        // The timestamp is written before the query, so an empty or failed query is cached as
        // non-member for the whole window.
        PrefCache.put("BILLING_TIME", System.currentTimeMillis());

        List<Purchase> purchases = BillingApi.getInstance().queryAllPurchases();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Any one PURCHASED purchase, in-app or subscription, makes the user a member;
                // pending ones do not.
                if (BillingApi.getInstance().handlePurchase(purchase)) {
                    memberStatus = 1;
                    return true;
                }
            }
        }

        memberStatus = 0;
        return false;
    }

    /**
     * 请求支付流程
     */
    public static int launchPurchase(Activity activity, SkuDetails skuDetails) {

        // Returns 0 on OK and the raw response code otherwise. BillingResponseCode.OK is 0, so 0
        // always means the flow launched.
        BillingResult result = BillingApi.getInstance().launchBillingFlow(activity, skuDetails);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return result.getResponseCode();
        }
        return 0;
    }

    /**
     * 查询产品数据
     */
    public static void querySkuDetails(SkuDetailsCallback callback) {

        //订阅
        BillingApi.getInstance().querySkuDetails(BillingClient.SkuType.SUBS,(BillingResult result , List<SkuDetails> skuDetailsList)->{
            // The two queries run independently, so the month and year callbacks may arrive in
            // either order. A failed query sends null. An empty list calls neither method. When
            // BillingApi is not ready, neither query runs and no callback fires.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || skuDetailsList == null) {
                Log.e("BillingManager", "querySkuDetails : code = " + result.getResponseCode()
                        + ", msg = " + result.getDebugMessage());
                callback.onMonthDetails(null);
                return;
            }
            Log.d("BillingManager", "Month skuDetailsList size = " + skuDetailsList.size());
            // Only the first entry is used, since each query asks for a single product id.
            if (skuDetailsList != null && skuDetailsList.size() != 0) {
                skuModel.getMonth().setSkuDetails(skuDetailsList.get(0));
                callback.onMonthDetails(skuDetailsList.get(0));
            }
        },skuModel.getMonth().getId());

        //查询一个产品信息
        BillingApi.getInstance().querySkuDetails(BillingClient.SkuType.SUBS,(BillingResult result , List<SkuDetails> skuDetailsList)->{
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || skuDetailsList == null) {
                Log.e("BillingManager", "querySkuDetails : code = " + result.getResponseCode()
                        + ", msg = " + result.getDebugMessage());
                callback.onYearDetails(null);
                return;
            }
            Log.d("BillingManager", "Year skuDetailsList size = " + skuDetailsList.size());
            // Same handling as the month query, but it fills and reports the year entry.
            if (skuDetailsList != null && skuDetailsList.size() != 0) {
                skuModel.getYear().setSkuDetails(skuDetailsList.get(0));
                callback.onYearDetails(skuDetailsList.get(0));
            }
        },skuModel.getYear().getId());


    }


    /**
     * 设置监听
     */
    public static void setListener(PurchaseListener listener) {
        // Replaces any earlier listener; passing null stops purchase events from reaching the app.
        BillingManager.listener = listener;
    }
}
