/*
 * Connects an AppActivity to Firebase invitations and dynamic links. The constructor stores the
 * activity in the static act field, which every static method reads, so it must run before
 * fireInvite, sendInvite or idToUri are called. On creation it checks the activity's launching
 * intent for a dynamic link and reopens any deep link inside the app. fireInvite hands invite
 * details to the activity's handler as a message, sendInvite builds and launches the invite
 * screen, and onActivityResult logs the sent invitation IDs or shows a failure toast.
 */
package com.google.firebaseInvite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.calvotor.tp.R;

import org.cocos2dx.javascript.AppActivity;

public class fireBaseInvite {
    public static AppActivity act;
    /**
     * Request code that onActivityResult matches to recognise results from the invite screen
     * started by sendInvite.
     */
    public static int REQUEST_INVITE = 1110001;
    public static String AnalyticsTag = "fireBaseInvite";
    public fireBaseInvite(AppActivity a){
        act = a;
        // Resolves any dynamic link carried by the intent that launched the activity; the
        // listeners are tied to act, so they are dropped if the activity stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(act.getIntent()).addOnSuccessListener(act, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                // Null means the launch intent carried no dynamic link, so there is nothing to
                // open.
                if(pendingDynamicLinkData == null){
                    Log.d(AnalyticsTag, "getInvitation: no data");
                    return;
                }
                Uri deepLink = pendingDynamicLinkData.getLink();
                FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(pendingDynamicLinkData);
                // An invitation ID exists only when the link came from an invitation; a plain
                // dynamic link gives null here.
                if(invite != null){
                    String invitationId = invite.getInvitationId();
                    Log.d(AnalyticsTag, "getInvitationId ==> " + invitationId);
                }
                // Handle the deep link
                Log.d(AnalyticsTag, "deepLink:" + deepLink);
                if (deepLink != null) {
                    // setPackage keeps the view intent inside this app, so the deep link is not
                    // offered to other apps.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(act.getPackageName());
                    intent.setData(deepLink);
                    act.startActivity(intent);
                }
            }
        }).addOnFailureListener(act, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w(AnalyticsTag, "getDynamicLink:onFailure", e);
            }
        });
    }
    public static void fireInvite(String title, String message, String url, String imageURL, String context){
        Log.d(AnalyticsTag, "发送邀请");
        // Bundles the invite fields under fixed keys, sets what to 110 and posts the message to
        // the activity's handler, so the call returns at once and the work runs on the handler's
        // looper.
        Message m = new Message();
        Bundle b = new Bundle();
        b.putString("inviteTitle", title);
        b.putString("message", message);
        b.putString("url", url);
        b.putString("imageURL", imageURL);
        b.putString("context", context);
        m.what = 110;
        m.setData(b);
        act.handler.sendMessage(m);
    }
    public static Uri idToUri(int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + act.getPackageName() +
                "/" + resId);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    Log.d(AnalyticsTag, "onActivityResult: sent invitation " + id);
                }
            } else {
                // Sending failed or it was canceled, show failure message to the user
                Toast.makeText(act, "invite failure", Toast.LENGTH_LONG).show();
            }
        }
    }
    public static void sendInvite(String inviteTitle, String message,String url,String imageURL, String context) {
        Log.d(AnalyticsTag, "开始邀请");
        Uri image;
        // The literal string false selects the launcher icon instead of a remote image; imageURL
        // must not be null, since equals is called on it.
        if(imageURL.equals("false")){
            image = idToUri(R.mipmap.ic_launcher);
        } else {
            image = Uri.parse(imageURL);
        }

        Intent intent = new AppInviteInvitation.IntentBuilder(inviteTitle)
                .setMessage(message)
                .setDeepLink(Uri.parse(url))
                .setCustomImage(image)
                .setCallToActionText(context)
                .build();
        // The result comes back with REQUEST_INVITE, which onActivityResult checks.
        act.startActivityForResult(intent, REQUEST_INVITE);
    }
}
