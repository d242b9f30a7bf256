// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.content.Context;

public class NendAdFullBoardLoader {

    public enum FullBoardAdError {
        FAILED_AD_REQUEST
    }

    public interface Callback {
        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    private final int spotId;
    private final String apiKey;

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void loadAd(final Callback callback) {
        AdServer.answer(new Runnable() {
            @Override
            public void run() {
                if (AdServer.accepts(spotId, apiKey)) {
                    callback.onSuccess(new NendAdFullBoard());
                } else {
                    callback.onFailure(FullBoardAdError.FAILED_AD_REQUEST);
                }
            }
        });
    }
}
