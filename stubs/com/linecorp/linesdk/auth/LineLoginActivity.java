// Stand-in for LINE's login screen (LINE sign-in is not rebuilt). It is started for result, and
// its answer comes back through the activity's onActivityResult as on a device; the README lists
// the extras that it answers with.
package com.linecorp.linesdk.auth;

import android.app.Activity;

public class LineLoginActivity extends Activity {
}
