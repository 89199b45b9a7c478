/*
 * Application subclass that, once the parent's startup has run, initializes the AppsFlyer SDK with
 * a conversion listener and the application context, then starts tracking against this
 * application.
 */
package com.solnotec.hall;

import android.support.annotation.WorkerThread;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AFApplication extends MyApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		initAppsFlyer();
	}

	private void initAppsFlyer() {
		AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
			@Override
			@WorkerThread
			public void onInstallConversionDataLoaded (Map<String, String> conversionData) {
			}

			@Override
			@WorkerThread
			public void onAppOpenAttribution (Map<String, String> attributionData) {
			}

			@Override
			public void onInstallConversionFailure (String errorMessage) {
			}

			@Override
			public void onAttributionFailure (String errorMessage) {
			}
		};

		// init is called on the shared instance before startTracking, so tracking begins with the
		// listener already registered.
		AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, getApplicationContext());
		AppsFlyerLib.getInstance().startTracking(this);
	}
}
