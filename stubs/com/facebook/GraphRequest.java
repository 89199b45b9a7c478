// Stand-in for Facebook's Graph request: a real HTTP request of the path with the token, against
// Facebook's Graph address unless the system property facebook.graph.url names another; the
// response comes back on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    /**
     * The parameters Bundle is dropped, so unlike Facebook's SDK no fields or other parameters
     * reach the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Returns nothing, where Facebook's executeAsync returns its async task.
     */
    public void executeAsync() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GraphResponse response = execute();
            main.post(() -> callback.onCompleted(response));
        }).start();
    }

    private GraphResponse execute() {
        try {
            String base = System.getProperty("facebook.graph.url", "https://graph.facebook.com");
            URL url = new URL(base + graphPath + "?access_token="
                    + URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(httpMethod.name());
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new GraphResponse(body, status < 400 ? null : new FacebookRequestError(status, body));
        } catch (IOException e) {
            return new GraphResponse(null, new FacebookRequestError(-1, e.toString()));
        }
    }
}
