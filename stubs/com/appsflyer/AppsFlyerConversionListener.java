// Stand-in for AppsFlyer's conversion listener (ad attribution is not rebuilt).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onInstallConversionFailure(String errorMessage);

    void onAttributionFailure(String errorMessage);
}
