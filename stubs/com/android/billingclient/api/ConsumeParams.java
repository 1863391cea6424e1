/* Stand-in (stubs/) for the Google Play Billing Library's ConsumeParams: the purchase token (and payload) to consume. */
package com.android.billingclient.api;

public class ConsumeParams {
    private final String purchaseToken;
    final String developerPayload;

    private ConsumeParams(String purchaseToken, String developerPayload) {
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

        /**
         * Unlike the Play Billing Library, which throws when the purchase token is unset, this
         * stub's build accepts a null token.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken, developerPayload);
        }
    }
}
