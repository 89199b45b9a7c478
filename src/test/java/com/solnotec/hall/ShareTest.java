/*
 * Checks MyShareSDK.share for each share type used here: the screen it starts, the extras that
 * screen carries, and what script handler 4 receives. It also checks how GetAddr reads a geocoder
 * reply served by a local HTTP server. Scripts.answer answers each screen and returns the intent
 * that was started so its extras can be inspected.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Solnotec game;

    @Before
    public void start() {
        game = Scripts.start();
    }

    @Test
    public void facebookLinkShareAnswersItsResult() {
        // Type 5 with no image is expected to share the link, with the description as quote and
        // the first argument as hashtag.
        MyShareSDK.share(5, "#T", "text", "", "desc", "http://u/", 4, "uid");
        Intent screen = Scripts.answer(game, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("share", "http://u/", "desc", "#T"), Arrays.asList(screen.getStringExtra("screen"),
                screen.getStringExtra("url"), screen.getStringExtra("quote"), screen.getStringExtra("hashtag")));
        MyShareSDK.share(5, "#T", "text", "", "desc", "http://u/", 4, "uid");
        Scripts.answer(game, Activity.RESULT_CANCELED, null);
        // The OK answer sends 0 and the cancel sends 1, in call order.
        assertEquals(Arrays.asList("0", "1"), Scripts.got(4));
    }

    @Test
    public void aLocalImageIsSharedAsAPhotoAndAnAddressAsALink() throws Exception {
        // A real PNG in the cache counts as a local image, so it is sent as a bitmap in the photos
        // extra at its own 30 by 20 size.
        File png = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyShareSDK.share(5, "#T", "text", png.getPath(), "desc", "http://u/", 4, "uid");
        Bitmap photo = (Bitmap) Scripts.answer(game, Activity.RESULT_OK, null)
                .getParcelableArrayListExtra("photos").get(0);
        assertEquals(Arrays.asList(30, 20), Arrays.asList(photo.getWidth(), photo.getHeight()));

        // An http address in the image slot turns the share into a link to that address, with no
        // quote.
        MyShareSDK.share(5, "#T", "text", "http://i/a.png", "desc", "http://u/", 4, "uid");
        Intent link = Scripts.answer(game, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("http://i/a.png", null), Arrays.asList(link.getStringExtra("url"),
                link.getStringExtra("quote")));
        assertEquals(Arrays.asList("0", "0"), Scripts.got(4));
    }

    @Test
    public void messengerAndLineGetTheirScreens() {
        // Type 7 opens the messenger screen: the third argument becomes the title, the description
        // the subtitle, and the first argument the button title.
        MyShareSDK.share(7, "Go", "text", "", "desc", "http://u/", 4, "uid");
        Intent messenger = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("messenger", "text", "desc", "Go", "http://u/"), Arrays.asList(
                messenger.getStringExtra("screen"), messenger.getStringExtra("title"),
                messenger.getStringExtra("subtitle"), messenger.getStringExtra("button_title"),
                messenger.getStringExtra("button_url")));

        MyShareSDK.share(11, "Go", "text", "", "a b&c", "http://u/", 4, "uid");
        Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("line://msg/text/?a%20b%26c%20http%3A%2F%2Fu%2F",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void unauthorisedUnknownAndEmptyTypes() {
        MyShareSDK.share(2, "", "", "", "", "", 4, "");
        MyShareSDK.share(3, "", "", "", "", "", -1, "");
        MyShareSDK.share(4, "", "", "", "", "", 5, "");
        MyShareSDK.share(1, "", "", "", "", "", 6, "");
        // Type 2 answers 3 and type 4 answers 1. Type 3 with handler -1 and type 1 with handler 6
        // are expected to send nothing.
        assertEquals(Collections.singletonList("3"), Scripts.got(4));
        assertEquals(Collections.emptyList(), Scripts.got(-1));
        assertEquals(Collections.singletonList("1"), Scripts.got(5));
        assertEquals(Collections.emptyList(), Scripts.got(6));
    }

    @Test
    public void getAddrReadsTheStreetOfAnOkLine() throws Exception {
        String[] line = new String[1];
        // The server listens on loopback port 80 under /maps/geo, where GetAddr's request is
        // expected to arrive. line[0] is set before each call to change the reply.
        HttpServer geo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        geo.createContext("/maps/geo", exchange -> {
            byte[] body = line[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        geo.start();
        try {
            // An OK line beginning with 200 gives the quoted street without its quotes. A 602
            // status, or a 200 line with no third field, gives an empty string.
            line[0] = "200,6,\"Silom Rd\"\n";
            assertEquals("Silom Rd", MyShareSDK.GetAddr("13.7", "100.5"));
            line[0] = "602,0,\"\"";
            assertEquals("", MyShareSDK.GetAddr("13.7", "100.5"));
            line[0] = "200,6";
            assertEquals("", MyShareSDK.GetAddr("13.7", "100.5"));
        } finally {
            geo.stop(0);
        }
    }
}
