package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;


import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches AppActivity as Android does, then reads what the engine stand-in was told. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        // A device's package is signed; fbMannager logs the signing key hash at start.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("0badc0de")};
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Runs what is queued on the main thread, then answers the scripts run so far, in order. */
    protected static List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected static String lastScript() {
        List<String> scripts = scripts();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }
}
