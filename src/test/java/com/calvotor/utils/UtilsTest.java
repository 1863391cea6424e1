/*
 * Checks Utils' saved values: the FCM token and the FCM id are kept apart, and an int and a string
 * saved under the same key are both read back.
 */
package com.calvotor.utils;

import static com.calvotor.utils.Utils.*;
import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppCase;
import org.junit.Test;

public class UtilsTest extends AppCase {

    @Test
    public void fcmTokenIsKept() {
        saveFcmToken("t");
        assertEquals("t", getFcmToken());
    }

    @Test
    public void keysAndKindsDoNotClash() {
        saveFcmToken("t");
        saveFcmId("i");
        assertEquals("t", getFcmToken());
        assertEquals("i", getFcmId());
        // Uses the same key k for two kinds of value; both reads must still return what was saved.
        saveInt(activity, "k", 3);
        saveString(activity, "k", "s");
        assertEquals(3, getSavedVersion(activity, "k"));
        assertEquals("s", getString(activity, "k"));
    }
}
