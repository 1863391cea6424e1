/*
 * Sends game events to Firebase Analytics. Constructing an instance only fills the static
 * mFirebaseAnalytics, and every static method writes through it, so none of them may run before
 * construction. The fixed events go through event, which packs string pairs into a Bundle.
 * logEvent instead parses a string with AppsFlyerMannage.getMap and stores each value as text.
 */
package com.google.analytics;

import android.os.Bundle;
import android.util.Log;

import com.belrato.appsflyer.AppsFlyerMannage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * Firebase Analytics beside TalkingData and AppsFlyer: the same events, with the names and
 * parameters that AppsFlyerMannage sends.
 */
public class analyticsMannage {
    public static String TAG = "Analytics";
    public static FirebaseAnalytics mFirebaseAnalytics;

    public analyticsMannage(AppActivity act) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(act);
    }

    // pairs are key, value, key, value...
    private static void event(String name, String... pairs) {
        Bundle params = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            params.putString(pairs[i], pairs[i + 1]);
        }
        Log.d(TAG, "记录事件 " + name + " " + params);
        mFirebaseAnalytics.logEvent(name, params);
    }

    public static void onChargeRequest(String orderId, String iapId, String price,
                                       String currencyType, String virtualCurrencyAmount, String paymentType) {
        // The keys here are huobi for currencyType and coin for the virtual amount. Renaming an
        // argument leaves the recorded names unchanged, but renaming a key changes them.
        event("payment_info", "orderId", orderId, "product_id", iapId, "price", price,
                "huobi", currencyType, "coin", virtualCurrencyAmount, "paymentType", paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        event("paySuccess", "orderId", orderId);
    }

    public static void onPurchase(String itemId, String itemNum, String itemPrice) {
        event("getItems", "item_id", itemId, "item_num", itemNum, "item_price", itemPrice);
    }

    public static void onReward(String price, String type) {
        event("getReward", "reward_value", price, "reward_desc", type);
    }

    public static void onUse(String item, String amount) {
        event("useItem", "item_id", item, "item_num", amount);
    }

    /**
     * If getMap gives null, the event is still logged, with an empty bundle. The expression "" +
     * value turns numbers into their string form and a null value into the text null.
     */
    public static void logEvent(String eventName, String paramsStr) {
        Bundle params = new Bundle();
        Map<String, Object> map = AppsFlyerMannage.getMap(paramsStr);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.putString(entry.getKey(), "" + entry.getValue());
            }
        }
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void setAnalyticsUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    /**
     * Sets four user properties in turn. A null value clears that property in Firebase.
     */
    public static void setUserProper(String accountType, String leave, String gender, String name) {
        mFirebaseAnalytics.setUserProperty("accountType", accountType);
        mFirebaseAnalytics.setUserProperty("leave", leave);
        mFirebaseAnalytics.setUserProperty("gender", gender);
        mFirebaseAnalytics.setUserProperty("name", name);
    }
}
