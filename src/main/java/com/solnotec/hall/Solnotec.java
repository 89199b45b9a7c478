/*
 * Hosts the Cocos2d-x game and connects the Android services around it. onCreate picks the
 * orientation from native code and makes the GL surface translucent and on top. It then stores the
 * activity in the static instance and frameLayout, caches the Wi-Fi address and hands the activity
 * to each bridge helper before requesting permissions, so anything reading instance or the cached
 * address relies on onCreate having run. onResume and onPause pair a screen-bright wake lock with
 * analytics calls. onActivityResult passes results to the login and billing helpers and resumes
 * the GL view after a Line login returns.
 */
package com.solnotec.hall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.ucloud.player.widget.v2.UVideoView;
import com.xiaonan.fcmpush.FcmPush;
import com.solnotec.login.FacebookApi;
import com.solnotec.login.LineApi;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Solnotec extends Cocos2dxActivity {
    public Cocos2dxGLSurfaceView mGLSurfaceView;
    public UVideoView mVideoView;
    public static Solnotec instance = null;
    public static FrameLayout frameLayout;

    /**
     * Re-runs onResume on the stored instance, so a fresh wake lock is taken and the analytics
     * resume is reported again.
     */
    public static void doResume()
    {
        // run() executes on the main thread 100 ms later, and instance must already be set by
        // onCreate.
        Runnable task = new Runnable(){
            public void run() {
                Solnotec.instance.onResume();
            }
        };
        new Handler(Looper.getMainLooper()).postDelayed(task, 100);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // Keeps the screen bright while in the foreground. A new lock is created on every resume,
        // the one still held from an earlier resume is released first, and onPause releases the
        // one stored in wakeLock.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = powerManager.newWakeLock(
                (PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "DPA");
        wakeLock.acquire();
        MobClickBridge.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Helper.onTexasActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (!PfGoogleWallet.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.v("", "\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff012");
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.v("", "\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff013");
            Log.d("", "onActivityResult handled by IABUtil.");
        }

        // A Line login result resumes the GL surface view, so rendering restarts after the login
        // screen closes.
        if(requestCode == LineApi.REQUEST_CODE){
            invalidSurfaceView();
        }
    }

    public void invalidSurfaceView(){
        mGLSurfaceView.onResume();
    }

    private PowerManager.WakeLock wakeLock;
    @Override
    protected void onPause()
    {
        super.onPause();
        // Releases the lock taken by the latest onResume; wakeLock has no value until onResume has
        // run, so this relies on onResume coming first.
        wakeLock.release();
        MobClickBridge.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(nativeIsLandScape())
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // The surface is looked up in the base class's mFrameLayout after super.onCreate. It is
        // placed above the window with a translucent pixel format, so transparent parts of the GL
        // scene let the content underneath show through.
        mGLSurfaceView = mFrameLayout.findViewById(0x3E8);
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setZOrderMediaOverlay(true);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        frameLayout = mFrameLayout;

        instance = this;
        hostIPAdress = getHostIpAddress();
        
        Helper.setContext(this);
        Helper.showSplashScreen();
        VideoViewController.setContext(this);
        MyShareSDK.setContext(this);
        LineApi.setContext(this);
        FacebookApi.setContext(this);
        WebViewBridge.setContext(this);
        ImagePickerBridge.setContext(this);
        MobClickBridge.setContext(this);
        PfGoogleWallet.setContext(this);
        PermissionRequest.setContext(this);

        FcmPush.init(this);

        //权限检查.
        PermissionRequest.requestPermission();
    }

    static String hostIPAdress = "0.0.0.0";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        Log.d("SOLNOTEC", "onKeyDown(int keyCode, KeyEvent event)");
        boolean res;
        switch (keyCode)
        {
            // Back and menu go only to the GL view, and super is not called for them, so the
            // activity's own handling of these keys does not run.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                mGLSurfaceView.onKeyDown(keyCode, event);
                res = false;
                break;
            default:
                res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    private static native boolean nativeIsDebug();

    private static native boolean nativeIsLandScape();
    /*
        no mobile network..
     */

    private boolean isNetworkConnected() {
        // Gives true only when the active network is Wi-Fi or Ethernet; mobile data or no active
        // network gives false.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            ArrayList networkTypes = new ArrayList();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);

                try {
                    // TYPE_ETHERNET is read by reflection. If the field does not exist, only Wi-Fi
                    // counts, while an access failure is rethrown unchecked.
                    int TYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null);
                    networkTypes.add(TYPE_ETHERNET);
                } catch (NoSuchFieldException nsfe) {
                } catch (IllegalAccessException iae) {
                    throw new RuntimeException(iae);
                }

            if (networkInfo != null && networkTypes.contains(networkInfo.getType())) {
                return true;
            }
        }
        return false;
    }

    public String getHostIpAddress() {
        final WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return ((ip & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ( ip >>>= 8 ));
    }


    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // started the activity.
        this.setIntent(intent);
    }
}
