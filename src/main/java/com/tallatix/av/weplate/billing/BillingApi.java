/*
 * Wraps one Google Play BillingClient behind a process-wide singleton and gates most calls on a
 * connection flag. init builds the client with pending purchases enabled and the caller's
 * purchase-update listener, then connect starts the service connection. The connection listener
 * sets ready and connecting and reports to an optional ConnectionCallback. Most public calls first
 * go through ensureReady. While a connection is in flight it refuses; when not ready it starts a
 * new connection and still refuses, so the caller must retry later. handlePurchase and
 * acknowledgePurchase together acknowledge purchased items that are not yet acknowledged.
 */
package com.tallatix.av.weplate.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingApi {

    private static final String TAG = "BillingApi";

    /**
     * Set only by the setup and disconnect callbacks. It is public so BillingManager can check
     * readiness without starting a reconnect, which ensureReady would do.
     */
    public boolean ready = false;
    /**
     * True from the start of connect until either listener method runs; ensureReady checks it
     * first so calls never start overlapping connections.
     */
    private boolean connecting = false;

    private BillingClient client;

    private BillingApi() {

    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so
     * exactly one instance is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        public static BillingApi instance = new BillingApi();
    }

    public static BillingApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns true only when connected. While connecting it returns false. When disconnected it
     * also returns false, but first starts a reconnect with no callback, so the current call is
     * dropped and only a later call can succeed.
     */
    private boolean ensureReady() {
        if (connecting) {
            Log.e(TAG, "contenting ...");
            return false;
        }
        if (!ready) {
            connect(null);
            Log.e(TAG, "Billing is not content");
            return false;
        }
        return true;
    }

    public interface ConnectionCallback {
        void onConnected();

        void onFailed();
    }

    /**
     * Requires init to have built client; otherwise it only logs and leaves connecting false, so
     * later ensureReady calls keep landing here.
     */
    private void connect(ConnectionCallback callback) {
        if (client == null) {
            Log.e(TAG, "Please call init() first");
            return;
        }
        connecting = true;

        BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d(TAG, "onBillingSetupFinished : code = " + result.getResponseCode() + ", msg = " + result.getDebugMessage());
                // Any response code other than OK counts as a failed setup and goes to onFailed.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ready = true;
                    if (callback != null) {
                        callback.onConnected();
                    }
                } else {
                    ready = false;
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                // Cleared after the callback has returned. The subscription check below calls
                // ensureReady, which reaches the client only when connecting is false and ready is
                // true.
                connecting = false;
                if (ready) {
                    Log.d(TAG, "is support : "+isSubscriptionSupported() );
                }
                Log.d(TAG, ready ? "contented" : "content failed");
            }

            // The service can drop after a successful setup. The same callback then receives
            // onFailed, so a caller may see onConnected and later onFailed.
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "disconnected");
                ready = false;
                connecting = false;
                if (callback != null) {
                    callback.onFailed();
                }
            }
        };

        client.startConnection(listener);
    }

    /**
     * Asks the client whether the subscriptions feature is available; a non-OK code or a client
     * that is not ready both give false.
     */
    private boolean isSubscriptionSupported() {
        if (!ensureReady()) {
            return false;
        }
        int code = client.isFeatureSupported("subscriptions").getResponseCode();
        return code == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Does nothing unless the client is ready and the purchase is PURCHASED and unacknowledged; in
     * every other case the listener is never called.
     */
    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        if (!ensureReady()) {
            return;
        }
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder ackBuilder = AcknowledgePurchaseParams.newBuilder();
            ackBuilder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams params = ackBuilder.build();
            client.acknowledgePurchase(params, listener);
        }
    }

    /**
     * Returns true for any PURCHASED purchase, acknowledged or not, and false for PENDING and all
     * other states. An unacknowledged purchase is acknowledged asynchronously with a listener that
     * only logs. The method does not wait, so true does not mean the acknowledgment succeeded.
     */
    public boolean handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            Log.d(TAG, "purchase state is PURCHASED");
            Log.d(TAG, "purchase original json : " + purchase.getOriginalJson());

            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                        Log.d(TAG, "purchase is not acknowledged : code = " + result.getResponseCode() + ", msg = " + result.getDebugMessage());
                    }
                });
            } else {
                Log.d(TAG, "purchase is acknowledged");
            }

            return true;

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.d(TAG, "purchase state is PENDING");
        } else {
            Log.d(TAG, "purchase state is " + purchase.getPurchaseState());

            // 未支付
        }

        return false;
    }

    /**
     * Must run before any other method. A second call replaces client and starts another
     * connection with the new callback.
     */
    public void init(Context context, PurchasesUpdatedListener listener, ConnectionCallback callback) {
        PurchasesUpdatedListener purchasesUpdatedListener = listener;

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        builder.setListener(purchasesUpdatedListener);

        client = builder.build();

        connect(callback);
    }

    /**
     * Skips ensureReady and needs client already built by init. A null skuDetails is only logged
     * and is still passed to the builder. The outcome of the purchase itself arrives later through
     * the PurchasesUpdatedListener given to init.
     */
    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        if (skuDetails==null){
            Log.e(TAG, "skuDetails == null");
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams params = builder.build();

        BillingResult result = client.launchBillingFlow(activity, params);
        Log.d(TAG, "launch : code = " + result.getResponseCode() + ", msg = " + result.getDebugMessage());
        return result;
    }

    /**
     * Merges in-app and subscription purchases; a type whose query fails is skipped. Returns null,
     * not an empty list, both when not ready and when nothing was found, so callers must check for
     * null.
     */
    public List<Purchase> queryAllPurchases() {
        if (!ensureReady()) {
            return null;
        }

        List<Purchase> purchases = new ArrayList<>();

        List<Purchase> inAppPurchase = queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> subsPurchase = queryPurchases(BillingClient.SkuType.SUBS);

        if (inAppPurchase != null) {
            purchases.addAll(inAppPurchase);
        }
        if (subsPurchase != null) {
            purchases.addAll(subsPurchase);
        }

        if (purchases.size() == 0) {
            return null;
        }

        return purchases;
    }

    /**
     * @param skuType BillingClient.SkuType.INAPP or BillingClient.SkuType.SUBS
     */
    public List<Purchase> queryPurchases(String skuType) {
        if (!ensureReady()) {
            return null;
        }

        // The client returns this result directly rather than through a listener. A non-OK code or
        // a null list both make the method return null.
        Purchase.PurchasesResult result = client.queryPurchases(skuType);
        BillingResult billingResult = result.getBillingResult();
        Log.d(TAG, "queryPurchases : ResponseCode = " + result.getResponseCode() + ", skuType = " + skuType);

        List<Purchase> purchases = result.getPurchasesList();

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                || purchases == null) {
            Log.e(TAG, "queryPurchases : code = " + billingResult.getResponseCode() + ", msg = " + billingResult.getDebugMessage());
            return null;
        }

        Log.d(TAG, "queryPurchases : purchases size = " + purchases.size());
        return purchases;
    }

    /**
     * @param skuType BillingClient.SkuType.INAPP or BillingClient.SkuType.SUBS
     */
    public void querySkuDetails(String skuType, SkuDetailsResponseListener listener, String... skuIds) {
        // When not ready it returns without calling listener, so the caller gets no result at all
        // in that case.
        if (!ensureReady()) {
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(Arrays.asList(skuIds));
        params.setType(skuType);

        client.querySkuDetailsAsync(params.build(), listener);
    }

}
