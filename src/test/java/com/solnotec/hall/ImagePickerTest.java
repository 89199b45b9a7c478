/*
 * Runs ImagePickerBridge through a complete pick. The game starts ShowImagePicker, which starts
 * the system picker. The test answers that picker with a PNG it wrote to the cache, then passes
 * ShowImagePicker's result back to the game, which lets the bridge answer the script handler. The
 * source image is 400 by 300, so the scaled copy can be told apart from the normal-size one.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private Solnotec game;
    private File png;

    @Before
    public void start() throws Exception {
        game = Scripts.start();
        // A real file is needed because ShowImagePicker decodes the pick through the content
        // resolver from a file URI.
        png = new File(game.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The picker screen that the game started, answered by the system picker, and its result handed back. */
    private List<String> pick(int resultCode, Uri picked, int callbackId) {
        // The picker is built from the exact intent the game started, so extras such as the
        // normal-size flag reach ShowImagePicker's getIntent.
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        ShowImagePicker picker = Robolectric.buildActivity(ShowImagePicker.class, started).setup().get();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        // A null pick gives a null data intent, which ShowImagePicker answers with
        // RESULT_CANCELED.
        shadowOf(picker).receiveResult(shadowOf(picker).peekNextStartedActivity(), resultCode,
                picked == null ? null : new Intent().setData(picked));
        assertTrue(picker.isFinishing());
        // The same started intent is handed back so the game gets the request code it used,
        // together with ShowImagePicker's result.
        shadowOf(game).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return Scripts.got(callbackId);
    }

    private static int[] jpegSize(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // Every JPEG file begins with the bytes 0xFF 0xD8, so this shows the saved file is a
            // JPEG and not a copy of the PNG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        Bitmap saved = BitmapFactory.decodeFile(path);
        return new int[] {saved.getWidth(), saved.getHeight()};
    }

    @Test
    public void showPickerSavesASmallJpegOfThePick() throws Exception {
        ImagePickerBridge.showPicker(7);
        JSONObject result = new JSONObject(pick(Activity.RESULT_OK, Uri.fromFile(png), 7).get(0));
        assertTrue(result.getBoolean("success"));
        // The scale is min(1, 200 / max(400, 300)) = 0.5, so the 400 by 300 pick is saved at 200
        // by 150.
        assertEquals("[200, 150]", Arrays.toString(jpegSize(result.getString("filepath"))));
    }

    @Test
    public void normalSizeKeepsThePicksSize() throws Exception {
        ImagePickerBridge.showPickerInNormalSize(8);
        JSONObject result = new JSONObject(pick(Activity.RESULT_OK, Uri.fromFile(png), 8).get(0));
        // In normal size no scaling is applied, so the JPEG keeps the pick's 400 by 300.
        assertEquals("[400, 300]", Arrays.toString(jpegSize(result.getString("filepath"))));
    }

    @Test
    public void aCancelSendsNothingAndAnUnreadablePickAFailure() throws Exception {
        ImagePickerBridge.showPicker(7);
        // A cancel must send nothing at all to handler 7.
        assertEquals(Collections.emptyList(), pick(Activity.RESULT_CANCELED, null, 7));
        ImagePickerBridge.showPicker(7);
        // A URI to a file that was never written fails to open. save then returns an empty path,
        // and the handler gets success false with an empty filepath.
        assertEquals(Collections.singletonList("{\"success\":false,\"filepath\":\"\"}"),
                pick(Activity.RESULT_OK, Uri.fromFile(new File(game.getCacheDir(), "gone.png")), 7));
    }
}
