// Stand-in for Facebook's share dialog (sharing is not rebuilt): it starts Facebook's share screen
// for result with what is shared in its extras.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE,
                FacebookActivity.answer(callback, data -> new Sharer.Result()));
    }

    public void show(ShareContent content) {
        FacebookActivity.start(activity, REQUEST_CODE, "share", content.extras);
    }
}
