/*
 * Wraps android.util.Log, putting PREFIX and a space before every tag so all of this extension's
 * output shares one tag prefix.
 */
package net.nend.android.adobeair;

import android.util.Log;

class Logger {

    /**
     * DEBUG is a constant true, so every method here forwards to Log; making it false would turn
     * them all into no-ops.
     */
    private static final boolean DEBUG = true;
    private static final String PREFIX = "[nend-AdobeAir]";

    static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(PREFIX + " " + tag, message);
        }
    }

    static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(PREFIX + " " + tag, message);
        }
    }

    static void e(String tag, String message, Throwable throwable) {
        if (DEBUG) {
            Log.e(PREFIX + " " + tag, message, throwable);
        }
    }

    static void w(String tag, String message) {
        if (DEBUG) {
            Log.w(PREFIX + " " + tag, message);
        }
    }

    static void w(String tag, String message, Throwable throwable) {
        if (DEBUG) {
            Log.w(PREFIX + " " + tag, message, throwable);
        }
    }
}
