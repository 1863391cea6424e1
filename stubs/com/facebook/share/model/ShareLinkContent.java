/* Stand-in (stubs/) for the Facebook SDK's ShareLinkContent: a link share with its url and quote. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    /**
     * Keeps only url, quote and hashtag; the SDK's class also carries people ids, a place id and a
     * ref.
     */
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Uri contentUrl, String quote, ShareHashtag shareHashtag) {
        super(shareHashtag);
        this.contentUrl = contentUrl;
        this.quote = quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String quote;
        private ShareHashtag shareHashtag;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, quote, shareHashtag);
        }
    }
}
