// Stand-in for Facebook's Messenger dialog (Messenger is not rebuilt): it starts Messenger's screen
// for result with what is sent in its extras.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookActivity;
import com.facebook.share.model.ShareContent;

public class MessageDialog {
    public static final int REQUEST_CODE = 64208;

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareContent content) {
        FacebookActivity.start(activity, REQUEST_CODE, "messenger", content.extras);
    }
}
