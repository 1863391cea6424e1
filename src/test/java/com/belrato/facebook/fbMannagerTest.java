/*
 * Exercises the Facebook manager's static entry points on a launched AppActivity and checks the
 * scripts that each call runs. The helpers match a started activity-for-result with its request
 * code and feed a result back through receiveResult. They keep only the scripts that this answer
 * produced. Every test starts logged out.
 */
package com.belrato.facebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.javascript.AppCase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

public class fbMannagerTest extends AppCase {
    /**
     * Only the prefix is fixed: the success script carries more fields after userId, so the checks
     * use startsWith.
     */
    private static final String LOGGED = "cc.vv.utils.fbloginSuccess({\"userId\":\"42\"";

    @Before
    public void loggedOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private IntentForResult started(int code) {
        // Drains the main looper first, so that work posted there has started its activity before
        // it is read.
        scripts();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        return started;
    }

    private List<String> answer(IntentForResult started, int result, Intent data) {
        // Counts the scripts before delivering the result, so the sublist holds only what this
        // answer produced. For example, with 3 scripts before and 4 after, only the new one is
        // returned.
        int before = scripts().size();
        shadowOf(activity).receiveResult(started.intent, result, data);
        List<String> all = scripts();
        return all.subList(before, all.size());
    }

    private void noneStarted() {
        scripts();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void loginThenProfileAndFriends() {
        fbMannager.Fblogin();
        Intent token = new Intent().putExtra("token", "tk").putExtra("user_id", "42")
                .putExtra("expires", System.currentTimeMillis() + 3_600_000L);
        List<String> got = answer(started(LoginManager.LOGIN_REQUEST_CODE), RESULT_OK, token);
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith(LOGGED));
        fbMannager.getLoginInfo();
        // After login, the profile and friends calls answer from the stored user id 42, and
        // getFBFriends2 gives an empty list.
        assertEquals("cc.vv.utils.fbPlayerInfo({\"id\":\"42\"})", lastScript());
        fbMannager.getFBFriends();
        assertEquals("cc.vv.utils.fbFriendsInfo({\"id\":\"42\"})", lastScript());
        fbMannager.getFBFriends2();
        assertEquals("cc.vv.utils.fbFriendsInfo2([])", lastScript());
        fbMannager.Fblogin();
        // With a valid token in place, a second login starts no dialog and sends the success
        // script straight away.
        noneStarted();
        assertTrue(lastScript().startsWith(LOGGED));
    }

    @Test
    public void loginCancelErrorAndExpiredToken() {
        // A token that expired at the epoch does not count as logged in, so Fblogin still opens
        // the login screen.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "42", new Date(0)));
        fbMannager.Fblogin();
        assertEquals(asList("cc.vv.utils.fbLoginCancel()"),
                answer(started(LoginManager.LOGIN_REQUEST_CODE), RESULT_CANCELED, null));
        fbMannager.Fblogin();
        // A RESULT_OK with none of the token extras ends in the error script instead of a success.
        assertEquals(asList("cc.vv.utils.fbLoginErroe()"),
                answer(started(LoginManager.LOGIN_REQUEST_CODE), RESULT_OK, new Intent()));
    }

    @Test
    public void friendsWithoutLoginAnswerNull() {
        // Without a login, both friends calls answer null instead of starting a login.
        fbMannager.getFBFriends();
        assertEquals("cc.vv.utils.fbFriendsInfo(null)", lastScript());
        fbMannager.getFBFriends2();
        assertEquals("cc.vv.utils.fbFriendsInfo2(null)", lastScript());
    }

    @Test
    public void shareThroughDialogWhenAppInstalled() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        // Installs com.facebook.katana, the condition under which this test expects sharing to
        // open ShareDialog.
        shadowOf(activity.getPackageManager()).installPackage(app);
        fbMannager.fbShareLink("t", "d", "https://game.example/");
        IntentForResult link = started(ShareDialog.SHARE_REQUEST_CODE);
        assertEquals("https://game.example/", link.intent.getStringExtra("url"));
        assertEquals(asList("cc.vv.utils.fbShareSuccess()"), answer(link, RESULT_OK, new Intent()));
        File image = new File(activity.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4x4 PNG in the cache dir lets the photo share build its content. Cancelling
            // that dialog answers fbShareCancel.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fbMannager.fbSharePhoto(image.getPath(), "t", "false");
        assertEquals(asList("cc.vv.utils.fbShareCancel()"),
                answer(started(ShareDialog.SHARE_REQUEST_CODE), RESULT_CANCELED, null));
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a device decodes no missing file
        // The missing file does not decode, so no dialog opens and the share ends with
        // fbErrorCancel.
        fbMannager.fbSharePhoto(new File(activity.getCacheDir(), "none.png").getPath(), "t", "false");
        noneStarted();
        assertEquals("cc.vv.utils.fbErrorCancel()", lastScript());
    }

    @Test
    public void shareWithoutAppUsesShareApiOrFails() {
        // Without the app installed, fbShareLink starts nothing and runs exactly one script,
        // fbErrorCancel. This holds both with no profile and with a logged-in profile.
        for (Profile profile : asList(null, new Profile("42"))) {
            Profile.setCurrentProfile(profile);
            int before = scripts().size();
            fbMannager.fbShareLink("t", "d", "https://game.example/");
            noneStarted();
            assertEquals(before + 1, scripts().size());
            assertEquals("cc.vv.utils.fbErrorCancel()", lastScript());
        }
    }

    @Test
    public void inviteShowsRequestDialog() {
        // An empty third argument still opens the request dialog, and the title and message are
        // passed on as extras.
        fbMannager.inviteFriends("t", "m", "");
        Intent request = started(GameRequestDialog.REQUEST_CODE).intent;
        assertEquals("t", request.getStringExtra("title"));
        assertEquals("m", request.getStringExtra("message"));
    }
}
