package com.solnotec.hall;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.solnotec.login.FacebookApi;
import com.solnotec.login.LineApi;
import com.solnotec.texas.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The activity that every bridge shares, the splash, the answers to the scripts and the routing of
 * activity results to the bridges that started them.
 */
public class Helper {
    public static final int SHOW_IMAGE_PICKER = 1000;

    private static Cocos2dxActivity context;

    public static void setContext(Cocos2dxActivity context_) {
        context = context_;
    }

    public static Cocos2dxActivity getContext() {
        return context;
    }

    /**
     * Lays the splash picture over the game's frame layout; the GL surface, which Solnotec puts on
     * top, draws over it once the game renders.
     */
    public static void showSplashScreen() {
        ImageView splash = new ImageView(context);
        splash.setImageResource(R.drawable.splash);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        Solnotec.frameLayout.addView(splash);
        Log.d("Helper", "splash shown");
    }

    /**
     * Hands value to the script function registered under id, on the engine's GL thread. Unless
     * keep is true, the script releases that function after this call.
     */
    public static void executeScriptHandler(final int id, final String value, final boolean keep) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(id, value);
                if (!keep) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(id);
                }
            }
        });
    }

    /** Escapes the quotes and backslashes of a value for a JSON string. */
    public static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void onTexasActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookApi.callbackManager.onActivityResult(requestCode, resultCode, data);
        LineApi.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOW_IMAGE_PICKER) {
            ImagePickerBridge.onActivityResult(requestCode, resultCode,
                    data == null ? null : data.getStringExtra(ShowImagePicker.PATH));
        }
    }
}
