// Stand-in for Facebook's game request dialog (Facebook is not rebuilt): it starts Facebook's
// request screen for result with the request in its extras.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64209;
    private final Activity activity;

    public static class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE,
                FacebookActivity.answer(callback, data -> new Result(data.getStringExtra("request_id"))));
    }

    public void show(GameRequestContent content) {
        FacebookActivity.start(activity, REQUEST_CODE, "game_request", content.extras);
    }
}
