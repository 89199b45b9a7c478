/*
 * Forwards to Umeng's game analytics helper: setContext stores the activity and initializes the
 * helper with a fixed key and channel, and must precede onResume and onPause, which pass that
 * activity along.
 */
package com.solnotec.hall;

import com.umeng.analytics.mobclick.game.MobClickCppHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MobClickBridge {

    private static Cocos2dxActivity context;
    private static MobClickBridge s_sharedInstance = null;
    private static String appkey = "YOUR_UMENG_APPKEY";
    private static String channel = "texas";

    public static void setContext(Cocos2dxActivity context_) {
        context = context_;
        MobClickCppHelper.init(context, appkey, channel);
    }

    public static void onResume(){
        MobClickCppHelper.onResume(context);
    }

    public static void onPause(){
        MobClickCppHelper.onPause(context);
    }
}
