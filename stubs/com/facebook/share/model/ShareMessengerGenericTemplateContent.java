// Stand-in for Facebook's Messenger template: its element and the page it is sent from.
package com.facebook.share.model;

import android.os.Bundle;

public class ShareMessengerGenericTemplateContent extends ShareContent {
    private ShareMessengerGenericTemplateContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            // Flattens the element's extras into this content's; Facebook's content keeps the
            // element as an object.
            extras.putAll(element.extras);
            return this;
        }

        public Builder setPageId(String pageId) {
            extras.putString("page_id", pageId);
            return this;
        }

        public ShareMessengerGenericTemplateContent build() {
            return new ShareMessengerGenericTemplateContent(extras);
        }
    }
}
