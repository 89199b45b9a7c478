// Stand-in for Facebook's screens (login, share, game request and Messenger; Facebook is not
// rebuilt). Each is started for result with what it shows in its extras, and its answer comes back
// through the activity's onActivityResult as on a device: RESULT_OK is a success, an "error" extra
// an error, anything else a cancel. The README lists the extras that each screen answers with.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.function.Function;

public class FacebookActivity extends Activity {
    public static void start(Activity activity, int requestCode, String screen, Bundle extras) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra("screen", screen);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    public static <T> CallbackManager.ResultHandler answer(final FacebookCallback<T> callback,
                                                           final Function<Intent, T> success) {
        return (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == RESULT_OK) {
                callback.onSuccess(success.apply(data == null ? new Intent() : data));
            } else {
                callback.onCancel();
            }
        };
    }
}
