/* Stand-in (stubs/) for the Facebook SDK's ShareDialog: starts the share activity and reports its result. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 0xFACF;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).register(SHARE_REQUEST_CODE, (requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("share failed with result code " + resultCode));
            }
            return true;
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.SHARE");
        if (content.getShareHashtag() != null) {
            intent.putExtra("hashtag", content.getShareHashtag().getHashtag());
        }
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra("url", String.valueOf(link.getContentUrl()));
            intent.putExtra("quote", link.getQuote());
        } else if (content instanceof SharePhotoContent) {
            intent.putExtra("photo_count", ((SharePhotoContent) content).getPhotos().size());
        }
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    // The dialog needs the Facebook app, whatever the content type.
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        try {
            // canShow ignores contentType and checks only for the app; in the Facebook SDK, link
            // content can still be shown through a web fallback when the app is not installed.
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
