/*
 * Checks NativeMethod's static helpers under Robolectric: app and device facts, phone ids with and
 * without READ_PHONE_STATE, the kept device id, the clipboard, saving an image to the gallery and
 * clearing app data. Two nested shadows, enabled per test through @Config, change Android classes.
 * RefusingPhone makes the phone ids throw SecurityException, and FdDecoder lets ImageDecoder open
 * a file descriptor. idle() runs the main looper's queued work before results that depend on it
 * are read.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.*;
import static org.cocos2dx.javascript.NativeMethod.*;
import static org.junit.Assert.*;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calvotor.tp.R;
import com.calvotor.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class NativeMethodTest extends AppCase {

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appAndDeviceFacts() throws Exception {
        assertEquals("com.calvotor.tp", getAppIdent());
        assertEquals("1000", getChannelName());
        assertEquals("false", getIsSplitChannel());
        assertEquals("1.0", getVersionName());
        assertEquals("31", appBuild());
        JSONObject wifi = new JSONObject(getWifi());
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The wifi JSON must mirror the WifiManager's connection info for both SSID and RSSI.
        assertEquals(wm.getConnectionInfo().getSSID(), wifi.getString("SSID"));
        assertEquals(wm.getConnectionInfo().getRssi(), wifi.getInt("RSSI"));
        // A sticky battery broadcast of level 45 on scale 100 must read back as "45".
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals("45", getBatterLevel());
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        PackageInfo pi = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(getAppIdent());
        // Finds READ_PHONE_STATE among the requested permissions so it can be blanked now and
        // restored later.
        int phone = asList(pi.requestedPermissions).indexOf(READ_PHONE_STATE);
        // Robolectric grants its app every listed permission: unlist it until the user grants it.
        pi.requestedPermissions[phone] = "";
        // isCN follows the SIM country: cn gives true, us gives false.
        shadowOf(tm).setSimCountryIso("cn");
        assertTrue(isCN());
        shadowOf(tm).setSimCountryIso("us");
        assertFalse(isCN());
        // Without the permission, each phone id answers a NULL- placeholder naming its getter.
        assertEquals("NULL-getDeviceId", getDeviceId());
        assertEquals("NULL-getSimSerialNumber", getSim());
        // Restores the entry so that the grant below takes effect.
        pi.requestedPermissions[phone] = READ_PHONE_STATE;
        grant(READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf(tm).setSimSerialNumber("8986");
        // With the permission, the device id is ANDROID_ID and the SIM serial comes back with cc
        // appended.
        assertEquals("a1b2", getDeviceId());
        assertEquals("8986cc", getSim());
        // No line number was set on the shadow, so the placeholder comes back even with the
        // permission.
        assertEquals("NULL-getLine1Number", getLineNumber());
        assertSame(activity, rtnActivity());
    }

    // As Android 10 and later answer an ordinary app that asks for the phone's own ids.
    @Implements(TelephonyManager.class)
    public static class RefusingPhone extends ShadowTelephonyManager {
        @Implementation
        protected String getDeviceId() {
            throw new SecurityException("READ_PRIVILEGED_PHONE_STATE");
        }

        @Implementation
        protected String getSimSerialNumber() {
            throw new SecurityException("READ_PRIVILEGED_PHONE_STATE");
        }
    }

    @Test
    @Config(shadows = RefusingPhone.class)
    public void refusedPhoneIdsFallBack() {
        grant(READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // When the phone throws, the device id falls back to ANDROID_ID and the SIM serial to its
        // placeholder.
        assertEquals("a1b2", getDeviceId());
        assertEquals("NULL-getSimSerialNumber", getSim());
    }

    @Test
    public void deviceIdIsKept() {
        // getUUID makes the id once, answers the same value afterwards and stores it under
        // device_id.
        String id = getUUID();
        assertNotNull(id);
        assertEquals(id, getUUID());
        assertEquals(id, Utils.getString(activity, "device_id"));
        // stringToMD5 gives lowercase hex, checked against the known MD5 digest of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", stringToMD5("abc"));
        // The file permission check needs both storage permissions; read alone answers false.
        assertFalse(DeviceIdUtils.isOpenFilePremission(activity));
        grant(READ_EXTERNAL_STORAGE);
        assertFalse(DeviceIdUtils.isOpenFilePremission(activity));
        grant(WRITE_EXTERNAL_STORAGE);
        assertTrue(DeviceIdUtils.isOpenFilePremission(activity));
        // Apps read one placeholder MAC on every device; ANDROID_ID tells them apart.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals(stringToMD5("a1b2"), generateUuid(activity));
    }

    @Test
    public void clipboard() {
        copy("abc");
        // Runs queued main-thread work before the clipboard is read back.
        idle();
        assertEquals("abc", getClipContent());
        // Copying an empty string fails with the cotyfail toast.
        copy("");
        assertEquals(activity.getString(R.string.cotyfail), ShadowToast.getTextOfLatestToast());
    }

    // Robolectric's legacy decoder lacks SDK 35's file-descriptor entry that insertImage takes.
    @Implements(ImageDecoder.class)
    public static class FdDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated,
                ImageDecoder.Source src) throws Exception {
            // Reads the descriptor as a stream and hands it to the stream-based nCreate with an 8
            // KB buffer.
            return nCreate(new FileInputStream(fd), new byte[8192], animated, src);
        }
    }

    @Test
    @Config(shadows = FdDecoder.class)
    public void saveImageToGallery() throws Exception {
        // A real 4x4 PNG on disk gives the save an image to decode.
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        saveImageToXc(image.getPath());
        idle();
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        // The insert must target the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        // A path with no file shows the failure toast.
        saveImageToXc(new File(activity.getCacheDir(), "none.png").getPath());
        idle();
        assertEquals("Save failed,Image does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cleanDataClearsOnSecondCall() throws Exception {
        File cache = new File(activity.getCacheDir(), "c");
        File file = new File(activity.getFilesDir(), "f");
        assertTrue(cache.createNewFile() && file.createNewFile());
        // The first cleanData call leaves both files in place, and only the second deletes the
        // cache and files entries.
        cleanData();
        assertTrue(cache.exists() && file.exists());
        cleanData();
        assertFalse(cache.exists() || file.exists());
        assertTrue(cache.createNewFile() && file.createNewFile());
        // cleanData2 deletes them in a single call.
        cleanData2();
        assertFalse(cache.exists() || file.exists());
    }
}
