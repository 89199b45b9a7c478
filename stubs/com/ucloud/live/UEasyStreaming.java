// Stand-in for UCloud's camera streamer (a camera and an encoder are not rebuilt): it captures and
// sends nothing; it keeps its state and reports it to the state listener, ready once its preview
// is set, then recording and stopped.
package com.ucloud.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ucloud.live.widget.UAspectFrameLayout;

public class UEasyStreaming {
    public static final int STATE_READY = 1000;
    public static final int STATE_RECORDING = 1001;
    public static final int STATE_STOPPED = 1002;

    public enum UEncodingType { MEDIA_X264 }

    public interface UStreamingStateListener {
        void onStateChanged(int state, Object extra);
    }

    private UStreamingStateListener listener;
    private UAspectFrameLayout preview;
    private UStreamingProfile profile;
    private boolean recording;

    public UEasyStreaming(Context context, UEncodingType encodingType) {
        Log.d("UEasyStreaming", "encoding " + encodingType);
    }

    public void setAspectWithStreamingProfile(UAspectFrameLayout preview, UStreamingProfile profile) {
        this.preview = preview;
        this.profile = profile;
        new Handler(Looper.getMainLooper()).post(() -> report(STATE_READY));
    }

    public void setStreamingStateListener(UStreamingStateListener listener) {
        this.listener = listener;
    }

    public void applyFilter(int filter) {
        Log.d("UEasyStreaming", "filter " + filter);
    }

    public void startRecording() {
        if (preview != null && !recording) {
            recording = true;
            report(STATE_RECORDING);
        }
    }

    public void stopRecording() {
        if (recording) {
            recording = false;
            report(STATE_STOPPED);
        }
    }

    public void release() {
        preview = null;
        profile = null;
    }

    public void onDestroy() {
        release();
        listener = null;
    }

    private void report(int state) {
        Log.d("UEasyStreaming", "state " + state);
        if (listener != null) {
            listener.onStateChanged(state, profile == null ? null : profile.stream);
        }
    }
}
