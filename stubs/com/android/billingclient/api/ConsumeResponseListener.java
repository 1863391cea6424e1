/* Stand-in (stubs/) for the Google Play Billing Library's ConsumeResponseListener: receives the result of a consume with its token. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
