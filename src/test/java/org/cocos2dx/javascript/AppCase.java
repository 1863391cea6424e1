package org.cocos2dx.javascript;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.yanzhenjie.permission.PermissionActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Launches AppActivity as Android does, then reads what the engine stand-in was told. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    /** What the start's permission check started: nothing is granted on a fresh install. */
    protected Intent startPrompt;

    @Before
    public void launch() {
        // A device's package is signed; fbMannager logs the signing key hash at start.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("0badc0de")};
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        startPrompt = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Shows the prompt an intent started and answers it as the user would; returns what it asked for. */
    protected PermissionsRequest answer(Intent prompt, boolean grant) {
        assertEquals(PermissionActivity.class.getName(), prompt.getComponent().getClassName());
        PermissionActivity shown = Robolectric.buildActivity(PermissionActivity.class, prompt).setup().get();
        PermissionsRequest asked = shadowOf(shown).getLastRequestedPermission();
        // Forgets the prompt and the system's request: only what the answer starts is left to read.
        shadowOf(activity).clearNextStartedActivities();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PERMISSION_GRANTED : PERMISSION_DENIED);
        if (grant) shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked;
    }

    /** Answers the prompt the last permission request started. */
    protected PermissionsRequest answerPrompt(boolean grant) {
        shadowOf(Looper.getMainLooper()).idle();
        return answer(shadowOf(activity).getNextStartedActivity(), grant);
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
