/*
 * Wraps a full-board ad for the AIR runtime. A loader, built on first use from the spot id and
 * key, fetches the ad. The ad it returns is kept in mAd with this context as its listener.
 * showFullBoardAd does nothing until a load has succeeded. Load results and the ad's show, click
 * and dismiss callbacks are sent as status events.
 */
package net.nend.android.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

class FullBoardAdContext extends FREContext
        implements NendAdFullBoard.FullBoardAdListener {

    private static final String TAG = "FullBoardAdContext";

    private final String mSpotId;
    private final String mApiKey;
    /**
     * Built by the first load and reused by every later load.
     */
    private NendAdFullBoardLoader mAdLoader = null;
    /**
     * Holds the latest loaded ad; it is null before any success and after dispose.
     */
    private NendAdFullBoard mAd = null;

    FullBoardAdContext(String spotId, String apiKey) {
        mSpotId = spotId;
        mApiKey = apiKey;
    }

    private NendAdFullBoardLoader ensureAdLoader() {
        if (mAdLoader == null) {
            mAdLoader = new NendAdFullBoardLoader(getActivity(),
                    Integer.valueOf(mSpotId), mApiKey);
        }

        return mAdLoader;
    }

    @Override
    public void dispose() {
        Logger.d(TAG, "dispose");
        if (mAd != null) {
            // Clearing the listener stops the ad's show, click and dismiss callbacks from
            // dispatching on a disposed context.
            mAd.setAdListener(null);
            mAd = null;
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put("loadFullBoardAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "loadFullBoardAd: ctx=" + ctx);
                ensureAdLoader().loadAd(new NendAdFullBoardLoader.Callback() {
                    @Override
                    public void onFailure(NendAdFullBoardLoader.FullBoardAdError error) {
                        Logger.d(TAG, "onFailure: " + error.name());
                        // The failure payload is the error's enum ordinal as a string.
                        dispatchStatusEventAsync("nendFullBoardAdLoadFailed",
                                String.valueOf(error.ordinal()));
                    }

                    @Override
                    public void onSuccess(NendAdFullBoard ad) {
                        Logger.d(TAG, "onSuccess");
                        // The ad is stored before the loaded event is sent, so a show request
                        // prompted by that event finds it.
                        mAd = ad;
                        mAd.setAdListener(FullBoardAdContext.this);
                        dispatchStatusEventAsync("nendFullBoardAdLoaded", "");
                    }
                });
                return null;
            }
        });

        functions.put("showFullBoardAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "showFullBoardAd: ctx=" + ctx);
                if (mAd != null) {
                    mAd.show(getActivity());
                }
                return null;
            }
        });

        // The background color request is accepted and ignored.
        functions.put("setFullBoardAdBackgroundColor",
                NendExtension.NOP);

        return functions;
    }

    @Override
    public void onClickAd(NendAdFullBoard ad) {
        Logger.d(TAG, "onClickAd");
        dispatchStatusEventAsync("nendFullBoardAdClicked", "");
    }

    @Override
    public void onDismissAd(NendAdFullBoard ad) {
        Logger.d(TAG, "onDismissAd");
        dispatchStatusEventAsync("nendFullBoardAdClosed", "");
    }

    @Override
    public void onShowAd(NendAdFullBoard ad) {
        Logger.d(TAG, "onShowAd");
        dispatchStatusEventAsync("nendFullBoardAdShown", "");
    }
}
