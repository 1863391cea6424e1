/* Stand-in (stubs/) for the Facebook SDK's SharePhotoContent: a share of one or more photos. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos, ShareHashtag shareHashtag) {
        super(shareHashtag);
        this.photos = photos;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();
        private ShareHashtag shareHashtag;

        /**
         * Unlike the Facebook SDK's builder, which skips a null photo, this stub adds null to the
         * list.
         */
        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos), shareHashtag);
        }
    }
}
