// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.app.Activity;

/**
 * A video ad. A shown video plays through at once: shown, started, completed, then closed.
 * Taps on it (clicks, information, stop) are for a test to call on its listener.
 */
public abstract class NendAdVideo {

    /** The video ad made last, kept for a test with what it was given. */
    public static NendAdVideo last;

    public String userId;
    public NendAdUserFeature userFeature;

    final int spotId;
    final String apiKey;
    NendAdVideoListener listener;
    private boolean loaded;

    NendAdVideo(int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
        last = this;
    }

    /** Whether the network has an ad for this video's request. */
    boolean accepted() {
        return AdServer.accepts(spotId, apiKey);
    }

    public void loadAd() {
        AdServer.answer(new Runnable() {
            @Override
            public void run() {
                loaded = accepted();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onLoaded(NendAdVideo.this);
                } else {
                    listener.onFailedToLoad(NendAdVideo.this, 204);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        if (listener == null) {
            return;
        }
        if (!loaded) {
            listener.onFailedToPlay(this);
            return;
        }
        loaded = false;
        listener.onShown(this);
        listener.onStarted(this);
        listener.onCompleted(this);
        rewardWatched();
        listener.onClosed(this);
    }

    void rewardWatched() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserFeature(NendAdUserFeature userFeature) {
        this.userFeature = userFeature;
    }

    public void releaseAd() {
        loaded = false;
    }
}
