// Stand-in for the in-app billing helper (billing is not rebuilt): it starts no purchase, so no
// activity result is its own and nothing is ever paid.
package com.android.vending.billing.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
    public IabHelper(Context context, String base64PublicKey) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("IabHelper", "request " + requestCode + " is not a purchase");
        return false;
    }
}
