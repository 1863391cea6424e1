/* Stand-in (stubs/) for Google Play services App Invite's AppInviteInvitation: builds the invite intent and reads back the sent invitation ids. */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = resultCode == Activity.RESULT_OK && data != null ? data.getStringArrayExtra("invitation_ids") : null;
        return ids != null ? ids : new String[0];
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            // Stores the message with no length check, unlike App Invite, whose builder rejects a
            // message that is too long.
            intent.putExtra("message", message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra("deepLink", deepLink);
            return this;
        }

        public IntentBuilder setCustomImage(Uri customImage) {
            intent.putExtra("customImage", customImage);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            intent.putExtra("callToActionText", callToActionText);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
