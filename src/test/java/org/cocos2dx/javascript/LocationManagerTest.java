/*
 * Checks the app's own LocationManager.getLocation, not Android's, hence the fully qualified name
 * in device(), under Robolectric. Each test sets the enabled providers, the permissions and any
 * cached fix, then reads the script sent back. A fix answers locationRes(200,{...}) with userId,
 * latitude and longitude; refused permission answers 101, and no enabled provider answers 102.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationManagerTest extends AppCase {

    /**
     * Switches the network and GPS providers on or off on the shadow and returns it for further
     * setup.
     */
    private ShadowLocationManager device(boolean network, boolean gps) {
        ShadowLocationManager lm = shadowOf(activity.getSystemService(android.location.LocationManager.class));
        lm.setProviderEnabled(NETWORK_PROVIDER, network);
        lm.setProviderEnabled(GPS_PROVIDER, gps);
        return lm;
    }

    private static Location at(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @Test
    public void getLocationAsksThenAnswersLastKnownPosition() {
        // Only the network provider is on and it holds a last known fix, so granting the prompt
        // gets an answer from that fix at once.
        device(true, false).setLastKnownLocation(NETWORK_PROVIDER, at(NETWORK_PROVIDER, 31.25, 121.5));
        LocationManager.getLocation("u5");
        answerPrompt(true);
        // Only the start is fixed; more fields follow after the longitude.
        assertTrue(lastScript(), lastScript().startsWith(
                "cc.vv.utils.locationRes(200,{userId:'u5',latitude:'31.25',longitude:'121.5',"));
    }

    @Test
    public void gpsOnlyAndNoCachedFixWaitForOneUpdate() {
        grant();
        ShadowLocationManager lm = device(false, true);
        // The uid o'k\ checks escaping: both the quote and the backslash come back escaped.
        LocationManager.getLocation("o'k\\");
        // With no cached GPS fix, nothing is answered until an update arrives.
        assertFalse(lastScript().contains("locationRes"));
        lm.simulateLocation(at(GPS_PROVIDER, 48.5, 2.25));
        int answered = scripts().size();
        assertTrue(lastScript(), lastScript().startsWith(
                "cc.vv.utils.locationRes(200,{userId:'o\\'k\\\\',latitude:'48.5',longitude:'2.25',"));
        // A second update adds no script, so only one answer is sent per request.
        lm.simulateLocation(at(GPS_PROVIDER, 48.6, 2.25));
        assertEquals(answered, scripts().size());
    }

    @Test
    public void withoutPermissionOrProviderAnswersErrorCodes() {
        // Permissions start ungranted here, so the call prompts, and refusing gives 101.
        LocationManager.getLocation("u1");
        answerPrompt(false);
        assertEquals("cc.vv.utils.locationRes(101)", lastScript());
        grant();
        device(false, false);
        LocationManager.getLocation("u1");
        assertEquals("cc.vv.utils.locationRes(102)", lastScript());
    }
}
