// Stand-in for AppsFlyer's SDK (ad attribution is not rebuilt): it sends nothing and logs what it
// would send, each event's name and every value.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init with key " + devKey + " for " + context.getPackageName());
        return this;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "tracking started for " + application.getClass().getName());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, eventName + " " + new TreeMap<>(eventValues));
    }
}
