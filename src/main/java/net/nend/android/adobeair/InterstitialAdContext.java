/*
 * Drives interstitial ads through the SDK's static NendAdInterstitial API. Unlike the other
 * contexts, it holds no ad object and receives the spot id and key with each call. The constructor
 * registers this context through the static setListener, and dispose clears it again. Show passes
 * this context as the click listener. Load outcomes and clicks arrive through the spot-aware
 * callback overloads and are sent as status events that carry the spot id.
 */
package net.nend.android.adobeair;

import android.text.TextUtils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

import net.nend.android.NendAdInterstitial;

class InterstitialAdContext extends FREContext
        implements NendAdInterstitial.OnClickListenerSpot,
        NendAdInterstitial.OnCompletionListenerSpot {

    private static final String TAG = "InterstitialAdContext";

    InterstitialAdContext() {
        NendAdInterstitial.setListener(this);
    }

    @Override
    public void dispose() {
        Logger.d(TAG, "dispose");
        NendAdInterstitial.setListener(null);
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put("loadInterstitialAd", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] args)
                    throws Exception {
                Logger.d(TAG, "loadInterstitialAd: ctx=" + ctx);
                // The arguments are the spot id as a string, then the API key. A non-numeric spot
                // id throws here, so NendFREFunction logs it and no load starts.
                int spotId = Integer.valueOf(args[0].getAsString());
                String apiKey = args[1].getAsString();
                NendAdInterstitial.loadAd(getActivity(), apiKey, spotId);
                return null;
            }
        });

        functions.put("showInterstitialAd", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] args)
                    throws Exception {
                String spotId = args[0].getAsString();
                Logger.d(TAG, "showInterstitialAd: ctx=" + ctx
                        + ", spot=" + spotId);
                NendAdInterstitial.NendAdInterstitialShowResult result;
                // An empty or null spot id uses the showAd overload without a spot; any other
                // value is parsed and that spot is shown.
                if (!TextUtils.isEmpty(spotId)) {
                    result = NendAdInterstitial.showAd(getActivity(),
                            Integer.valueOf(spotId), InterstitialAdContext
                                    .this);
                } else {
                    result = NendAdInterstitial.showAd(getActivity(),
                            InterstitialAdContext.this);
                }

                // The caller receives the show result's enum ordinal as an int.
                return FREObject.newObject(result.ordinal());
            }
        });

        functions.put("dismissInterstitialAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "dismissInterstitialAd: ctx=" + ctx);
                NendAdInterstitial.dismissAd();
                return null;
            }
        });

        functions.put("enableAutoReloadInterstitialAd",
                new NendFREFunction() {
                    @Override
                    FREObject callThrow(FREContext ctx, FREObject[] args)
                            throws Exception {
                        boolean isEnabled = args[0].getAsBool();
                        Logger.d(TAG,
                                "enableAutoReloadInterstitialAd: ctx="
                                        + ctx + ", flag=" + isEnabled);
                        // This writes a static field of the SDK, so the setting belongs to the
                        // process rather than to this context.
                        NendAdInterstitial.isAutoReloadEnabled = isEnabled;
                        return null;
                    }
                });

        functions.put("outputLogInterstitialAd", NendExtension.NOP);

        return functions;
    }

    @Override
    public void onClick(NendAdInterstitial.NendAdInterstitialClickType type) {
        // nop
    }

    @Override
    public void onClick(NendAdInterstitial.NendAdInterstitialClickType type, int spotId) {
        Logger.d(TAG, "onClick: " + spotId);
        // Click types other than these three send no event.
        switch (type) {
            case DOWNLOAD:
                dispatchStatusEventAsync("nendInterstitialAdDownloadClicked",
                        String.valueOf(spotId));
                break;
            case INFORMATION:
                dispatchStatusEventAsync(
                        "nendInterstitialAdInformationClicked",
                        String.valueOf(spotId));
                break;
            case CLOSE:
                dispatchStatusEventAsync("nendInterstitialAdCloseClicked",
                        String.valueOf(spotId));
                break;
        }
    }

    @Override
    public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode code) {
        // nop
    }

    @Override
    public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode code, int spotId) {
        Logger.d(TAG, "onCompletion: " + spotId);
        // The failure payload is "spotId,n", where n is the status code's ordinal minus one. For
        // example, spot 3 with a code at ordinal 2 sends "3,1".
        if (code == NendAdInterstitial.NendAdInterstitialStatusCode.SUCCESS) {
            dispatchStatusEventAsync("nendInterstitialAdLoaded",
                    String.valueOf(spotId));
        } else {
            dispatchStatusEventAsync("nendInterstitialAdLoadFailed",
                    spotId + "," + (code.ordinal() - 1));
        }
    }
}
