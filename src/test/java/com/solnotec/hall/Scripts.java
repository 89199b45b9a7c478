package com.solnotec.hall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.solnotec.login.FacebookApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game as the scripts see it: started, and what reaches each script handler. */
final class Scripts {
    /** An expiry that lies ahead of any test. */
    static final long LATER = Long.MAX_VALUE;

    /** The game started logged out of Facebook, with its permission request set aside. */
    static Solnotec start() {
        AccessToken.setCurrentAccessToken(null);
        Solnotec game = Robolectric.buildActivity(Solnotec.class).setup().get();
        shadowOf(game).getNextStartedActivityForResult();
        return game;
    }

    /** The values that script handler id received, in order, once the main looper is idle. */
    static List<String> got(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.msg.startsWith(id + " <- ")) {
                values.add(item.msg.substring((id + " <- ").length()));
            }
        }
        return values;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last screen that game started for result, answered as a device would. */
    static Intent answer(Activity game, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(game);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        while (shadow.getNextStartedActivityForResult() != null) {
            // the screens started before it, such as a login ahead of a share
        }
        shadow.receiveResult(started, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Logs in through Facebook's login screen with a token that expires at the given time. */
    static void facebookLogin(Solnotec game, String permissions, long expires) {
        FacebookApi.doSdkLogin(1, 0);
        answer(game, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok").putExtra("user_id", "u1")
                .putExtra("permissions", permissions).putExtra("expires", expires));
    }

    /** Waits up to five seconds for handler id to receive something that a background thread sends. */
    static List<String> await(int id) throws InterruptedException {
        for (int i = 0; i < 100 && got(id).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return got(id);
    }
}
