/*
 * Logs under one tag: error always writes, but debug writes only after setDebug(true).
 * String.valueOf lets a null message print as the text null instead of failing.
 */
package mobi.zendanix.tj.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ZendaNixTj";

    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void debug(String message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
