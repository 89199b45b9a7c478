// Stand-in for Facebook's shared content: what a dialog shows, as the extras of its screen.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    public final Bundle extras;

    protected ShareContent(Bundle extras) {
        this.extras = extras;
    }
}
