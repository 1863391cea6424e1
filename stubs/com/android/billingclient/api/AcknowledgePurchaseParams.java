/* Stand-in (stubs/) for the Google Play Billing Library's AcknowledgePurchaseParams: the purchase token (and payload) to acknowledge. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private final String purchaseToken;
    final String developerPayload;

    private AcknowledgePurchaseParams(String purchaseToken, String developerPayload) {
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private String purchaseToken;
        private String developerPayload;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // Builds even when no token was set, where the Play Billing Library's builder throws
            // IllegalArgumentException.
            return new AcknowledgePurchaseParams(purchaseToken, developerPayload);
        }
    }
}
