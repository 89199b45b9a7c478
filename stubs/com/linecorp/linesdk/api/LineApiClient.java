// Stand-in for LINE's API client (LINE is not rebuilt): a logout only logs.
package com.linecorp.linesdk.api;

import android.util.Log;

public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    public void logout() {
        Log.d("LineApiClient", "logout from channel " + channelId);
    }
}
