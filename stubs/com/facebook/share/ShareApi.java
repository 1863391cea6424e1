/* Stand-in (stubs/) for the Facebook SDK's ShareApi: direct posting, which always fails as there is no Graph server. */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("no Graph server to post " + content.getClass().getSimpleName() + " to"));
    }
}
