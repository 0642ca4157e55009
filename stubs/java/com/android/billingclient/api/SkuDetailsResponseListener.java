/*
 * Stand-in for Google Play Billing Library 3.x: receives the product details asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
