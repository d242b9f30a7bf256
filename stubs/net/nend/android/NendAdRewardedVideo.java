// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.content.Context;

/** A rewarded video: one watched to its end gives the spot's reward. */
public class NendAdRewardedVideo extends NendAdVideo {

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        super(spotId, apiKey);
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    /**
     * Every watched video gives 10 of "coin" here, whatever the spot. The real reward comes from
     * the spot's settings on the ad network.
     */
    @Override
    void rewardWatched() {
        ((NendAdRewardedListener) listener).onRewarded(this, new NendAdRewardItem("coin", 10));
    }
}
