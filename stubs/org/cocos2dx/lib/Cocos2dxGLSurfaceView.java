// Stand-in for the Cocos2d-x engine's GL view (the engine is not rebuilt): it renders nothing and
// logs the back and menu keys that the engine would hand to the scripts.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            Log.d("Cocos2dxGLSurfaceView", "key " + keyCode + " to the scripts");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
