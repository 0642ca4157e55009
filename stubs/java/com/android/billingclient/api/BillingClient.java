/*
 * Stand-in for Google Play Billing Library 3.x (BillingClient, not served by any registry here).
 * There is no Play Store behind it, so it answers unpaid: it describes the products it knows from
 * its own table below, a purchase flow always ends as cancelled by the user, and the store holds no
 * purchase unless a test records one with recordPurchase. The store's purchases are kept in a
 * preferences file of the device (here, of the app's context). Callbacks arrive on the main
 * thread, as the library delivers them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    /** The products this stand-in's store offers. */
    private static final String[] PRODUCTS = {
            "{\"productId\":\"sku_month\",\"type\":\"subs\",\"title\":\"Month\",\"price\":\"$4.99\",\"subscriptionPeriod\":\"P1M\"}",
            "{\"productId\":\"sku_year\",\"type\":\"subs\",\"title\":\"Year\",\"price\":\"$29.99\",\"subscriptionPeriod\":\"P1Y\",\"freeTrialPeriod\":\"P3D\"}",
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** The store's purchases: purchase token to the purchase's JSON (with its product type). */
    private static SharedPreferences storeOf(Context context) {
        return context.getApplicationContext().getSharedPreferences("billing_stand_in_store", Context.MODE_PRIVATE);
    }

    /**
     * Stand-in only, for tests: records that the user bought productId (of skuType), as the store
     * would after a real payment. Nothing in the app calls it.
     */
    public static void recordPurchase(Context context, String productId, String skuType) {
        String token = UUID.randomUUID().toString();
        storeOf(context).edit().putString(token, purchaseJson(productId, skuType, token, false)).commit();
    }

    /** Stand-in only, for tests: empties the store again after a test that recorded a purchase. */
    public static void clearPurchases(Context context) {
        storeOf(context).edit().clear().commit();
    }

    private static String purchaseJson(String productId, String skuType, String token, boolean acknowledged) {
        try {
            return new JSONObject().put("productId", productId).put("type", skuType).put("purchaseToken", token)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return "subscriptions".equals(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (Map.Entry<String, ?> entry : storeOf(context).getAll().entrySet()) {
                String json = (String) entry.getValue();
                if (new JSONObject(json).getString("type").equals(skuType)) {
                    purchases.add(new Purchase(json, ""));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String product : PRODUCTS) {
                JSONObject json = new JSONObject(product);
                if (json.getString("type").equals(params.getSkuType()) && params.getSkusList().contains(json.getString("productId"))) {
                    details.add(new SkuDetails(product));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * The flow opens no payment sheet: it is launched and then ends as if the user backed out, so no
     * purchase is ever made here.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.getSkuDetails() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set");
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "no payment is possible in this build"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        String token = params.getPurchaseToken();
        SharedPreferences store = storeOf(context);
        String purchase = store.getString(token, null);
        if (purchase != null) {
            try {
                JSONObject json = new JSONObject(purchase);
                store.edit().putString(token, purchaseJson(json.getString("productId"), json.getString("type"), token, true)).commit();
                code = BillingResponseCode.OK;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        BillingResult billingResult = result(code, "");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
