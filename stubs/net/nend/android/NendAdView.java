// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.content.Context;
import android.view.View;

/** A banner. While paused, a load delivers nothing. */
public class NendAdView extends View {

    public enum NendError {
        AD_REQUEST_REFUSED(1, "The spot id or api key was refused.");

        private final int code;
        private final String message;

        NendError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    private final int spotId;
    private final String apiKey;
    private NendAdInformationListener listener;
    private NendError error;
    private boolean paused;

    /**
     * adjustSize is ignored here, while the real banner uses it to scale the ad to the screen.
     */
    public NendAdView(Context context, int spotId, String apiKey, boolean adjustSize) {
        super(context);
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void setListener(NendAdInformationListener listener) {
        this.listener = listener;
    }

    /** Kept for a test to call as a tap on the banner would. */
    public NendAdInformationListener getListener() {
        return listener;
    }

    public void loadAd() {
        AdServer.answer(new Runnable() {
            @Override
            public void run() {
                if (paused || listener == null) {
                    return;
                }
                if (AdServer.accepts(spotId, apiKey)) {
                    listener.onReceiveAd(NendAdView.this);
                } else {
                    error = NendError.AD_REQUEST_REFUSED;
                    listener.onFailedToReceiveAd(NendAdView.this);
                }
            }
        });
    }

    public NendError getNendError() {
        return error;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
