// Stand-in for Facebook's SDK (sign-in and sharing are not rebuilt): setting it up only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "SDK set up for " + context.getPackageName());
    }
}
