/* Stand-in (stubs/) for the Facebook SDK's ShareContent: base of shareable content, holding its hashtag. */
package com.facebook.share.model;

public abstract class ShareContent {
    private final ShareHashtag shareHashtag;

    protected ShareContent(ShareHashtag shareHashtag) {
        this.shareHashtag = shareHashtag;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
