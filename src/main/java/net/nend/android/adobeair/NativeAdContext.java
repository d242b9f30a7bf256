/*
 * Loads native ads for the AIR runtime and lets the ActionScript side report impressions and
 * clicks against them by id. Each loaded ad is wrapped in a connector and stored in mNativeAds
 * under a fresh random UUID. Its text and image fields are then sent as a JSON string containing
 * that id. Later calls pass the id back to find the connector. Single loads and auto-reload loads
 * share one callback, so both fill the same map. The client is built lazily from the spot id and
 * key, and dispose empties the map and turns off auto reload.
 */
package net.nend.android.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeClient;
import net.nend.android.NendNativeAdConnector;
import net.nend.unity.plugin.NendUnityNativeAdClient;

import org.json.JSONException;
import org.json.JSONObject;

class NativeAdContext extends FREContext {

    private static final String TAG = "NativeAdContext";

    private final String mSpotId;
    private final String mApiKey;
    /**
     * Built by the first function that needs it, which includes disableNativeAdAutoReload.
     */
    private NendAdNativeClient mAdClient = null;
    /**
     * Keyed by UUID string. An entry is added for each successful load, and entries leave only
     * when dispose clears the map, so the map grows with every ad loaded until then.
     */
    private Map<String, NendNativeAdConnector> mNativeAds =
            new HashMap<String, NendNativeAdConnector>();

    private final NendAdNativeClient.Callback mCallback = new NendAdNativeClient.Callback() {
        @Override
        public void onFailure(NendAdNativeClient.NendError error) {
            Logger.d(TAG, "onFailure: " + error.name());
            // The failure payload is the error's numeric code, while the banner and full-board
            // contexts send an enum ordinal.
            dispatchStatusEventAsync("nativeAdLoadFailed",
                    String.valueOf(error.getCode()));
        }

        @Override
        public void onSuccess(NendAdNative ad) {
            // A random UUID gives each loaded ad its own key, even when the same content loads
            // twice.
            String uuid = UUID.randomUUID().toString();
            Logger.d(TAG, "onSuccess: " + uuid);
            NendNativeAdConnector connector = NendUnityNativeAdClient
                    .getNativeAdConnector(ad);
            connector.setSpotId(mSpotId);
            mNativeAds.put(uuid, connector);
            dispatchStatusEventAsync("nativeAdLoaded",
                    toJsonString(connector, uuid));
        }
    };

    NativeAdContext(String spotId, String apiKey) {
        mSpotId = spotId;
        mApiKey = apiKey;
    }

    private NendAdNativeClient ensureAdClient() {
        if (mAdClient == null) {
            mAdClient = new NendAdNativeClient(getActivity(),
                    Integer.valueOf(mSpotId), mApiKey);
        }

        return mAdClient;
    }

    /**
     * Builds an object with fixed keys. Null image and logo URLs become "" so those keys are
     * always present, but a null text field is left out because JSONObject.put with a null value
     * removes the key. On a JSONException the result is "", and the loaded event is still sent
     * with that empty payload.
     */
    private String toJsonString(NendNativeAdConnector connector,
            String uuid) {
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("id", uuid);
            object.put("title", connector.getShortText());
            object.put("content", connector.getLongText());
            object.put("promotionUrl", connector.getPromotionUrl());
            object.put("promotionName", connector.getPromotionName());
            object.put("actionText", connector.getActionButtonText());
            object.put("imageUrl", connector.getAdImageUrl() != null
                    ? connector.getAdImageUrl() : "");
            object.put("logoUrl", connector.getLogoImageUrl() != null
                    ? connector.getLogoImageUrl() : "");
            json = object.toString();
        } catch (JSONException e) {
            // nop
        }

        return json;
    }

    @Override
    public void dispose() {
        Logger.d(TAG, "dispose");
        mNativeAds.clear();
        if (mAdClient != null) {
            // Turning auto reload off means no further timed loads are started for this context.
            mAdClient.disableAutoReload();
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions =
                new HashMap<String, FREFunction>();

        functions.put("loadNativeAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "loadNativeAd: ctx=" + ctx);
                ensureAdClient().loadAd(mCallback);
                return null;
            }
        });

        functions.put("impressionNativeAd", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] args)
                    throws Exception {
                String uuid = args[0].getAsString();
                Logger.d(TAG, "impressionNativeAd: ctx=" + ctx
                        + ", uuid=" + uuid);
                // An unknown id, or any id after dispose, finds no connector and the call does
                // nothing.
                NendNativeAdConnector connector = mNativeAds.get(uuid);
                if (connector != null) {
                    connector.sendImpression();
                }
                return null;
            }
        });

        functions.put("clickNativeAd", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] args)
                    throws Exception {
                String uuid = args[0].getAsString();
                Logger.d(TAG, "clickNativeAd: ctx=" + ctx
                        + ", uuid=" + uuid);
                NendNativeAdConnector connector = mNativeAds.get(uuid);
                if (connector != null) {
                    connector.performAdClick(getActivity());
                }
                return null;
            }
        });

        functions.put("clickNativeAdInformation", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] args)
                    throws Exception {
                String uuid = args[0].getAsString();
                Logger.d(TAG, "clickNativeAdInformation: ctx=" + ctx
                        + ", uuid=" + uuid);
                NendNativeAdConnector connector = mNativeAds.get(uuid);
                if (connector != null) {
                    connector.performInformationClick(getActivity());
                }
                return null;
            }
        });

        functions.put("enableNativeAdAutoReload", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] args)
                    throws Exception {
                // The argument is in seconds, so 30 becomes 30000 ms. Values above 2147483 seconds
                // overflow int.
                int intervalMillis = args[0].getAsInt() * 1000;
                Logger.d(TAG, "enableNativeAdAutoReload: ctx=" + ctx
                        + ", interval=" + intervalMillis);
                ensureAdClient().enableAutoReload(intervalMillis, mCallback);
                return null;
            }
        });

        functions.put("disableNativeAdAutoReload",
                new FREFunction() {
                    @Override
                    public FREObject call(FREContext ctx, FREObject[] args) {
                        Logger.d(TAG, "disableNativeAdAutoReload: ctx="
                                + ctx);
                        // If no client exists yet, one is created here just to receive the
                        // disable.
                        ensureAdClient().disableAutoReload();
                        return null;
                    }
                });

        functions.put("outputLogNativeAd", NendExtension.NOP);

        return functions;
    }
}
