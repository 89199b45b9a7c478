/*
 * Checks how the game activity is wired into its lifecycle. The items are the application class, a
 * wake lock held only between resume and pause, the orientation, the shared context, the views in
 * the frame layout, the permission request, key routing, the kept intent, the Wi-Fi address, and
 * activity results reaching the billing helper. Much of this is read back from the log tags that
 * the services write when they start.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SolnotecTest {
    /** The start as the README runs it: with -Drobolectric.logging=stdout it prints the log. */
    @Test
    public void start() {
        // Robolectric builds the application from the manifest, so this checks that AFApplication
        // is the app class and that its tracking has begun before any activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AFApplication);
        assertTrue(Scripts.logs("AppsFlyer").get(1).startsWith("tracking started"));

        // The lifecycle is driven step by step so the wake lock can be checked between resume and
        // pause.
        ActivityController<Solnotec> controller = Robolectric.buildActivity(Solnotec.class).create().start().resume();
        Solnotec game = controller.get();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        Log.d("Start", "wake lock held after resume: " + wakeLock.isHeld());
        assertTrue(wakeLock.isHeld());
        controller.pause();
        Log.d("Start", "wake lock held after pause: " + wakeLock.isHeld());
        assertFalse(wakeLock.isHeld());

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        assertSame(game, Helper.getContext());
        // The GL surface must be child 0 and the splash ImageView child 1 of the shared frame
        // layout.
        assertSame(game.mGLSurfaceView, Solnotec.frameLayout.getChildAt(0));
        assertTrue(Solnotec.frameLayout.getChildAt(1) instanceof ImageView);
        // The fresh app holds neither permission, so the first one asked for is the camera.
        assertEquals("android.permission.CAMERA", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, Scripts.logs("FcmPush").size());
        assertTrue(Scripts.logs("Umeng").get(1).startsWith("resume"));
        assertTrue(Scripts.logs("Umeng").get(2).startsWith("pause"));
    }

    @Test
    public void doResumeResumesOnTheMainThreadAndHoldsOneWakeLock() {
        ActivityController<Solnotec> controller = Robolectric.buildActivity(Solnotec.class).setup();
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        // The main looper is advanced 100 ms so the resume run by doResume takes effect. By then a
        // new lock must exist and the first must be released, leaving one held until pause.
        Solnotec.doResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        assertNotSame(first, second);
        assertFalse(first.isHeld());
        controller.pause();
        assertFalse(second.isHeld());
    }

    @Test
    public void keysGoToTheGlViewAndTheLatestIntentIsKept() {
        Solnotec game = Scripts.start();
        // Both keys return false, and each leaves one entry in the Cocos2dxGLSurfaceView log,
        // which shows they reach the GL view.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(2, Scripts.logs("Cocos2dxGLSurfaceView").size());

        Intent intent = new Intent("again");
        // onNewIntent must store the new intent so that getIntent returns it.
        game.onNewIntent(intent);
        assertSame(intent, game.getIntent());
    }

    @Test
    public void localIpAddressIsTheWifiAddressInByteOrder() {
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        Scripts.start();
        assertEquals("127.0.0.1", Solnotec.getLocalIpAddress());
    }

    @Test
    public void everyActivityResultReachesTheBillingHelper() {
        Solnotec game = Scripts.start();
        // Request 77 belongs to no bridge, yet the IabHelper log must show the helper received it.
        game.startActivityForResult(new Intent("other"), 77);
        Scripts.answer(game, Activity.RESULT_OK, null);
        assertEquals("request 77 is not a purchase", Scripts.logs("IabHelper").get(0));
    }
}
