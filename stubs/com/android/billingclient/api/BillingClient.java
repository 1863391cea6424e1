/* Stand-in (stubs/) for the Google Play Billing Library's BillingClient: a store that never sells; it only ever holds purchases a test put there. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "BillingClient";
    // Purchases held per SKU type, shared by all clients; only the test hook adds to it.
    private static final Map<String, List<Purchase>> held = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the context, which the real library uses to connect to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        Log.d(TAG, "newBuilder context=" + context);
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, while the real builder records that pending purchases are supported.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with a null listener, which the real builder rejects with
         * IllegalArgumentException.
         */
        public BillingClient build() {
            Log.d(TAG, "build listener=" + listener);
            return new BillingClient(listener);
        }
    }

    /**
     * Test hook with no counterpart in the Play Billing Library, and the only way a purchase
     * enters this store.
     */
    public static void holdPaidPurchase(String skuType, Purchase purchase) {
        Log.d(TAG, "holdPaidPurchase type=" + skuType + " json=" + purchase.getOriginalJson());
        heldOf(skuType).add(purchase);
    }

    public static void clearHeldPurchases() {
        Log.d(TAG, "clearHeldPurchases");
        held.clear();
    }

    private static List<Purchase> heldOf(String skuType) {
        List<Purchase> list = held.get(skuType);
        if (list == null) {
            list = new ArrayList<>();
            held.put(skuType, list);
        }
        return list;
    }

    private static Purchase heldWithToken(String purchaseToken) {
        for (List<Purchase> list : held.values()) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isReady() {
        Log.d(TAG, "isReady " + ready);
        return ready;
    }

    /**
     * Always succeeds on a later main-looper turn without reaching any service, unlike the real
     * client, whose setup can fail or disconnect.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        Log.d(TAG, "startConnection");
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>(heldOf(skuType));
        Log.d(TAG, "queryPurchases type=" + skuType + " -> " + purchases.size() + " purchase(s)");
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        Log.d(TAG, "querySkuDetailsAsync skus=" + params.skusList + " type=" + params.type);
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku, params.type));
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * Shows no purchase screen and never charges: the listener gets the first held PURCHASED
     * purchase of that SKU, or USER_CANCELED, while the real result depends on the user and the
     * store.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        final String type = params.skuDetails.getType();
        Purchase paid = null;
        for (Purchase purchase : heldOf(type)) {
            if (purchase.getSku().equals(sku) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                paid = purchase;
                break;
            }
        }
        Log.d(TAG, "launchBillingFlow sku=" + sku + " type=" + type + " held paid=" + (paid != null));
        final Purchase delivered = paid;
        post(new Runnable() {
            @Override
            public void run() {
                if (delivered != null) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                            Collections.singletonList(delivered));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                            "No purchase of " + sku + ": the store is not available"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : heldOf(skuType)) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        }
        Log.d(TAG, "queryPurchaseHistoryAsync type=" + skuType + " -> " + records.size() + " record(s)");
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), records);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result = ownedResult(heldWithToken(params.getPurchaseToken()));
        Log.d(TAG, "acknowledgePurchase token=" + params.getPurchaseToken() + " payload=" + params.developerPayload
                + " -> " + result.getResponseCode());
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        Purchase purchase = heldWithToken(params.getPurchaseToken());
        final BillingResult result = ownedResult(purchase);
        for (List<Purchase> list : held.values()) {
            list.remove(purchase);
        }
        Log.d(TAG, "consumeAsync token=" + params.getPurchaseToken() + " payload=" + params.developerPayload
                + " -> " + result.getResponseCode());
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, params.getPurchaseToken());
            }
        });
    }

    private static BillingResult ownedResult(Purchase purchase) {
        if (purchase != null) {
            return new BillingResult(BillingResponseCode.OK, "");
        }
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase held with this token");
    }
}
