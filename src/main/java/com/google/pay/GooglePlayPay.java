/*
 * Wraps the Google Play Billing client for a Cocos2d-x game: purchases requested from JavaScript
 * are run here, and every outcome goes back as a JavaScript call string posted to the activity's
 * handler. A purchase runs googlePay, which parses the request into static fields. It then calls
 * initPlay(true), which connects if needed, and findProuectDeli looks up the SKU.
 * isFeatureSupported launches the Play purchase screen, and the result arrives in
 * onPurchasesUpdated, which acknowledges (subscriptions) or consumes (in-app items) and reports
 * success. The constructor instead calls initPlay(false), which sweeps earlier purchases through
 * queryAndConsumePurchase. Request data lives in static fields, so a second request overwrites the
 * first one's productId, skuType and extInfo.
 */
package com.google.pay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayPay implements PurchasesUpdatedListener {


    /**
     * Set by the constructor; sendBundle dereferences it, so an instance must be built before any
     * callback string can be posted.
     */
    public static AppActivity act;
    public static String TAG = "PLAY-TAG";

    /**
     * Built lazily in initPlay and reused afterwards; the other billing methods dereference it
     * directly and rely on initPlay having run first.
     */
    public BillingClient billingClient = null;
    /**
     * Defaults to in-app and is overwritten by each googlePay request. onPurchasesUpdated reads it
     * to choose between acknowledging and consuming, so the choice follows the last request rather
     * than the purchase itself.
     */
    public static String skuType = BillingClient.SkuType.INAPP; //商品种类

    /**
     * Delay in milliseconds passed to most sendBundle calls; 0 posts at once. The consume and
     * acknowledge success notices use a fixed 10000 instead.
     */
    public static int sendhandleDel = 0;
    public static String productId; //商品ID SKU
    public static String extInfo;
    /// 客户uid
    public static String userId;

    /**
     * Written by the connection callbacks: 1 after setup succeeds, 2 after setup fails, 3 after a
     * disconnect. Within this class it is only read for logging.
     */
    public static int BillingServiceConnectedSuccess = 3; //1 连接成功 2 不支持google play 3 初始状态/未连接
    



    /**
     * Starts the connection with isPay false, so the first successful connection sweeps old
     * purchases instead of buying anything.
     */
    public GooglePlayPay(AppActivity main) {
        this. act = main;
         

        Log.e(TAG, "开启支付初始化并 查看是否有为消耗的商品 给消耗了");
        initPlay(false);

    }

    /**
     * Puts the JavaScript expression under key "FUN" in a Message with code `what` and posts it
     * through the activity handler. A positive delay, such as 10000, posts it that many
     * milliseconds later. Every call in this class uses what = 100.
     */
    public static void sendBundle(String msg, int what, int delaytime){

        Message mss = new Message();
        Bundle data = new Bundle();
        data.putString("FUN", msg);
        mss.what = what;
        mss.setData(data);

        if(delaytime > 0 ){
            act.handler.sendMessageDelayed(mss,delaytime);
        }else{
            act.handler.sendMessage(mss);
        }

    }


    /// 确认订阅商品
    public void acknowledgePurchase(final Purchase purchase, final boolean isCbJs) {

        Log.e(TAG,"订阅商品 消费“费消耗品” 还可以使用服务器 API 中新增的 acknowledge() 方法。所有初始订阅购买交易都需要确认。订阅续订不需要确认。");

        // The purchase token identifies which purchase Play should mark as acknowledged.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .setDeveloperPayload(purchase.getDeveloperPayload())
                        .build();


        AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.e(TAG,"订阅成功");

                    // isCbJs is true only on the onPurchasesUpdated path and false during the
                    // startup sweep, so sweep results never reach JavaScript. Subscriptions report
                    // 108 on success and 109 on failure.
                    if(isCbJs == true){
                        //回调JS已经告诉服务器发物品了 收到次回调 只告诉服务器bundle内物品被送啦
                        String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+108+",msg:'商品消耗成功'})";
                        // Delayed 10 seconds, so this notice normally reaches JavaScript after the
                        // code-110 success message, which onPurchasesUpdated posts right after
                        // calling this method.
                        GooglePlayPay.sendBundle(cbUnity,100,10000);
                    }

                } else {

                    Log.e(TAG,"订阅商品 订阅交易失败"+billingResult.getDebugMessage());
                    if(isCbJs == true){
                        //回调JS已经告诉服务器发物品了 收到次回调 只告诉服务器bundle内物品被送啦
                        String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+109+",msg:'商品消耗失败'})";
                        GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);
                    }

                    // 订阅交易失败

                }
            }
        };


        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
    }


    //激活Google Play
    public void initPlay(final Boolean isPay ) {
        Log.e(TAG, " Google Play 初始化" );
        if(billingClient == null){

            Log.e(TAG, " Google Play 初始化 开始");

            // setListener(this) routes every purchase result to onPurchasesUpdated.
            // enablePendingPurchases lets purchases still awaiting payment be reported.
            billingClient = BillingClient
                    .newBuilder(act)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();


        }

        final BillingClient currentClient = billingClient;

        Log.e(TAG,"BillingServiceConnectedSuccess = "+BillingServiceConnectedSuccess);
        Log.e(TAG,"isPay = "+isPay);
        Log.e(TAG,"billingClient.isReady() = "+currentClient.isReady());

        // An already ready client skips the connection step. isPay true goes on to the SKU lookup
        // for a purchase, and false runs the sweep of old purchases.
        if(currentClient != null && currentClient.isReady() ){

            // 如果已经连接成功，则直接处理
            Log.e(TAG, "开始使用支付" );
            if(isPay == true){
                findProuectDeli();
            }else{
                queryAndConsumePurchase();
            }

        }else if(currentClient != null && currentClient.isReady() == false){
            Log.e(TAG, " 开始连接 Google Play 服务器" );
            // Connecting is asynchronous, so the same dispatch is repeated inside the setup
            // callback. On failure the status becomes 2, and JavaScript hears of it (code 100)
            // only if a purchase was requested.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, " Google Play 连接成功，初始化成功" );
                        BillingServiceConnectedSuccess = 1;
                        if(isPay == true){
                            findProuectDeli();
                        }else{
                            queryAndConsumePurchase();
                        }
                    } else {
                        BillingServiceConnectedSuccess = 2;
                        String debugMessage = billingResult.getDebugMessage();
                        Log.e(TAG, " Google Play 连接成功，初始化失败，该地区不支持支付 "+billingResult.getResponseCode());
                        String cbUnity;

                        if(isPay == true){

                            cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+100+",msg:'"+debugMessage+"'})";

                            GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);
                        }

                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    // Try to restart the connection on the next request to
                    // Google Play by calling the startConnection() method.
                    BillingServiceConnectedSuccess = 3; //还没连接
                    Log.e(TAG, " Google Play 链接失败，初始化失败" );


                    // Code 101 is posted whether or not a purchase was in progress. No reconnect
                    // happens here; the next initPlay call finds the client not ready and calls
                    // startConnection again.
                    String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+101+",msg:'初始化支付连接失败'})";
                    GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);


                }
            });
        }


    }


    //查询是否有为消耗的商品 ，给自动消耗了 (订阅商品和一次性商品)
    public void queryAndConsumePurchase() {
        // Subscriptions are checked with a synchronous query and one-time items with an
        // asynchronous history query. The two run one after the other without waiting on each
        // other.
        Log.d(TAG,"为了保险起见，每次连接google服务器的时候，都查一下历史订单，并把购买成功的商品消耗一遍，避免之前消耗失败的同类商品无法购买，已经消耗过的商品会提示这个商品不属于你，这个不影响的");
        getSubscriptionList();
        oncePurchase();
    }


    /**
     * 订阅商品 查询订阅商品的购买情况
     * 还可以使用服务器 API 中新增的 acknowledge() 方法。所有初始订阅购买交易都需要确认。订阅续订不需要确认
     */
    public void getSubscriptionList() {
        try {
            Log.d(TAG,"订阅商品 查询订阅商品的购买情况" );
            // queryPurchases returns its result directly. Any exception lands in the catch below
            // and is only logged, so JavaScript never hears of a failed sweep.
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            int responseCode = result.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                List<Purchase> purchaseList = result.getPurchasesList();
                for (Purchase purchase : purchaseList) {
                    boolean acknowledged = purchase.isAcknowledged();
                    boolean AutoRenewing = purchase.isAutoRenewing();
                    String signature = purchase.getSignature();
                    String purchaseToken = purchase.getPurchaseToken();
                    int purchaseState = purchase.getPurchaseState();
                    String packageName = purchase.getPackageName();
                    String originalJson = purchase.getOriginalJson();
                    String OrderId = purchase.getOrderId();
                    String sku = purchase.getSku();
                    long purchaseTime = purchase.getPurchaseTime();
                    String developerPayload = purchase.getDeveloperPayload();
                    if (purchaseState == Purchase.PurchaseState.PURCHASED) {

                        Log.d(TAG,"订阅商品 完成交易的商品，保险起见，再消耗下单 ");

                        // Every subscription in the PURCHASED state is acknowledged with isCbJs
                        // false, whatever its acknowledged flag says. PENDING ones are left
                        // untouched.
                        acknowledgePurchase(purchase,false);


                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                        Log.d(TAG,"订阅商品 有未完成的历史交易，要先完成它");


                        //要先完成它
                    }

                }
            }
        } catch (Exception e) {

            Log.d(TAG,"订阅商品 查询订阅商品的购买情况异常"+e);

        }

    }


    //谷歌支付------------------------------------------------------------
    public void googlePay(String json) {
        Log.d(TAG,"开始处理支付 = "+json);
        try {
            // Every getString here throws JSONException if its key is missing, which posts code
            // 108 and starts no purchase. Only productid, skuType, uid and extInfo are kept beyond
            // this method; the other values stay as unused locals.
            JSONObject objData = new JSONObject(json);

            //初始化数据
            productId = objData.getString("productid");
            String orderid = objData.getString("orderId");
            String producName = objData.getString("producName");
            String coin = objData.getString("coin");
            String point = objData.getString("point");
            String prizeTicket = objData.getString("prizeTicket");
            String priceNumber = objData.getString("buytype");

            skuType = objData.getString("skuType"); //订阅类型标识
            userId = objData.getString("uid");

            String price = objData.getString("price");

                //扩展字段
                extInfo = (objData.has("extInfo") == true) ? objData.getString("extInfo"): userId + "_._" + productId; //透传附加信息,默认 uid_._product_id

            Log.d(TAG,"解析后的数据格式"+objData.toString());
            Log.d(TAG," 透传参数="+extInfo);

            // Connects if needed, then continues into findProuectDeli with the fields just stored.
            initPlay(true);

        } catch (JSONException e) {
            String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+108+",msg:'支付传入参数解析异常'})";
            GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);
        }
    }


    //查询应用内部商品详情 ,判断商品是否存在
    public void findProuectDeli() {

        Log.e(TAG,"查询应用内商品详情,判断商品是否存在 " );

        // TextUtils.isEmpty already covers both null and "", so this check posts code 109 and
        // stops before any query.
        if(TextUtils.isEmpty(productId) || TextUtils.equals(productId,"")){
            String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+109+",msg:'参数错误'})";
            GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);
            return ;
        }


        List<String> skuList = new ArrayList<>();
        skuList.add(productId);


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        // Only the exact value of BillingClient.SkuType.SUBS selects a subscription lookup; any
        // other skuType is queried as an in-app item.
        if(TextUtils.equals(skuType,BillingClient.SkuType.SUBS)){
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS); //订阅商品
        }else{
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        }

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A non-OK code or a null list posts code 102 with Play's debug message.
                        // An OK response with an empty list posts nothing, because the loop never
                        // runs.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            Log.e(TAG,"查询应用内商品详情成功 " );

                            // One purchase flow is launched for each returned entry; the query
                            // asks for the single productId only.
                            for (SkuDetails skuDetails : skuDetailsList) {

                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                String originalPrice = skuDetails.getOriginalPrice();

                                Log.e(TAG, "查询结果 【商品ID ="+sku+"】 【商品价格="+price+"】");

                                //拉起购买流程
                                isFeatureSupported(skuDetails);


                            }
                        } else {
                            String debugMessage = billingResult.getDebugMessage();
                            Log.e(TAG,"查询应用内商品详情失败,该商品不存在  返回结果="+debugMessage);
                            //商品ID错误
                            String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+102+",msg:'"+debugMessage+"'})";
                            GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);

                        }
                    }
                });

    }

    //拉起 Google Play 购买界面
    public void isFeatureSupported(SkuDetails skuDetails) {

        Log.e(TAG,"正在检查设备是否支持您要销售的商品");


        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        Log.e(TAG,"当您调用 launchBillingFlow() 方法时，系统会显示 Google Play 购买屏幕");
        // launchBillingFlow only opens the purchase screen, so OK here means the screen was shown.
        // The purchase outcome arrives later in onPurchasesUpdated. A non-OK code posts 103.
        BillingResult billingResult = billingClient.launchBillingFlow(act, flowParams);
        int responseCode = billingResult.getResponseCode();
        if(responseCode == BillingClient.BillingResponseCode.OK ){
            Log.e(TAG,"检测成功，您的设备支持Google pay");



        }else{
            Log.e(TAG,billingResult.getDebugMessage());
            Log.e(TAG,"检测失败，您的设备不支持Google pay");

            String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+103+",msg:'您的设备不支持Google pay'})";
            GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);


        }

    }

    //查看历史交易手动处理漏单
    public void oncePurchase() {
        try {
            Log.d(TAG,"查询一次性商品的购买情况");
            // The history can include purchases already consumed. Each record is rebuilt into a
            // Purchase from its original JSON and signature so it can go through surePaySuccess.
            // Consuming those again fails quietly because isCbJs is false.
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {

                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null) {
                        for (PurchaseHistoryRecord purchaseHistoryRecord: purchaseHistoryRecordList) {
                            try {

                                Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(),purchaseHistoryRecord.getSignature());

                                Log.d(TAG,"一次性商品 订单状态="+purchase.getPurchaseState());
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                    Log.d(TAG,"一次性商品 完成交易的商品，保险起见，再消耗下 ");


                                    //确认支付成功 只用消费了
                                    surePaySuccess(purchase,false);


                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                                    Log.d(TAG,"一次性商品 有未完成的历史交易，要先完成它");

                                    //要先完成它
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

            Log.d(TAG,"查询一次性商品的购买情况异常"+e);

        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        Log.e(TAG,"监听器收到购买操作的结果");

        String debugMessage = billingResult.getDebugMessage();
        int responseCode = billingResult.getResponseCode();
        Log.e(TAG,"支付监听 code="+responseCode+"  msg="+debugMessage);

        String cbUnity = "";

        // Each purchase is acknowledged or consumed according to the static skuType of the last
        // request. That call is asynchronous, so its result comes later than the success message
        // built below.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {

            Log.e(TAG,"监听器收到购买操作的结果,操作成功");

            for (Purchase purchase : purchases) {


                //判断收到的结果 商品是 账单是否已经处理 ，处理确认 （消耗）
                Log.e(TAG,"purchase"+purchase);
                if(TextUtils.equals(skuType,BillingClient.SkuType.SUBS)){
                    acknowledgePurchase(purchase,true);
                }else{
                    //给钱
                    surePaySuccess(purchase,true);
                }


//直接给钱
                String json = "";
                // Builds the data object sent to JavaScript, for example {"purchaseData":"<Play
                // JSON>","extInfo":"42_._gem_10","productId":"gem_10"}. It is spliced unquoted
                // after "data:", so JavaScript receives it as an object literal.
                try {
                    final JSONObject param = new JSONObject();
                    param.put("purchaseData",purchase.getOriginalJson());
                    param.put("extInfo",extInfo);
                    param.put("productId", purchase.getSku());

                    json = param.toString();

                    Log.e(TAG,"购买成功= "+param.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                cbUnity = "cc.vv.utils.googlePlayPaySuccess({code:"+110+",msg:'扣款成功，通知服务器加物品',data:"+json+"})";

                // Posted once per purchase in the list, right away. Two purchases in one update
                // therefore produce two code-110 messages.
                GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);



            }




        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e(TAG,"用户取消购买，支付失败");
            // The user closed the purchase screen; Play's debug message is passed on with code
            // 104.
            cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+104+",msg:'"+debugMessage+"'})";
            GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);


        } else {
            // Handle any other error codes.
            Log.e(TAG,"支付失败,如有扣费请联系客服。");
            // Any other result posts code 105. This includes an OK response whose purchase list is
            // null, since the first branch requires a non-null list.
            cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+105+",msg:'"+debugMessage+"'})";
            GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);
        }
    }

    //发布消耗 一次型付款处理 商品
    public void surePaySuccess(Purchase purchase,final boolean isCbJs) {

        Log.e(TAG,"确认购买交易,玩家支付成功后，确认到账");
        // Consuming by purchase token lets the same in-app item be bought again. Until it is
        // consumed, Play treats the item as still owned.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .setDeveloperPayload(purchase.getDeveloperPayload())
                        .build();


        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 处理令牌消耗成功
                    Log.e(TAG,"消耗成功");

                    // Reports 106 on success and 107 on failure, only on the live purchase path.
                    // As with acknowledgement, the success notice waits 10 seconds so it follows
                    // the code-110 message.
                    if(isCbJs == true){
                        //回调JS已经告诉服务器发物品了 收到次回调 只告诉服务器bundle内物品被送啦
                        String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+106+",msg:'商品消耗成功'})";
                        GooglePlayPay.sendBundle(cbUnity,100,10000);
                    }
                } else {
                    // 处理令牌消耗失败
                    Log.e(TAG,"消耗失败"+billingResult.getDebugMessage());
                    if(isCbJs == true){
                        //回调JS已经告诉服务器发物品了 收到次回调 只告诉服务器bundle内物品被送啦
                        String cbUnity = "cc.vv.utils.googlePlayPayCb({code:"+107+",msg:'商品消耗失败'})";
                        GooglePlayPay.sendBundle(cbUnity,100,sendhandleDel);
                    }
                }

            }
        };

        billingClient.consumeAsync(consumeParams, consumeListener);

    }


    public void onDestory()
    {

    }



}
