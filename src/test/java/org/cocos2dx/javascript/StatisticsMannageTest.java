/*
 * Checks that StatisticsMannage forwards each call to three trackers, each seen only through the
 * messages it logs under its tag in TAGS. A test clears ShadowLog, makes its calls, then searches
 * each tag's joined log for expected fragments. These fragments pin how each JSON field is renamed
 * or converted for each tracker, and that bad input reaches none of them.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.StatisticsMannage.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StatisticsMannageTest extends AppCase {
    private static final String[] TAGS = {"TalkingDataGA", "FirebaseAnalytics", "AppsFlyerLib"};

    /**
     * Joins every message under the tag, one per line; the trailing newline lets a fragment such
     * as "lv=7\n" pin the end of a message.
     */
    private static String log(String tag) {
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) s.append(i.msg).append('\n');
        return s.toString();
    }

    private static void has(String tag, String... parts) {
        String log = log(tag);
        // Fails naming the tag, the missing fragment and the whole log.
        for (String p : parts) assertTrue(tag + " lacks " + p + " in\n" + log, log.contains(p));
    }

    @Test
    public void eachCallReachesTheThreeTrackers() {
        ShadowLog.clear();
        payRequest("{\"orderId\":\"o1\",\"product_id\":\"p1\",\"price\":9.5,\"huobi\":\"USD\",\"coin\":100,\"paymentType\":\"gp\"}");
        paySuccess("o2");
        getItems("{\"itemId\":\"sword\",\"itemNum\":2,\"price\":25}");
        getReward("{\"RewardCoin\":50,\"RewardDesc\":\"daily\"}");
        onUse("{\"itemId\":\"potion\",\"itemNum\":3}");
        logEvent("level_up", "{\"lv\":7,\"skip\":\"\"}"); // empty values are dropped
        setAccount("u8");
        initPlayerInfo("{\"userId\":\"u9\",\"accountType\":2,\"leave\":12,\"gender\":0,\"name\":\"Ann\"}");
        // TalkingData gets amounts as doubles (coin 100 becomes 100.0), accountType 2 as TYPE1 and
        // gender 0 as FEMALE; initPlayerInfo also sets the account to its userId u9.
        has("TalkingDataGA", "onChargeRequest orderId=o1 iapId=p1 currencyAmount=9.5 currencyType=USD virtualCurrencyAmount=100.0 paymentType=gp",
                "onChargeSuccess orderId=o2", "onPurchase item=sword itemNumber=2 priceInVirtualCurrency=25.0",
                "onReward virtualCurrencyAmount=50.0 reason=daily", "onUse item=potion itemNumber=3",
                "onEvent level_up data=", "lv=7", "setAccount u8", "setAccount u9", "account u9 setAccountType TYPE1",
                "account u9 setAccountName Ann", "account u9 setLevel 12", "account u9 setGender FEMALE");
        // Firebase keeps the JSON keys for payment_info but renames item and reward fields, such
        // as itemId to item_id and RewardCoin to reward_value; level_up ends after lv=7, so the
        // empty skip value was dropped.
        has("FirebaseAnalytics", "logEvent payment_info", "orderId=o1", "product_id=p1", "price=9.5", "huobi=USD", "coin=100",
                "paymentType=gp", "logEvent paySuccess orderId=o2", "logEvent getItems", "item_id=sword", "item_num=2",
                "item_price=25", "logEvent getReward", "reward_value=50", "reward_desc=daily", "logEvent useItem",
                "item_id=potion", "logEvent level_up lv=7\n", "setUserId u8", "setUserId u9", "setUserProperty accountType=2",
                "setUserProperty leave=12", "setUserProperty gender=0", "setUserProperty name=Ann");
        // AppsFlyer uses trackEvent with the same event names and the fields in a values map.
        has("AppsFlyerLib", "trackEvent payment_info", "orderId=o1", "trackEvent paySuccess values={orderId=o2}",
                "trackEvent getItems", "item_price=25", "trackEvent getReward", "reward_desc=daily", "trackEvent useItem",
                "item_num=3", "trackEvent level_up values={lv=7}", "setCustomerUserId u8", "setCustomerUserId u9");
    }

    @Test
    public void inputMissingARequiredFieldReachesNoTracker() {
        ShadowLog.clear();
        payRequest("");
        paySuccess(null);
        getItems("{\"itemId\":\"sword\",\"itemNum\":2}");
        getReward("{\"RewardCoin\":50,\"RewardDesc\":\"\"}");
        onUse("{\"itemNum\":3}");
        logEvent("level_up", "");
        initPlayerInfo("{\"accountType\":2,\"leave\":12,\"gender\":0}");
        for (String tag : TAGS) assertEquals(tag, "", log(tag));
    }
}
