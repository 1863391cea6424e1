/*
 * Forwards game analytics calls, which all arrive as strings, to the TalkingDataGA SDK classes,
 * turning numeric text into double or int values with fallback defaults instead of exceptions. The
 * constructor stores the activity in a static field and runs initTD, which initializes the SDK
 * once per process with the app id read from resources. Custom events take their parameters as a
 * JSON object string, which is converted recursively into nested maps and lists before it is sent.
 * The player profile setters act on the static account object and do nothing until setAccount has
 * created it, so setAccount must run before initPlayerInfo or any single setter.
 */
package com.belrato.talkingdataManage;

import android.text.TextUtils;
import android.util.Log;

import com.calvotor.tp.R;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class talkingdataManage {
    static public String TDTAG = "Talkingdata";
    static public AppActivity act;
    public talkingdataManage(AppActivity act){
        talkingdataManage.act = act;
        initTD();
    }

    /**
     * Set only after TalkingDataGA.init returns, so later initTD calls return early; a second
     * constructor call replaces act but does not initialize the SDK again.
     */
    static public Boolean isInit = false;

    /**
     * Null, empty or unparsable text yields the default instead of an exception: "2.5" gives 2.5,
     * and "abc" with default 1.0 gives 1.0. Every SDK amount below passes through here.
     */
    static public double convertToDouble(String s, double defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    /**
     * Same fallback rule for whole numbers, so "3.0" fails Integer.parseInt and returns the
     * default, as "" or null do.
     */
    static public int convertToInt(String s, int defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Does not create the account, so each setter is skipped while account is null. The "" +
     * prefix turns a null argument into the text "null", which then parses to that setter's
     * default.
     */
    static public void initPlayerInfo(String type, String level, String gender, String uid) {
        setAccountType("" + type);
        setAccountName(uid);
        setLevel("" + level);
        setGender("" + gender);
    }

    static public void initTD() {
        if (isInit) {
            return;
        }
        Log.d(TDTAG, "talkingdata init");
        // act must already be set, which the constructor does before it calls here.
        String appId = act.getString(R.string.talkingdata_appId);
        TalkingDataGA.init(act, appId, "play.google.com");
        isInit = true;
    }

    /**
     * A malformed or null eventParam throws inside the try and is only logged, so the event is
     * dropped rather than sent with empty data.
     */
    static public void tdEvent(String eventName, String eventParam) {
        try {
            JSONObject jobj = new JSONObject(eventParam);
            Log.d("debugtd",jobj.toString());
            Map<String, Object> map = new HashMap<String, Object>();
            if (jobj != JSONObject.NULL) {
                map = toMap(jobj);
            } 
            TalkingDataGA.onEvent(eventName, map);
        } catch (Throwable t) {
            Log.e("debugtd", "Could not parse malformed JSON: \"" + eventParam + "\"");
        }
    }

    /**
     * Mirrors toMap: nested arrays become lists and nested objects become maps, while other
     * values, including JSONObject.NULL, are kept as they are.
     */
    static public List<Object> toList(JSONArray array) throws JSONException {  
        List<Object> list = new ArrayList<Object>();  
        for (int i = 0; i < array.length(); i++) {  
            Object value = array.get(i);  
            if (value instanceof JSONArray) {  
                value = toList((JSONArray) value);  
            }  
            else if (value instanceof JSONObject) {  
                value = toMap((JSONObject) value);  
            }  
            list.add(value);  
        }  
        return list;  
    }  
    /**
     * Example: {"a":[1,{"b":2}]} becomes a map whose key a holds a list of 1 and the map {b=2}.
     * Key order is not kept because the result is a HashMap.
     */
    static public Map<String, Object> toMap(JSONObject object) throws JSONException {  
        Map<String, Object> map = new HashMap<String, Object>();  
        Iterator<String> keysItr = object.keys();  
        while(keysItr.hasNext()) {  
            String key = keysItr.next();  
            Object value = object.get(key);  
            if (value instanceof JSONArray) {  
                value = toList((JSONArray) value);  
            }  
            else if (value instanceof JSONObject) {  
                value = toMap((JSONObject) value);  
            }  
            map.put(key, value);  
        }  
        return map;  
    }


    // talkingdata 充值模块
    static public void onChargeRequest(String orderId, String iapId, String currencyAmount, String currencyType, String virtualCurrencyAmount, String paymentType){
        Log.d(TDTAG,"发起充值 orderId="+orderId+" product_id="+iapId+" price="+currencyAmount+" huobi="+currencyType+" coin="+virtualCurrencyAmount+" paymentType="+paymentType);
        // Both amounts fall back to 1.0 when missing or unparsable, so an empty price is reported
        // as 1.0, not 0.
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, convertToDouble(currencyAmount,1.0), currencyType, convertToDouble(virtualCurrencyAmount,1.0), paymentType);
    }

    static public void onChargeSuccess(String orderId){
        Log.d(TDTAG,"充值成功 orderId="+orderId);
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    static public void onPurchase(String itemId, String itemNumber, String priceInVirtualCurrency){
        Log.d(TDTAG,"玩家以25元宝/个的单价购买了两个类别号为“helmet1”的头盔");
        // Quantity falls back to 1 and the unit price to 1.0 under the same parse rules.
        TDGAItem.onPurchase(itemId, convertToInt(itemNumber, 1), convertToDouble(priceInVirtualCurrency, 1.0));
    }

    static public void onReward(String virtualCurrencyAmount, String reason){
        Log.d(TDTAG,reason+"获取奖励 price="+virtualCurrencyAmount);
        TDGAVirtualCurrency.onReward(convertToDouble(virtualCurrencyAmount,1.0), reason);
    }
    static public void onUse(String item, String itemNumber){
        Log.d(TDTAG,"使用物品"+item);
        TDGAItem.onUse(item, convertToInt(itemNumber, 1));
    }

    /**
     * Created only by setAccount and shared by all the profile setters below, which do nothing
     * while it is null.
     */
    static public TDGAAccount account;
    //设置帐号
    static public void setAccount(String accountId){
        // A null accountId becomes the id "null" through the string concatenation.
        account = TDGAAccount.setAccount("" + accountId);
    }
    static public void setAccountName(String playerId){
        if (account != null) {
            account.setAccountName(playerId);
        }
    }
    static public void setAccountType(String accountType){
        if (account != null) {
            // Traced mapping: "1" or unparsable text gives ANONYMOUS, "2" fails the first test and
            // matches the second to give TYPE1, and any other number such as "5" gives TYPE2.
            if (convertToInt(accountType,1) == 1) {
                account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
            } else if (convertToInt(accountType,2) == 2) {
                account.setAccountType(TDGAAccount.AccountType.TYPE1);
            } else {
                account.setAccountType(TDGAAccount.AccountType.TYPE2);
            }
        }
        
    }
//设置等级
    static public void setLevel(String level){
        // An unparsable level is sent as 1.
        if (account != null)
            account.setLevel(convertToInt(level,1));
    }
//设置角色性别
    static public void setGender(String gender){
        if (account != null) {
            // "1" or unparsable text gives MALE and "0" gives FEMALE. Any other number such as "2"
            // matches neither branch and leaves the gender unchanged.
            if (convertToInt(gender,1) == 1) {
                account.setGender(TDGAAccount.Gender.MALE);
            } else if (convertToInt(gender,0) == 0) {
                account.setGender(TDGAAccount.Gender.FEMALE);
            }
        }
    }
//设置角色年龄
    static public void setAge(int age){
        if (account != null)
            account.setAge(age);
    }
}
