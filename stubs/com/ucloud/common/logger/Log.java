// Stand-in for UCloud's logger: it writes to the Android log.
package com.ucloud.common.logger;

public class Log {
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
