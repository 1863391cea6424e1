/*
 * Wraps the AppsFlyer SDK behind static methods so game code can report analytics events. The
 * constructor stores the activity in act, picks the dev key from the channel string resource and
 * calls initAppsFlayer, which configures and starts the SDK and then sets isInit. The event
 * helpers, logEvent and getAppsFlyerUID return early until isInit is true, but AppsFlyerEvent and
 * setCustomerUserId do not check it. Each helper builds a map and hands it to AppsFlyerEvent,
 * which sends it with trackEvent and a TrackingRequestListener.
 */
package com.belrato.appsflyer;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.calvotor.tp.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class AppsFlyerMannage {
    /**
     * Shared log tag, also used by ConversionListener and TrackingRequestListener.
     */
    public static String TAG = "AppsFlyer";
    /**
     * Set only by the constructor. AppsFlyerEvent, getAppsFlyerUID and initAppsFlayer read it, so
     * an instance must be built before they run.
     */
    public static AppActivity act;
    /**
     * Static, so once the channel 4000 branch replaces it, later instances keep the replaced key.
     */
    private static String AF_DEV_KEY = "YOUR_AF_DEV_KEY";

    /**
     * Set true only as the last step of initAppsFlayer, so a throw during setup leaves every
     * guarded helper a no-op.
     */
    public static Boolean isInit = false;

    public AppsFlyerMannage(AppActivity appActivity) {
        act = appActivity;

        String channel = act.getString(R.string.channel);
        // The key must be chosen here, before initAppsFlayer passes it to init.
        if(!TextUtils.isEmpty(channel) && TextUtils.equals("4000", channel)) {
            AF_DEV_KEY = "YOUR_AF_DEV_KEY_CHANNEL_4000";
        }
        Log.d(TAG, "channel=" + channel);
        initAppsFlayer();
    }

    /**
     * 统计自定义事件
     */
    public static void AppsFlyerEvent(String event, Map<String, Object> map) {
        Log.d(TAG, "AppsFlyer 自定义事件" + event);
        try {
            // A null map from logEvent is passed through as is. Any exception is logged and caught
            // here, so it does not reach the caller.
            AppsFlyerLib.getInstance().trackEvent(act, event, map, new TrackingRequestListener());
        } catch (Exception e) {
            Log.d(TAG, "自定义事件" + e);
        }
    }

    /**
     * 获取 AppsFlyer 的ID, 未初始化时返回空字符串
     */
    public static String getAppsFlyerUID() {
        if(!isInit) {
            return "";
        }
        return AppsFlyerLib.getInstance().getAppsFlyerUID(act);
    }

    /**
     * 把 JSON 字符串转换成一个map
     */
    public static Map<String, Object> getMap(String content) {
        Log.d(TAG, "string to map");
        Map map = null;
        // Empty input or the literal text "false" gives null, which logEvent still passes on as
        // the event map.
        if (TextUtils.isEmpty(content) || TextUtils.equals(content, "false")) {
            return map;
        } else {
            Map result = new HashMap();
            try {
                JSONObject row = new JSONObject(content);
                Log.w(TAG, row.toString());
                Iterator iter = row.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    // getString turns non-string values into text, e.g. {"lv":3} stores lv as "3".
                    String value = row.getString(key);
                    Log.w(TAG, "key=" + key + "  value=" + value);
                    // Entries with an empty key or value are dropped, e.g. {"a":"","b":"x"} gives
                    // {b=x}.
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        result.put("" + key, value);
                    }
                }
                // A map with no entries left is returned as null, so "{}" behaves like empty
                // input.
                if (result.size() > 0) {
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.d(TAG, "自定义事件1" + e);
                return null;
            }
        }
    }

    public static void logEvent(String eventName, String paramsStr) {
        Log.w(TAG, "Analytics 记录事件 自定义事件 event=" + eventName
                + "   content =" + paramsStr);
        if(!isInit) {
            return;
        }
        Map params = getMap(paramsStr);
        AppsFlyerEvent(eventName, params);
    }

    public static void onChargeRequest(String orderId, String iapId, String price,
                                       String currencyType, String virtualCurrencyAmount, String paymentType) {
        if(!isInit) {
            return;
        }
        Log.d(TAG, "发起充值 orderId=" + orderId  + " product_id="
                + iapId + " price=" + price + " huobi=" + currencyType
                + " coin=" + virtualCurrencyAmount + " paymentType=" + paymentType);
        // Every value except orderId is prefixed with an empty string, so a null argument is
        // stored as the text "null", while orderId is stored as passed.
        Map map = new HashMap();
        map.put("orderId", orderId);
        map.put("product_id", "" + iapId);
        map.put("price", "" + price);
        map.put("huobi", "" + currencyType);
        map.put("coin", "" + virtualCurrencyAmount);
        map.put("paymentType", "" + paymentType);
        AppsFlyerEvent("payment_info", map);
    }

    public static void onChargeSuccess(String orderId) {
        if(!isInit) {
            return;
        }
        Log.d(TAG, "充值成功 orderId=" + orderId);
        Map map = new HashMap();
        map.put("orderId", orderId);
        AppsFlyerEvent("paySuccess", map);
    }

    public static void onPurchase(String itemId, String itemNum, String itemPrice) {
        if(!isInit) {
            return;
        }
        Log.d(TAG, "玩家以25元宝/个的单价购买了两个类别号为“helmet1”的头盔");
        Map map = new HashMap();
        // 给购买项 项目设置唯一id
        map.put("item_id", itemId);
        // 设置购买的 数量
        map.put("item_num", itemNum);
        // 设置购买的 价格
        map.put("item_price", itemPrice);
        AppsFlyerEvent("getItems", map);
    }

    public static void onReward(String price, String type) {
        if(!isInit) {
            return;
        }
        Log.d(TAG, type + "获取奖励 price=" + price);
        Map map = new HashMap();
        map.put("reward_value", price);
        map.put("reward_desc", type);
        AppsFlyerEvent("getReward", map);
    }

    public static void onUse(String item, String amount) {
        if(!isInit) {
            return;
        }
        Map map = new HashMap();
        // 给使用道具设置标志ID
        map.put("item_id", item);
        // 设置使用道具的数量
        map.put("item_num", amount);
        AppsFlyerEvent("useItem", map);
    }

    public static void setCustomerUserId(String id) {
        Log.d(TAG, "设置玩家ID" + id);
        // Runs without the isInit check, and a null id becomes the text "null".
        AppsFlyerLib.getInstance().setCustomerUserId("" + id);
    }

    public void initAppsFlayer() {
        // Returns when already set up, so a second instance only replaces act and possibly the
        // key.
        if(isInit) {
            return;
        }
        Log.d(TAG, "初始化统计 AppsFlyer SDK");
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);

        ConversionListener conversionListener = new ConversionListener(this);
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, act.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(act.getApplication());

        String channel = act.getString(R.string.channel);
        // Marks the install as out of store using the same channel resource read in the
        // constructor.
        AppsFlyerLib.getInstance().setOutOfStore(channel);
        isInit = true;
    }
}
