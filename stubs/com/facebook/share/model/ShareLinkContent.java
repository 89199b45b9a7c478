// Stand-in for Facebook's link share: the link, the quote and the hashtag.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setContentUrl(Uri url) {
            // A null URL throws here, while Facebook's builder simply stores it.
            extras.putString("url", url.toString());
            return this;
        }

        public Builder setQuote(String quote) {
            extras.putString("quote", quote);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            extras.putString("hashtag", hashtag.hashtag);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(extras);
        }
    }
}
