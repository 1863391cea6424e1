/* Stand-in (stubs/) for the Google Play Billing Library's AcknowledgePurchaseResponseListener: receives the result of an acknowledge. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
