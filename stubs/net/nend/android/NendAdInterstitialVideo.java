// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.content.Context;

/** An interstitial video; where the network has no video, a fallback full board takes its place. */
public class NendAdInterstitialVideo extends NendAdVideo {

    private int fallbackSpotId;
    private String fallbackApiKey;

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
        super(spotId, apiKey);
    }

    public void setAdListener(NendAdVideoListener listener) {
        this.listener = listener;
    }

    public void addFallbackFullboard(int spotId, String apiKey) {
        fallbackSpotId = spotId;
        fallbackApiKey = apiKey;
    }

    @Override
    boolean accepted() {
        return super.accepted() || AdServer.accepts(fallbackSpotId, fallbackApiKey);
    }
}
