// Stand-in for the FCM push helper (the push service is not rebuilt): it logs the registration
// that it would make for the app.
package com.xiaonan.fcmpush;

import android.app.Activity;
import android.util.Log;

public class FcmPush {
    public static void init(Activity activity) {
        Log.d("FcmPush", "push init for " + activity.getPackageName());
    }
}
