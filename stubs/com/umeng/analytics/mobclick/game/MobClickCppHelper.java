// Stand-in for Umeng's game analytics (analytics are not rebuilt): it logs the sessions that it
// would report.
package com.umeng.analytics.mobclick.game;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
    private static final String TAG = "Umeng";

    public static void init(Context context, String appkey, String channel) {
        Log.d(TAG, "init key " + appkey + " channel " + channel + " in " + context.getClass().getName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }
}
