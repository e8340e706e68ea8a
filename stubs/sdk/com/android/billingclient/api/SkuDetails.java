// Stand-in for Google Play Billing's SkuDetails: a product's store JSON, read with org.json.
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

    public String getSku() { return json.optString("productId"); }

    public String getPrice() { return json.optString("price"); }

    @Override
    public String toString() { return "SkuDetails: " + originalJson; }
}
