// Stand-in for LINE's API client builder.
package com.linecorp.linesdk.api;

import android.content.Context;
import android.util.Log;

public class LineApiClientBuilder {
    private final String channelId;

    /**
     * The context is ignored here; LINE's builder keeps it.
     */
    public LineApiClientBuilder(Context context, String channelId) {
        this.channelId = channelId;
    }

    public LineApiClient build() {
        Log.d("LineApiClient", "client for channel " + channelId);
        return new LineApiClient(channelId);
    }
}
