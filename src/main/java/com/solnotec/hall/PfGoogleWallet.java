package com.solnotec.hall;

import com.android.vending.billing.util.IabHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Google Play billing: mHelper must exist before Solnotec hands it an activity result.
 */
public class PfGoogleWallet {
    private static final String BASE64_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

    public static IabHelper mHelper;

    public static void setContext(Cocos2dxActivity context_) {
        mHelper = new IabHelper(context_, BASE64_PUBLIC_KEY);
    }
}
