/* Stand-in (stubs/) for Firebase App Invites' FirebaseAppInvite: the invitation id carried by a dynamic link. */
package com.google.firebase.appinvite;

import android.net.Uri;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class FirebaseAppInvite {
    private final String invitationId;

    private FirebaseAppInvite(String invitationId) {
        this.invitationId = invitationId;
    }

    public static FirebaseAppInvite getInvitation(PendingDynamicLinkData data) {
        Uri link = data.getLink();
        // An opaque link (such as "tel:...") has no query, so no invitation.
        String id = link.isHierarchical() ? link.getQueryParameter("invitation_id") : null;
        return id == null ? null : new FirebaseAppInvite(id);
    }

    public String getInvitationId() {
        return invitationId;
    }
}
