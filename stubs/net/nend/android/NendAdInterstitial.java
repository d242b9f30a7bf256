// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Interstitial ads, one static API for every spot. */
public class NendAdInterstitial {

    public enum NendAdInterstitialStatusCode {
        SUCCESS,
        FAILED_AD_REQUEST
    }

    public enum NendAdInterstitialShowResult {
        SHOWN,
        NOT_LOADED
    }

    public enum NendAdInterstitialClickType {
        DOWNLOAD,
        INFORMATION,
        CLOSE
    }

    public interface OnCompletionListenerSpot {
        void onCompletion(NendAdInterstitialStatusCode code);

        void onCompletion(NendAdInterstitialStatusCode code, int spotId);
    }

    public interface OnClickListenerSpot {
        void onClick(NendAdInterstitialClickType type);

        void onClick(NendAdInterstitialClickType type, int spotId);
    }

    public static boolean isAutoReloadEnabled;

    /** What is on screen, kept for a test: the spot shown (0 for none) and who hears its taps. */
    public static int shownSpotId;
    public static OnClickListenerSpot clickListener;

    private static OnCompletionListenerSpot completionListener;
    private static final Set<Integer> loadedSpots = new HashSet<Integer>();
    private static int lastLoadedSpotId;

    private NendAdInterstitial() {
    }

    public static void setListener(OnCompletionListenerSpot listener) {
        completionListener = listener;
    }

    public static void loadAd(Context context, final String apiKey, final int spotId) {
        AdServer.answer(new Runnable() {
            @Override
            public void run() {
                NendAdInterstitialStatusCode code = NendAdInterstitialStatusCode.FAILED_AD_REQUEST;
                if (AdServer.accepts(spotId, apiKey)) {
                    loadedSpots.add(spotId);
                    lastLoadedSpotId = spotId;
                    code = NendAdInterstitialStatusCode.SUCCESS;
                }
                if (completionListener != null) {
                    completionListener.onCompletion(code, spotId);
                }
            }
        });
    }

    /**
     * Here showing only records the spot and listener in the static fields, and no click is ever
     * reported. The real call puts the loaded interstitial on screen and reports the user's taps
     * to the listener.
     */
    public static NendAdInterstitialShowResult showAd(Activity activity, int spotId,
            OnClickListenerSpot listener) {
        if (!loadedSpots.contains(spotId)) {
            return NendAdInterstitialShowResult.NOT_LOADED;
        }
        shownSpotId = spotId;
        clickListener = listener;
        return NendAdInterstitialShowResult.SHOWN;
    }

    public static NendAdInterstitialShowResult showAd(Activity activity, OnClickListenerSpot listener) {
        return showAd(activity, lastLoadedSpotId, listener);
    }

    public static void dismissAd() {
        shownSpotId = 0;
    }
}
