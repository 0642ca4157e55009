/*
 * Stand-in for Google Play Billing Library 3.x: told when a purchase has been acknowledged.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
