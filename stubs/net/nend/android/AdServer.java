// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The stand-in's ad network: it accepts a positive spot id with a non-empty api key. */
final class AdServer {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AdServer() {
    }

    static boolean accepts(int spotId, String apiKey) {
        return spotId > 0 && !TextUtils.isEmpty(apiKey);
    }

    /** Answers come after the call returns, on the main looper. */
    static void answer(Runnable answer) {
        HANDLER.post(answer);
    }

    static void answerAfter(Runnable answer, long delayMillis) {
        HANDLER.postDelayed(answer, delayMillis);
    }

    static void stop(Runnable answer) {
        HANDLER.removeCallbacks(answer);
    }
}
