/* Stand-in (stubs/) for the Google Play Billing Library's SkuDetails: a SKU and its type; no store here, so no price is known. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    // No store to ask, so the price texts are empty.
    public String getPrice() {
        return "";
    }

    public String getOriginalPrice() {
        return "";
    }
}
