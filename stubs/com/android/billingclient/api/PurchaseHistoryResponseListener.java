/* Stand-in (stubs/) for the Google Play Billing Library's PurchaseHistoryResponseListener: receives the purchase history records. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
