/*
 * Tests AppActivity.googlePay on the purchase JSON in ORDER. BillingClient.holdPaidPurchase sets
 * up a paid purchase for the next flow; without one the call ends in code 104. A paid purchase
 * gives googlePlayPaySuccess with code 110, and after ten seconds of main-looper time one more
 * callback follows: 106 for a consumed in-app item, 108 for an acknowledged subscription. A
 * missing uid field also answers 108.
 */
package com.google.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppCase;
import org.junit.After;
import org.junit.Test;

public class GooglePlayPayTest extends AppCase {
    /**
     * The two %s slots are the skuType and an optional extra field, such as ,"extInfo":"x9",
     * placed after price.
     */
    private static final String ORDER = "{\"productid\":\"gem100\",\"orderId\":\"o1\",\"producName\":\"Gems\",\"coin\":100,"
            + "\"point\":0,\"prizeTicket\":0,\"buytype\":1,\"skuType\":\"%s\",\"uid\":\"u1\",\"price\":0.99%s}";

    @After
    public void clearHeld() {
        // Held purchases are static, so without this one test's paid purchase would be served to
        // the next.
        BillingClient.clearHeldPurchases();
    }

    @Test
    public void unpaidPurchaseIsCancelledAndBadInputRejected() {
        AppActivity.googlePay(String.format(ORDER, "inapp", ""));
        assertTrue(lastScript(), lastScript().startsWith("cc.vv.utils.googlePlayPayCb({code:104,"));
        // Renaming uid to user leaves out a required field, and the call answers 108.
        AppActivity.googlePay(String.format(ORDER, "inapp", "").replace("\"uid\"", "\"user\""));
        assertTrue(lastScript(), lastScript().startsWith("cc.vv.utils.googlePlayPayCb({code:108,"));
    }

    private static List<String> pay(String type, String ext) throws Exception {
        BillingClient.holdPaidPurchase(type, new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"gem100\",\"purchaseState\":1,\"purchaseToken\":\"t1\"}", "sig"));
        AppActivity.googlePay(String.format(ORDER, type, ext));
        List<String> s = scripts();
        String paid = s.get(s.size() - 1);
        assertTrue(paid, paid.startsWith("cc.vv.utils.googlePlayPaySuccess({code:110,"));
        assertTrue(paid, paid.contains("\"productId\":\"gem100\""));
        // Idles ten seconds of main-looper time so that the later consume or acknowledge step
        // runs. Exactly one more script must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        List<String> after = scripts();
        assertEquals(s.size() + 1, after.size());
        return after;
    }

    @Test
    public void paidItemIsGrantedThenConsumed() throws Exception {
        List<String> s = pay("inapp", ",\"extInfo\":\"x9\"");
        // The extInfo given in the order comes back unchanged in the success script.
        assertTrue(s.get(s.size() - 2), s.get(s.size() - 2).contains("\"extInfo\":\"x9\""));
        assertTrue(lastScript(), lastScript().startsWith("cc.vv.utils.googlePlayPayCb({code:106,"));
    }

    @Test
    public void paidSubscriptionIsAcknowledged() throws Exception {
        List<String> s = pay("subs", "");
        // Without extInfo in the order, the success script carries uid and product id joined by
        // _._, here u1_._gem100.
        assertTrue(s.get(s.size() - 2), s.get(s.size() - 2).contains("\"extInfo\":\"u1_._gem100\""));
        assertTrue(lastScript(), lastScript().startsWith("cc.vv.utils.googlePlayPayCb({code:108,"));
    }
}
