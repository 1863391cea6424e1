/* Stand-in (stubs/) for the TalkingData SDK's TDGAVirtualCurrency: writes charges and rewards to the log. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.d("TalkingDataGA", "onChargeRequest orderId=" + orderId + " iapId=" + iapId
                + " currencyAmount=" + currencyAmount + " currencyType=" + currencyType
                + " virtualCurrencyAmount=" + virtualCurrencyAmount + " paymentType=" + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        // Nothing here matches this order id to an earlier onChargeRequest, whereas TalkingData
        // pairs the two to record the charge.
        Log.d("TalkingDataGA", "onChargeSuccess orderId=" + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        Log.d("TalkingDataGA", "onReward virtualCurrencyAmount=" + virtualCurrencyAmount + " reason=" + reason);
    }
}
