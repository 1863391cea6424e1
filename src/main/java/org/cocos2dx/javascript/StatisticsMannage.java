/*
 * Forwards game telemetry (payment requests and successes, item use, rewards, item purchases,
 * custom events, account IDs and player profiles) to three tracking wrappers held in static
 * fields. The constructor must run before any static method, because it is what creates the
 * wrappers from the activity. A call made earlier reaches a null field, and each method's try
 * block catches and logs the resulting NullPointerException. Most methods parse a JSON string,
 * read optional keys as strings, and return silently when a required value is missing or empty.
 * They then call the matching operation on each wrapper in a fixed order, and initPlayerInfo
 * reuses setAccount when a userId is present.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;
import android.util.Log;

import com.google.analytics.analyticsMannage;
import com.calvotor.utils.Utils;
import com.belrato.appsflyer.AppsFlyerMannage;
import com.belrato.talkingdataManage.talkingdataManage;

import org.json.JSONObject;

public class StatisticsMannage {
    public static   String TAG = "StatisticsMannage";
    public static talkingdataManage tdManage;
    public static analyticsMannage analyticsMannage;
    public static AppActivity act;
    public static AppsFlyerMannage appsFlyerMannage;
    /**
     * Overwrites all four static fields each time it runs, so later events from every static
     * method go to the wrappers built by the most recent instance.
     */
    public StatisticsMannage(AppActivity appActivity) {
        act = appActivity;
        analyticsMannage = new analyticsMannage(act);
        tdManage = new talkingdataManage(act);
        appsFlyerMannage = new AppsFlyerMannage(act);
    }



    public static void paySuccess(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (TextUtils.equals(orderId, "")) {
           return;
        }
        Log.d(TAG,"充值成功 orderId="+orderId);

        // Trackers are called in this order, so if one throws, the later ones are skipped. The
        // exception is logged, including the NullPointerException raised before any instance
        // exists.
        try {
            tdManage.onChargeSuccess(orderId);
            analyticsMannage.onChargeSuccess(orderId);
            appsFlyerMannage.onChargeSuccess(orderId);
        }catch (Exception e){
            Log.d(TAG,"充值成功上报异常 orderId="+orderId+" "+e);
        }
    }

    /**
     * Keys absent from the JSON are passed on as null, so a partial payload still reaches all
     * three wrappers. For example, {"orderId":"A1","price":6} sends orderId "A1" and price "6",
     * because Android's getString converts the number, and sends null for the other four fields.
     */
    public static   void payRequest(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        if (TextUtils.equals(param, "")) {
            return;
        }

        try {
            JSONObject infoJson = new JSONObject(param);// json转化成{}
            String orderId = null;
            if (infoJson.has("orderId")) {
                orderId = infoJson.getString("orderId");
            }
            String product_id = null;
            if (infoJson.has("product_id")) {
                product_id = infoJson.getString("product_id");
            }

            String price = null;
            if (infoJson.has("price")) {
                price = infoJson.getString("price");
            }

            String huobi = null;
            if (infoJson.has("huobi")) {
                huobi = infoJson.getString("huobi");
            }

            String coin = null;
            if (infoJson.has("coin")) {
                coin = infoJson.getString("coin");
            }

            String paymentType = null;
            if (infoJson.has("paymentType")) {
                paymentType = infoJson.getString("paymentType");
            }

            tdManage.onChargeRequest(orderId, product_id, price, huobi, coin, paymentType);

            analyticsMannage.onChargeRequest(orderId, product_id, price, huobi, coin, paymentType);

            appsFlyerMannage.onChargeRequest(orderId, product_id, price, huobi, coin, paymentType);

        } catch (Exception e) {
            Log.w(TAG,"Analytics 记录事件 获得物品 event=" + param);
        }
    }



    /**
     * Unlike payRequest, this method has no up-front check on param, so a null or empty string
     * fails inside the JSONObject constructor and is handled by the catch below.
     */
    public static void onUse(String param) {
        try {
            JSONObject infoJson = new JSONObject(param);// json转化成{}

            String itemId = null;
            if (infoJson.has("itemId")) {
                itemId = infoJson.getString("itemId");
            }

            String itemNum = null;
            if (infoJson.has("itemNum")) {
                itemNum = infoJson.getString("itemNum");
            }

            String price = null;
            if (infoJson.has("price")) {
                price = infoJson.getString("price");
            }

            String desc = null;
            if (infoJson.has("desc")) {
                desc = infoJson.getString("desc");
            }

            // Both itemId and itemNum must be non-empty, and the check runs only after parsing
            // succeeds. For example, {"itemId":"sword"} returns without reporting anything and
            // without logging.
            if (TextUtils.isEmpty(itemId)) {
                return;
            }
            if (TextUtils.equals(itemId, "")) {
                return;
            }
            if (TextUtils.isEmpty(itemNum)) {
                return;
            }
            if (TextUtils.equals(itemNum, "")) {
                return;
            }

            tdManage.onUse(itemId, itemNum);
            analyticsMannage.onUse(itemId, itemNum);
            appsFlyerMannage.onUse(itemId, itemNum);
        } catch (Exception e) {
            Log.w(TAG,"Analytics 记录事件 使用物品 event=" + param);
        }
    }

    /**
     * Reports a reward to all three wrappers, but only when both RewardCoin and RewardDesc are
     * present and non-empty.
     */
    public static void getReward(String param) {
        try {
            JSONObject infoJson = new JSONObject(param);// json转化成{}

            String RewardCoin = null;
            if (infoJson.has("RewardCoin")) {
                RewardCoin = infoJson.getString("RewardCoin");
            }

            String RewardDesc = null;
            if (infoJson.has("RewardDesc")) {
                RewardDesc = infoJson.getString("RewardDesc");
            }


            // A payload such as {"RewardCoin":"50"} has no RewardDesc, so it stops at the second
            // pair of checks and reaches no wrapper.
            if (TextUtils.isEmpty(RewardCoin)) {
                return;
            }
            if (TextUtils.equals(RewardCoin, "")) {
                return;
            }
            if (TextUtils.isEmpty(RewardDesc)) {
                return;
            }
            if (TextUtils.equals(RewardDesc, "")) {
                return;
            }

            tdManage.onReward(RewardCoin, RewardDesc);
            analyticsMannage.onReward(RewardCoin, RewardDesc);
            appsFlyerMannage.onReward(RewardCoin, RewardDesc);
        } catch (Exception e) {
            Log.w(TAG,"Analytics 记录事件 获得物品 event=" + param);
        }
    }




    /**
     * Reports a purchase through each wrapper's onPurchase, using the same key names as onUse.
     */
    public static void getItems(String param) {
        try {
            JSONObject infoJson = new JSONObject(param);// json转化成{}

            String itemId = null;
            if (infoJson.has("itemId")) {
                itemId = infoJson.getString("itemId");
            }

            String itemNum = null;
            if (infoJson.has("itemNum")) {
                itemNum = infoJson.getString("itemNum");
            }

            String price = null;
            if (infoJson.has("price")) {
                price = infoJson.getString("price");
            }

            String desc = null;
            if (infoJson.has("desc")) {
                desc = infoJson.getString("desc");
            }


            // Three fields are required here rather than two: itemId, itemNum and price. For
            // example, {"itemId":"gem","itemNum":"3"} lacks price and returns silently.
            if (TextUtils.isEmpty(itemId)) {
                return;
            }
            if (TextUtils.equals(itemId, "")) {
                return;
            }
            if (TextUtils.isEmpty(itemNum)) {
                return;
            }
            if (TextUtils.equals(itemNum, "")) {
                return;
            }
            if (TextUtils.isEmpty(price)) {
                return;
            }
            if (TextUtils.equals(price, "")) {
                return;
            }


            tdManage.onPurchase(itemId, itemNum, price);
            analyticsMannage.onPurchase(itemId, itemNum, price);
            appsFlyerMannage.onPurchase(itemId, itemNum, price);


        } catch (Exception e) {
            Log.w(TAG,"Analytics 记录事件 获得物品 event=" + param);
        }
    }

    /**
     * Both the event name and its content must be non-empty before anything is logged. The
     * wrappers expose differently named methods, but each receives the name first and the content
     * second.
     */
    public static void logEvent(String param1,String param2) {
        if (TextUtils.isEmpty(param1)) {
            return;
        }
        if (TextUtils.isEmpty(param2)) {
            return;
        }
        Log.w(TAG,"Analytics 记录事件 自定义事件 event=" + param1+"   content ="+param2);
        try {
            tdManage.tdEvent(param1,param2);
            analyticsMannage.logEvent(param1,param2);
            appsFlyerMannage.logEvent(param1,param2);
        }catch (Exception e){
            Log.w(TAG,"Analytics 记录事件 自定义事件 错误"+e);
        }

    }

    //设置 Account ID
    public static void setAccount(String userID) {
        Log.d(TAG,"设置玩家ID"+userID);
        try {
            // The ID is saved locally before any wrapper call, so it is stored even when the
            // wrappers do not exist yet and the next line throws.
            Utils.saveUserId(""+userID);
            tdManage.setAccount("" + userID);
            appsFlyerMannage.setCustomerUserId("" + userID);
            analyticsMannage.setAnalyticsUserId("" + userID);
        }catch (Exception e){
            Log.d(TAG,"设置玩家ID 异常"+e);
        }
    }

    //设置 玩家信息
    public static void initPlayerInfo(String str) {
        Log.d(TAG,"设置玩家信息"+str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (TextUtils.equals(str, "")) {
            return;
        }
        try {
            JSONObject infoJson = new JSONObject(str);// json转化成{}

            String userId = null;
            if (infoJson.has("userId")) {
                userId = infoJson.getString("userId");
            }
            String accountType = null;
            if (infoJson.has("accountType")) {
                accountType = infoJson.getString("accountType");
            }
            String leave = null;
            if (infoJson.has("leave")) {
                leave = infoJson.getString("leave");
            }
            String gender = null;
            if (infoJson.has("gender")) {
                gender = infoJson.getString("gender");
            }
            String name = null;
            if (infoJson.has("name")) {
                name = infoJson.getString("name");
            }

            Log.d(TAG,"解析后的数据格式"+infoJson.toString());

            // The account is set independently of the profile fields. For example, {"userId":"42"}
            // calls setAccount("42") and then returns at the accountType check.
            if (!TextUtils.isEmpty(userId)) {
                if (!TextUtils.equals(userId, "")) {
                    setAccount(userId);
                }
            }

            // All four of accountType, leave, gender and name must be non-empty before any profile
            // data is sent; one missing value skips the whole profile.
            if (TextUtils.isEmpty(accountType)) {
                return;
            }
            if (TextUtils.equals(accountType, "")) {
                return;
            }
            if (TextUtils.isEmpty(leave)) {
                return;
            }
            if (TextUtils.equals(leave, "")) {
                return;
            }
            if (TextUtils.isEmpty(gender)) {
                return;
            }
            if (TextUtils.equals(gender, "")) {
                return;
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (TextUtils.equals(name, "")) {
                return;
            }

            Log.d(TAG,"设置玩家信息 name= "+name);
            // Only two wrappers receive the profile, in this order; the third wrapper's only user
            // data is the customer ID from setAccount.
            tdManage.initPlayerInfo("" + accountType, "" + leave, "" + gender, "" + name);
            analyticsMannage.setUserProper("" + accountType, "" + leave, "" + gender, "" + name);
        } catch (Exception e) {
            Log.d(TAG,"设置玩家信息 异常");
        }
    }

}
