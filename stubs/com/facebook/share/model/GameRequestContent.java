// Stand-in for Facebook's game request: its title and message.
package com.facebook.share.model;

import android.os.Bundle;

/**
 * Unlike Facebook's class, this stub is a ShareContent and holds only a title and message.
 */
public class GameRequestContent extends ShareContent {
    private GameRequestContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setTitle(String title) {
            extras.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            extras.putString("message", message);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(extras);
        }
    }
}
