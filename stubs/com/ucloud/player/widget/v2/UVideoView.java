// Stand-in for UCloud's video player view (a player is not rebuilt): it decodes and shows nothing,
// keeps the state that it is given and reports its playback events to the registered callback.
package com.ucloud.player.widget.v2;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UVideoView extends FrameLayout {
    public enum PlayType { LIVE }

    public enum PlayMode { NORMAL }

    public interface Callback {
        int EVENT_PLAY_START = 1;
        int EVENT_PLAY_PAUSE = 2;
        int EVENT_PLAY_STOP = 3;
        int EVENT_PLAY_RESUME = 4;

        void onEvent(int event, String hint);
    }

    private Callback callback;
    private String path;
    private boolean playing;

    public UVideoView(Context context) {
        super(context);
    }

    public void setPlayType(PlayType type) {
        Log.d("UVideoView", "play type " + type);
    }

    public void setPlayMode(PlayMode mode) {
        Log.d("UVideoView", "play mode " + mode);
    }

    public void setRatio(int ratio) {
        Log.d("UVideoView", "ratio " + ratio);
    }

    public void setDecoder(int decoder) {
        Log.d("UVideoView", "decoder " + decoder);
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        this.path = path;
        start();
    }

    public void setVolume(float left, float right) {
        Log.d("UVideoView", "volume " + left + " " + right);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (path != null) {
            playing = true;
            report(Callback.EVENT_PLAY_START, "playing " + path);
        }
    }

    public void pause() {
        playing = false;
        report(Callback.EVENT_PLAY_PAUSE, "paused");
    }

    public void resume() {
        report(Callback.EVENT_PLAY_RESUME, "resumed");
    }

    public void stopPlayback() {
        playing = false;
        report(Callback.EVENT_PLAY_STOP, "stopped");
    }

    public void release(boolean clearTargetState) {
        path = null;
        playing = false;
    }

    private void report(int event, String hint) {
        Log.d("UVideoView", hint);
        if (callback != null) {
            callback.onEvent(event, hint);
        }
    }
}
