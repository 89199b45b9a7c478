// Stand-in for Facebook's Messenger link button.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike Facebook's button, this stub has no getTitle or getUrl.
 */
public class ShareMessengerURLActionButton {
    final String title;
    final Uri url;

    private ShareMessengerURLActionButton(String title, Uri url) {
        this.title = title;
        this.url = url;
    }

    public static class Builder {
        private String title;
        private Uri url;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return new ShareMessengerURLActionButton(title, url);
        }
    }
}
