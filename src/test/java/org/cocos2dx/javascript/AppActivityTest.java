/*
 * Checks that launching AppActivity built its managers. NativeMethod returns this activity and
 * channel 1000, and the startup prompt asks for PermissionsChecker.permission.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AppActivityTest extends AppCase {

    @Test
    public void startBuildsEveryManager() {
        assertSame(activity, NativeMethod.rtnActivity());
        assertEquals("1000", NativeMethod.getChannelName());
        assertArrayEquals(PermissionsChecker.permission, answer(startPrompt, true).requestedPermissions);
    }
}
