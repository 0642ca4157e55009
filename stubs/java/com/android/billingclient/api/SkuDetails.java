/*
 * Stand-in for Google Play Billing Library 3.x: a product's details, read from its JSON description.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getPrice() {
        return json.optString("price");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
