/*
 * Checks the NativeMethod calls that hand work to other apps or device services, under
 * Robolectric. Each test sets up the package manager, vibrator or dialogs, makes its calls and
 * inspects what was started through started(), which takes the next Intent started from the
 * activity, or null.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.calvotor.tp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class DeviceJobsTest extends AppCase {

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void intentShareStartsChooserWithContent() {
        // 100 is the success code; the share intent is wrapped in a chooser whose EXTRA_INTENT
        // carries content as text and title as subject.
        assertEquals("100", NativeMethod.intentShare("{\"title\":\"t\",\"content\":\"c\"}"));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("c", inner.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("t", inner.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void intentShareRejectsMissingOrEmptyContent() {
        // 102 for a missing content key, 103 for an empty one; neither starts an activity.
        assertEquals("102", NativeMethod.intentShare("{\"title\":\"t\"}"));
        assertEquals("103", NativeMethod.intentShare("{\"title\":\"t\",\"content\":\"\"}"));
        assertNull(started());
    }

    @Test
    public void missingAppsAreHandled() {
        // With checkActivities(true), starting an intent that no activity resolves throws, so both
        // apps count as absent.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(NativeMethod.chatQQ("123"));
        assertFalse(NativeMethod.jumpWechat());
        // A failed jumpWechat also shows the installwx toast.
        assertEquals(activity.getString(R.string.installwx), ShadowToast.getTextOfLatestToast());
        // Registering that launcher activity with a MAIN/LAUNCHER filter is enough for jumpWechat
        // to succeed and start it.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wx, launcher);
        assertTrue(NativeMethod.jumpWechat());
        assertEquals("com.tencent.mm.ui.LauncherUI", started().getComponent().getClassName());
    }

    @Test
    public void otherAppsAreOpened() {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registers an activity for market: VIEW intents; without checkActivities, every other
        // intent here is recorded as started as well.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        pm.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        pm.addIntentFilterForActivity(store, market);

        assertTrue(NativeMethod.chatQQ("123"));
        // The number given to chatQQ travels as the uin query parameter.
        assertEquals("123", started().getData().getQueryParameter("uin"));
        NativeMethod.openFaceBook();
        assertEquals(Uri.parse("https://www.facebook.com/user_name_here/"), started().getData());
        NativeMethod.gotoAppsDetails();
        Intent details = started();
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        // The store and settings Uris are both built from the app's package name.
        assertEquals("market://details?id=com.calvotor.tp", details.getDataString());
        NativeMethod.openSetting();
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.calvotor.tp", settings.getDataString());
    }

    @Test
    public void vibrateForGivenOrDefaultTimeAndCancel() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        NativeMethod.vibrate("250");
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        // A value that does not parse falls back to 1000 ms.
        NativeMethod.vibrate("x");
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        NativeMethod.virateCancle();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void googleServicesMissingShowsDialog() {
        // With no com.google.android.gms package installed, a dialog is already showing from
        // launch, and the check answers false and shows another one.
        Dialog atLaunch = ShadowDialog.getLatestDialog();
        assertTrue(atLaunch.isShowing());
        assertFalse(NativeMethod.checkGoogleService("true"));
        assertNotSame(atLaunch, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void googleServicesInstalledAnswersTrue() {
        // Installing a package of that name is enough: the check answers true and shows no new
        // dialog.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(gms);
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(NativeMethod.checkGoogleService("true"));
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
