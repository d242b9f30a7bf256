// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.content.Context;

/**
 * Makes no network request, unlike the real nend client, which asks its ad server. A main-looper
 * callback succeeds whenever the spot id is positive and the api key non-empty.
 */
public class NendAdNativeClient {

    public enum NendError {
        FAILED_AD_REQUEST(400);

        private final int code;

        NendError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public interface Callback {
        void onSuccess(NendAdNative ad);

        void onFailure(NendError error);
    }

    private final int spotId;
    private final String apiKey;
    private Runnable reload;

    public NendAdNativeClient(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void loadAd(final Callback callback) {
        AdServer.answer(new Runnable() {
            @Override
            public void run() {
                deliver(callback);
            }
        });
    }

    private void deliver(Callback callback) {
        if (AdServer.accepts(spotId, apiKey)) {
            callback.onSuccess(new NendAdNative(spotId));
        } else {
            callback.onFailure(NendError.FAILED_AD_REQUEST);
        }
    }

    /** Loads again every interval until disableAutoReload. */
    public void enableAutoReload(final long intervalMillis, final Callback callback) {
        disableAutoReload();
        reload = new Runnable() {
            @Override
            public void run() {
                deliver(callback);
                AdServer.answerAfter(this, intervalMillis);
            }
        };
        AdServer.answerAfter(reload, intervalMillis);
    }

    public void disableAutoReload() {
        if (reload != null) {
            AdServer.stop(reload);
            reload = null;
        }
    }
}
