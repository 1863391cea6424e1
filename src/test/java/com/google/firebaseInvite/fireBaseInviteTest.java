/*
 * Tests the Firebase invite flow. fireInvite starts the invite screen for result with
 * REQUEST_INVITE. On success the result is logged with its sent ids; on cancel a failure toast is
 * shown. The last test opens AppActivity from a link and checks that the link is sent on as an
 * ACTION_VIEW to this app's own package.
 */
package com.google.firebaseInvite;

import static com.google.firebaseInvite.fireBaseInvite.REQUEST_INVITE;
import static com.google.firebaseInvite.fireBaseInvite.fireInvite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvotor.tp.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppCase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class fireBaseInviteTest extends AppCase {

    private IntentForResult invite() {
        fireInvite("Join", "Play with me", "https://tp.page.link/a", "false", "Play");
        // Drains the main looper, so the posted invite message has been handled and the screen
        // started.
        scripts();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(REQUEST_INVITE, started.requestCode);
        return started;
    }

    @Test
    public void inviteIsSentAndItsIdsRead() {
        Intent intent = invite().intent;
        assertEquals("Join", intent.getStringExtra("title"));
        assertEquals("Play with me", intent.getStringExtra("message"));
        // The custom image is the launcher icon, given as an android.resource URI on this package.
        assertEquals(Uri.parse("android.resource://com.calvotor.tp/" + R.mipmap.ic_launcher), intent.getParcelableExtra("customImage"));
        // A RESULT_OK carrying invitation_ids ["i1"] is logged for each id and shows no toast.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
                new Intent().putExtra("invitation_ids", new String[] {"i1"}));
        assertTrue(ShadowLog.getLogsForTag("fireBaseInvite").stream().anyMatch(l -> l.msg.endsWith("sent invitation i1")));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cancelledInviteToastsFailure() {
        // A cancelled result is reported only through the invite failure toast.
        shadowOf(activity).receiveResult(invite().intent, Activity.RESULT_CANCELED, null);
        assertEquals("invite failure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchLinkOpensInThisApp() {
        Uri link = Uri.parse("https://tp.page.link/a?invitation_id=i1");
        // The link is given to a fresh AppActivity at start, as a launch from the link would give
        // it.
        AppActivity opened = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        scripts();
        Intent view = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Setting the package keeps the sent-on view inside this app instead of offering it to
        // other handlers.
        assertEquals(opened.getPackageName(), view.getPackage());
        assertEquals(link, view.getData());
    }
}
