/* Stand-in (stubs/) for the TalkingData SDK's TDGAItem: writes item purchases and uses to the log. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.d("TalkingDataGA", "onPurchase item=" + item + " itemNumber=" + itemNumber
                + " priceInVirtualCurrency=" + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.d("TalkingDataGA", "onUse item=" + item + " itemNumber=" + itemNumber);
    }
}
