// Stand-in for Facebook's Messenger template element: its title, subtitle and button.
package com.facebook.share.model;

import android.os.Bundle;

public class ShareMessengerGenericTemplateElement {
    final Bundle extras;

    private ShareMessengerGenericTemplateElement(Bundle extras) {
        this.extras = extras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setTitle(String title) {
            extras.putString("title", title);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            extras.putString("subtitle", subtitle);
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            // A null button, or one without a URL, throws here; Facebook's builder stores the
            // button as given.
            extras.putString("button_title", button.title);
            extras.putString("button_url", button.url.toString());
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return new ShareMessengerGenericTemplateElement(extras);
        }
    }
}
