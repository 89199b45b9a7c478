// Stand-in for the Cocos2d-x engine's Lua bridge (the engine is not rebuilt): there is no Lua here,
// so what each script handler would receive is logged under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaFunctionWithString(int functionId, String value) {
        Log.d("Cocos2dxLuaJavaBridge", functionId + " <- " + value);
    }

    public static void releaseLuaFunction(int functionId) {
        Log.d("Cocos2dxLuaJavaBridge", functionId + " released");
    }
}
