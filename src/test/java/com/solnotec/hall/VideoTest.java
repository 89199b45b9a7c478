/*
 * Runs VideoViewController under Robolectric and checks it through three things: the children of
 * Solnotec.frameLayout, the log lines Scripts keeps per tag, and the values Scripts.got returns
 * for callback id 9. The player is driven by initPlayer, setEventListener, setPlayerStreamUrl and
 * startPlayer, then pausePlay, resumePlay and removePlayer. The streamer is driven by initManger,
 * then startSend, stopSend and removeVideoView. The @Before method nulls the controller's three
 * static fields and calls Scripts.start, so no test begins with a view or streamer left by an
 * earlier one.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ucloud.live.widget.UAspectFrameLayout;
import com.ucloud.player.widget.v2.UVideoView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Before
    public void start() {
        VideoViewController.mVideoView = null;
        VideoViewController.mEasyStreaming = null;
        VideoViewController.mPreviewContainer = null;
        Scripts.start();
    }

    /**
     * Gives the newest line logged under tag; an empty log makes get(-1) throw
     * IndexOutOfBoundsException rather than return null.
     */
    private static String last(String tag) {
        List<String> logs = Scripts.logs(tag);
        return logs.get(logs.size() - 1);
    }

    @Test
    public void thePlayerPlaysTheStreamAndReportsItsEvents() {
        VideoViewController.initPlayer();
        VideoViewController.setEventListener(9);
        VideoViewController.setPlayerStreamUrl("rtmp://localhost/live/a");
        VideoViewController.startPlayer();
        UVideoView view = VideoViewController.mVideoView;
        // The player view must be the frame layout's topmost child, added after anything already
        // there.
        assertEquals(view, Solnotec.frameLayout.getChildAt(Solnotec.frameLayout.getChildCount() - 1));
        assertTrue(view.isPlaying());
        assertTrue(Scripts.logs("UVideoView").contains("playing rtmp://localhost/live/a"));
        assertEquals("volume 1.0 1.0", last("UVideoView"));

        VideoViewController.pausePlay();
        assertFalse(view.isPlaying());
        VideoViewController.resumePlay();
        assertTrue(view.isPlaying());
        List<String> logs = Scripts.logs("UVideoView");
        // These are the five newest lines. Pausing logs a mute before "paused". Resuming logs full
        // volume, then "resumed", then plays the same URL again.
        assertEquals(Arrays.asList("volume 0.0 0.0", "paused", "volume 1.0 1.0", "resumed", "playing rtmp://localhost/live/a"),
                logs.subList(logs.size() - 5, logs.size()));
        // The first two values match what startPlayer alone sends in the next test, so pause and
        // resume account for the last three.
        assertEquals(Arrays.asList("3", "1", "2", "4", "1"), Scripts.got(9));

        VideoViewController.removePlayer();
        assertEquals(-1, Solnotec.frameLayout.indexOfChild(view));
        assertNull(VideoViewController.mVideoView);
        // removePlayer sends no event of its own; the list still holds five.
        assertEquals(5, Scripts.got(9).size());
    }

    @Test
    public void startingAgainStopsThenPlaysTheNewStream() {
        VideoViewController.initPlayer();
        VideoViewController.setEventListener(9);
        VideoViewController.setPlayerStreamUrl("rtmp://localhost/live/a");
        VideoViewController.startPlayer();
        VideoViewController.setPlayerStreamUrl("rtmp://localhost/live/b");
        VideoViewController.startPlayer();
        // The second startPlayer repeats the same pair with nothing sent in between.
        assertEquals(Arrays.asList("3", "1", "3", "1"), Scripts.got(9));
        assertTrue(Scripts.logs("UVideoView").contains("playing rtmp://localhost/live/b"));
    }

    @Test
    public void callsBeforeInitPlayerDoNothing() {
        // Every call here comes before initPlayer or initManger and must do nothing: it sends no
        // events and logs nothing under either tag.
        VideoViewController.setEventListener(9);
        VideoViewController.startPlayer();
        VideoViewController.pausePlay();
        VideoViewController.resumePlay();
        VideoViewController.removePlayer();
        VideoViewController.startSend();
        VideoViewController.stopSend();
        VideoViewController.removeVideoView();
        assertEquals(Collections.emptyList(), Scripts.got(9));
        assertEquals(Collections.emptyList(), Scripts.logs("UVideoView"));
        assertEquals(Collections.emptyList(), Scripts.logs("UEasyStreaming"));
    }

    @Test
    public void destroyPlayLetsGoOfTheDestroyedStreamer() {
        VideoViewController.initManger();
        VideoViewController.destroyPlay();
        // destroyPlay must drop the controller's static reference to the streamer.
        assertNull(VideoViewController.mEasyStreaming);
    }

    @Test
    public void streamingPreviewsRecordsAndStops() {
        VideoViewController.initManger();
        UAspectFrameLayout preview = VideoViewController.mPreviewContainer;
        assertTrue(Solnotec.frameLayout.indexOfChild(preview) >= 0);
        Scripts.got(0);
        assertEquals("filter 16", last("UEasyStreaming"));

        VideoViewController.startSend();
        // startSend and stopSend each log one state line, and stopSend also clears mEasyStreaming.
        assertEquals("state 1001", last("UEasyStreaming"));
        VideoViewController.stopSend();
        assertEquals("state 1002", last("UEasyStreaming"));
        assertNull(VideoViewController.mEasyStreaming);

        VideoViewController.removeVideoView();
        // removeVideoView both detaches the preview and clears the static field, so a later
        // initManger starts fresh.
        assertEquals(-1, Solnotec.frameLayout.indexOfChild(preview));
        assertNull(VideoViewController.mPreviewContainer);
    }
}
