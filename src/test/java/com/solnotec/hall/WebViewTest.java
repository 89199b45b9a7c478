/*
 * Tests WebViewBridge under Robolectric as a popup activity. The static open call records a
 * start-for-result, and the open helper turns that intent into a running screen. setArray feeds
 * picture files and URLs to the five-item carousel. Scripts.got lists what the screen sends back
 * for a callback id. The tests cover loading the page, the carousel's images, clicks and swipes,
 * the JavaScript interface named Bridge, popup sizes by type, page start and finish, URL
 * overriding, the back key and the close button. open and touch idle the main looper after acting,
 * so posted work has run before any assert.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solnotec.texas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * The carousel's item ids in order; index i shows picture i + 1 and opens URL i + 1.
     */
    private static final int[] ITEMS = {R.id.gun_item1, R.id.gun_item2, R.id.gun_item3, R.id.gun_item4, R.id.gun_item5};
    /**
     * Comes from Scripts.start. It gives the cache folder for the pictures and is the activity
     * whose started intent open reads.
     */
    private Solnotec game;

    @Before
    public void start() {
        game = Scripts.start();
    }

    /** setArray with count pictures, each as wide as 10 times its number, and as many URLs. */
    private void setArray(int count) throws Exception {
        JSONArray pictures = new JSONArray();
        JSONArray urls = new JSONArray();
        for (int i = 1; i <= count; i++) {
            // The files are 1.png up to count.png. Picture i is 10 * i pixels wide, so widths 10,
            // 20, 30 show which picture landed in which item.
            File png = new File(game.getCacheDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(10 * i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.put(png.getPath());
            urls.put("http://entry/" + i);
        }
        WebViewBridge.setArray(pictures.toString(), urls.toString());
    }

    /**
     * getNextStartedActivityForResult takes the intent that WebViewBridge.open asked game to
     * start. If open started nothing, it gives null and building the screen fails, so each call
     * needs exactly one start.
     */
    private WebViewBridge open(int callbackId, int type) {
        WebViewBridge.open("http://page/", callbackId, type);
        WebViewBridge screen = Robolectric.buildActivity(WebViewBridge.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void touch(View item, int action, long time, float x) {
        // The down time is always 0 and y is always 10; only the event time and x vary between
        // calls.
        item.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScreenShowsThePageAndTheCarouselAndAnswersTheScripts() throws Exception {
        setArray(3);
        WebViewBridge screen = open(2, 1);
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("http://page/", shadowOf(web).getLastLoadedUrl());
        for (int i = 0; i < 3; i++) {
            ImageView item = screen.findViewById(ITEMS[i]);
            // Item i shows picture i + 1: widths 10, 20 and 30.
            assertEquals(10 * (i + 1), ((BitmapDrawable) item.getDrawable()).getBitmap().getWidth());
        }
        screen.findViewById(R.id.gun_item2).performClick();
        assertEquals("http://entry/2", shadowOf(web).getLastLoadedUrl());

        WebViewBridge.ClassBeBindedToJS bridge = (WebViewBridge.ClassBeBindedToJS) shadowOf(web).getJavascriptInterface("Bridge");
        bridge.call_lua("x");
        bridge.goto_buy("y");
        screen.btnClose.performClick();
        // call_lua passes its argument through unchanged, and goto_buy is sent with the prefix
        // call_lua_goto_buy?. Closing then sends an empty string followed by close.
        assertEquals(Arrays.asList("x", "call_lua_goto_buy?y", "", "close"), Scripts.got(2));
        assertTrue(screen.isFinishing());
        // After closing, the static callback id is reset to 0.
        assertEquals(0, WebViewBridge.callbackId);
    }

    @Test
    public void thePopupIsSizedByItsType() throws Exception {
        ViewGroup.LayoutParams play = open(2, 1).findViewById(R.id.webView).getLayoutParams();
        ViewGroup.LayoutParams activity = open(2, 2).findViewById(R.id.webView).getLayoutParams();
        // Type 1 sizes the web view 250 by 370 and type 2 sizes it 260 by 370.
        assertEquals(Arrays.asList(250, 370, 260, 370), Arrays.asList(play.width, play.height, activity.width, activity.height));
        setArray(3);
        WebViewBridge plain = open(2, 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, plain.findViewById(R.id.webView).getLayoutParams().width);
        // Opening type 0 leaves urlArray empty, even though setArray had just given it three URLs.
        assertEquals(0, WebViewBridge.urlArray.length());
    }

    @Test
    public void pagesDriveTheProgressTheCloseButtonAndBackToClient() {
        WebViewBridge screen = open(0, 0);
        WebView web = screen.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://page/", null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar1).getVisibility());
        client.onPageFinished(web, "http://page/");
        // Once the page finishes, the progress bar hides and the close button shows.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.VISIBLE, screen.btnClose.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://page/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other/"));
        assertEquals("http://page/next", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other/", shadowOf(screen).getNextStartedActivity().getDataString());
        // BackToClient is not taken over, and it finishes the screen.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://page/?Do=BackToClient"));
        assertTrue(screen.isFinishing());

        WebViewBridge other = open(0, 0);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
        // Callback id 0 got nothing, whether the screen closed through BackToClient or the back
        // key.
        assertEquals(Collections.emptyList(), Scripts.got(0));
    }

    @Test
    public void aSwipeScrollsAndSnapsToTheClosestBorderAndATapOpens() throws Exception {
        setArray(5);
        WebViewBridge screen = open(2, 1);
        WebView web = screen.findViewById(R.id.webView);
        View first = screen.findViewById(R.id.gun_item1);
        // A fast 100-pixel drag to the right still leaves the first item's margin at 0.
        touch(first, MotionEvent.ACTION_DOWN, 0, 100);
        touch(first, MotionEvent.ACTION_MOVE, 10, 140);
        touch(first, MotionEvent.ACTION_MOVE, 20, 180);
        touch(first, MotionEvent.ACTION_UP, 30, 200);
        assertEquals(0, settledMargin(first));

        touch(first, MotionEvent.ACTION_DOWN, 0, 100);
        touch(first, MotionEvent.ACTION_MOVE, 500, 60);
        // A slow 50-pixel drag to the left, lasting 1000 ms, springs back to 0 and opens nothing.
        touch(first, MotionEvent.ACTION_UP, 1000, 50);
        assertEquals(0, settledMargin(first));
        assertEquals("http://page/", shadowOf(web).getLastLoadedUrl());

        touch(first, MotionEvent.ACTION_DOWN, 2000, 100);
        touch(first, MotionEvent.ACTION_MOVE, 2010, 60);
        touch(first, MotionEvent.ACTION_UP, 2020, 50);
        // A fast 50-pixel drag to the left settles at -85. The next 20-pixel drag moves it exactly
        // 20 more, to -105.
        assertEquals(-85, settledMargin(first));
        touch(first, MotionEvent.ACTION_DOWN, 2100, 100);
        touch(first, MotionEvent.ACTION_MOVE, 2110, 90);
        touch(first, MotionEvent.ACTION_UP, 2120, 80);
        assertEquals(-105, settledMargin(first));

        View third = screen.findViewById(R.id.gun_item3);
        // A press and release at the same x, 50 ms apart, counts as a tap and opens the third URL.
        touch(third, MotionEvent.ACTION_DOWN, 3000, 20);
        touch(third, MotionEvent.ACTION_UP, 3050, 20);
        assertEquals("http://entry/3", shadowOf(web).getLastLoadedUrl());
    }

    /** The first item's margin once the scroll task has stopped moving it, or after two seconds. */
    private static int settledMargin(View first) throws InterruptedException {
        int margin;
        int last = Integer.MIN_VALUE;
        int tries = 0;
        // last starts at Integer.MIN_VALUE, so there is always at least one wait. The loop ends
        // when two reads 200 ms apart agree, or after 10 waits (2 seconds). An equal read ends it
        // before tries is incremented.
        while ((margin = ((ViewGroup.MarginLayoutParams) first.getLayoutParams()).leftMargin) != last && tries++ < 10) {
            last = margin;
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return margin;
    }
}
