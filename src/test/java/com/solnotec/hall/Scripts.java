package com.solnotec.hall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game as the scripts see it: started, and what reaches each script handler. */
final class Scripts {
    static Solnotec start() {
        return Robolectric.buildActivity(Solnotec.class).setup().get();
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
    static Intent answer(Solnotec game, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(game);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(started, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }
}
