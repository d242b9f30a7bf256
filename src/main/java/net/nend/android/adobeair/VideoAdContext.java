/*
 * Bridges an AIR native extension context to a single nend video ad, either rewarded or
 * interstitial depending on the flag given at construction. ActionScript reaches the ad through
 * the functions in getFunctions. Each of them goes through ensureVideoAd, so the first call of any
 * kind builds the ad from the activity, spot id and API key. The ad reports back through the
 * listener methods, and each one forwards a status event to AIR asynchronously. Between onShown
 * and onClosed the context holds the AIR stage WebView it found in the view tree, resuming its
 * timers on show and pausing them on close. dispose releases the ad and detaches this context as
 * its listener.
 */
package net.nend.android.adobeair;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdUserFeature;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

import org.json.JSONException;
import org.json.JSONObject;

class VideoAdContext extends FREContext implements
        NendAdVideoListener, NendAdRewardedListener {
    /**
     * AIR-side gender codes: 1 becomes MALE and 2 becomes FEMALE, and any other value leaves the
     * gender unset in setUserFeature.
     */
    private static final int AIR_GENDER_FEMALE_VALUE = 2;
    private static final int AIR_GENDER_MALE_VALUE = 1;
    /**
     * Keys read from the JSON given to setVideoAdUserFeature; year, month and day are only used as
     * a set of three.
     */
    private static final String JSON_KEY_AGE = "age";
    private static final String JSON_KEY_BOOLEANS = "booleans";
    private static final String JSON_KEY_CUSTOM = "custom";
    private static final String JSON_KEY_DAY = "day";
    private static final String JSON_KEY_DOUBLES = "doubles";
    private static final String JSON_KEY_GENDER = "gender";
    private static final String JSON_KEY_INTEGERS = "integers";
    private static final String JSON_KEY_MONTH = "month";
    private static final String JSON_KEY_STRINGS = "strings";
    private static final String JSON_KEY_YEAR = "year";

    private static final String TAG = "VideoAdContext";

    /**
     * Fixed at construction and only read when ensureVideoAd builds the ad.
     */
    private final String mApiKey;

    private final boolean mIsReward;

    /**
     * Kept as a string and parsed with Integer.valueOf when the ad is built, so a non-numeric id
     * such as "abc" throws NumberFormatException on the first ad call rather than here.
     */
    private final String mSpotId;

    /**
     * Built lazily by ensureVideoAd and never replaced afterwards, so every AIR function of this
     * context acts on the same ad.
     */
    private NendAdVideo mVideoAd = null;

    /**
     * Reassigned on each onShown and read in onClosed; stays null if no AIR WebView was found.
     */
    private WebView mWebView = null;

    VideoAdContext(String spotId, String apiKey, boolean isReward) {
        mSpotId = spotId;
        mApiKey = apiKey;
        mIsReward = isReward;
    }

    /**
     * Creates the ad on first use and returns the same instance afterwards; mIsReward picks the
     * rewarded or interstitial type, and this context is registered as its listener so ad events
     * arrive at the on* methods below.
     */
    private NendAdVideo ensureVideoAd() {
        if (mVideoAd == null) {
            if (mIsReward) {
                NendAdRewardedVideo video = new NendAdRewardedVideo(getActivity(), Integer.valueOf(mSpotId), mApiKey);
                video.setAdListener(this);
                mVideoAd = video;
            } else {
                NendAdInterstitialVideo video = new NendAdInterstitialVideo(getActivity(), Integer.valueOf(mSpotId), mApiKey);
                video.setAdListener(this);
                mVideoAd = video;
            }
        }
        return mVideoAd;
    }

    /**
     * Returns null when the activity's content view is not a ViewGroup; otherwise searches its
     * subtree.
     */
    private WebView findStageWebView() {
        View content = getActivity().findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        return findWebViewRecursive((ViewGroup) content);
    }

    /**
     * Depth-first search in child order that returns the first WebView whose class name starts
     * with "com.adobe.air", or null if there is none.
     */
    private WebView findWebViewRecursive(ViewGroup parent) {
        WebView webView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Logger.d(TAG, "child: " + child);
            if (child instanceof WebView && child.getClass().getName().startsWith("com.adobe.air")) {
                Logger.d(TAG, "found: " + child.getClass().getName());
                webView = (WebView) child;
            } else if (child instanceof ViewGroup) {
                webView = findWebViewRecursive((ViewGroup) child);
            }
            // A null result from a subtree lets the loop go on to the next sibling, while a match
            // ends the search at once, so earlier subtrees win.
            if (webView != null) {
                break;
            }
        }
        return webView;
    }

    /**
     * Missing keys are skipped, while malformed JSON or a value of the wrong type throws
     * JSONException before anything is applied; e.g. {"gender":2,"age":30} sets FEMALE and age 30
     * only.
     */
    private void setUserFeature(String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);

        Logger.d(TAG, "setUserFeature: " + jsonObj.toString());

        NendAdUserFeature.Builder builder = new NendAdUserFeature.Builder();

        if (jsonObj.has(JSON_KEY_GENDER)) {
            int gender = jsonObj.getInt(JSON_KEY_GENDER);
            if (gender == AIR_GENDER_MALE_VALUE) {
                builder.setGender(NendAdUserFeature.Gender.MALE);
            } else if (gender == AIR_GENDER_FEMALE_VALUE) {
                builder.setGender(NendAdUserFeature.Gender.FEMALE);
            }
        }

        // The birthday is set only when all three parts are present; year and month without day
        // set nothing.
        if (jsonObj.has(JSON_KEY_YEAR) && jsonObj.has(JSON_KEY_MONTH)
                && jsonObj.has(JSON_KEY_DAY)) {
            builder.setBirthday(jsonObj.getInt(JSON_KEY_YEAR),
                    jsonObj.getInt(JSON_KEY_MONTH), jsonObj.getInt(JSON_KEY_DAY));
        }

        if (jsonObj.has(JSON_KEY_AGE)) {
            builder.setAge(jsonObj.getInt(JSON_KEY_AGE));
        }

        // "custom" holds up to four objects grouped by value type, and each key and value is
        // passed to the addCustomFeature overload for that type.
        if (jsonObj.has(JSON_KEY_CUSTOM)) {
            JSONObject customObj = jsonObj.getJSONObject(JSON_KEY_CUSTOM);

            if (customObj.has(JSON_KEY_STRINGS)) {
                JSONObject stringsObj = customObj.getJSONObject(JSON_KEY_STRINGS);
                for (Iterator<String> i = stringsObj.keys(); i.hasNext(); ) {
                    String key = i.next();
                    String value = stringsObj.getString(key);
                    builder.addCustomFeature(key, value);
                }
            }

            if (customObj.has(JSON_KEY_BOOLEANS)) {
                JSONObject booleansObj = customObj.getJSONObject(JSON_KEY_BOOLEANS);
                for (Iterator<String> i = booleansObj.keys(); i.hasNext(); ) {
                    String key = i.next();
                    boolean value = booleansObj.getBoolean(key);
                    builder.addCustomFeature(key, value);
                }
            }

            if (customObj.has(JSON_KEY_INTEGERS)) {
                JSONObject integersObj = customObj.getJSONObject(JSON_KEY_INTEGERS);
                for (Iterator<String> i = integersObj.keys(); i.hasNext(); ) {
                    String key = i.next();
                    int value = integersObj.getInt(key);
                    builder.addCustomFeature(key, value);
                }
            }

            if (customObj.has(JSON_KEY_DOUBLES)) {
                JSONObject doublesObj = customObj.getJSONObject(JSON_KEY_DOUBLES);
                for (Iterator<String> i = doublesObj.keys(); i.hasNext(); ) {
                    String key = i.next();
                    double value = doublesObj.getDouble(key);
                    builder.addCustomFeature(key, value);
                }
            }
        }

        // Applies the built feature to the ad, creating the ad if no other call has done so yet.
        ensureVideoAd().setUserFeature(builder.build());
    }

    @Override
    public void dispose() {
        Logger.d(TAG, "dispose");

        // A context whose ad was never made has nothing to release.
        NendAdVideo videoAd = mVideoAd;
        if (videoAd == null) {
            return;
        }
        // Releases the ad first, then clears the listener so no later callback reaches this
        // disposed context.
        videoAd.releaseAd();
        // Anything that is not interstitial is cast as rewarded, which holds because ensureVideoAd
        // only creates these two types.
        if (videoAd instanceof NendAdInterstitialVideo) {
            NendAdInterstitialVideo interstitialVideo = (NendAdInterstitialVideo) videoAd;
            interstitialVideo.setAdListener(null);
        } else {
            NendAdRewardedVideo rewardedVideo = (NendAdRewardedVideo) videoAd;
            rewardedVideo.setAdListener(null);
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map is built on each call, and every function in it acts on this context's one ad.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("loadVideoAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] argv) {
                Logger.d(TAG, "loadVideoAd: ctx=" + ctx);
                ensureVideoAd().loadAd();
                return null;
            }
        });
        functionMap.put("isVideoAdReady", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] argv) throws Exception {
                Logger.d(TAG, "isVideoAdReady: ctx=" + ctx);
                // Wraps the ad's loaded state as an AIR Boolean.
                return FREObject.newObject(ensureVideoAd().isLoaded());
            }
        });
        functionMap.put("showVideoAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] argv) {
                Logger.d(TAG, "showVideoAd: ctx=" + ctx);
                // Shows the ad over the current activity; onShown and later onClosed report the
                // outcome.
                ensureVideoAd().showAd(getActivity());
                return null;
            }
        });
        functionMap.put("setVideoAdUserId", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] argv) throws Exception {
                // The first argument is read as the user id string.
                String uid = argv[0].getAsString();
                Logger.d(TAG, "setVideoAdUserId: ctx=" + ctx + ", uid=" + uid);
                ensureVideoAd().setUserId(uid);
                return null;
            }
        });
        functionMap.put("addVideoAdFallback", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] argv) throws Exception {
                Logger.d(TAG, "addVideoAdFallback: ctx=" + ctx);
                NendAdVideo videoAd = ensureVideoAd();
                // Fallbacks apply only to interstitial ads, so on a rewarded context the call does
                // nothing. The first argument is parsed as an integer and the second is passed on
                // as a string.
                if (videoAd instanceof NendAdInterstitialVideo) {
                    NendAdInterstitialVideo interstitialVideo = (NendAdInterstitialVideo) videoAd;
                    interstitialVideo.addFallbackFullboard(
                            Integer.valueOf(argv[0].getAsString()), argv[1].getAsString());
                }
                return null;
            }
        });
        functionMap.put("setVideoAdUserFeature", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] argv) throws Exception {
                // The first argument is the JSON text described at setUserFeature.
                setUserFeature(argv[0].getAsString());
                return null;
            }
        });
        // Maps outputLogVideoAd to the shared NendExtension.NOP function.
        functionMap.put("outputLogVideoAd", NendExtension.NOP);
        return functionMap;
    }

    @Override
    public void onAdClicked(NendAdVideo videoAd) {
        Logger.d(TAG, "onAdClicked");

        // Each listener callback forwards one event code with an empty level, unless a value needs
        // to be carried.
        dispatchStatusEventAsync("nendVideoAdClicked", "");
    }

    @Override
    public void onClosed(NendAdVideo videoAd) {
        Logger.d(TAG, "onClosed");

        // Null if onShown found no AIR WebView. Android's pauseTimers acts on all WebViews in the
        // process, not just this one.
        if (mWebView != null) {
            mWebView.pauseTimers();
        }

        dispatchStatusEventAsync("nendVideoAdClosed", "");
    }

    @Override
    public void onCompleted(NendAdVideo videoAd) {
        Logger.d(TAG, "onCompleted");

        dispatchStatusEventAsync("nendVideoAdCompleted", "");
    }

    @Override
    public void onFailedToLoad(NendAdVideo videoAd, int errorCode) {
        Logger.d(TAG, "onFailedToLoad: " + errorCode);

        // The error code travels as a decimal string in the level field.
        dispatchStatusEventAsync("nendVideoAdLoadFailed", String.valueOf(errorCode));
    }

    @Override
    public void onFailedToPlay(NendAdVideo videoAd) {
        Logger.d(TAG, "onFailedToPlay");

        dispatchStatusEventAsync("nendVideoAdPlayFailed", "");
    }

    @Override
    public void onInformationClicked(NendAdVideo videoAd) {
        Logger.d(TAG, "onInformationClicked");

        dispatchStatusEventAsync("nendVideoAdInformationClicked", "");
    }

    @Override
    public void onLoaded(NendAdVideo videoAd) {
        Logger.d(TAG, "onLoaded");

        dispatchStatusEventAsync("nendVideoAdLoaded", "");
    }

    @Override
    public void onRewarded(NendAdVideo videoAd, NendAdRewardItem rewardItem) {
        Logger.d(TAG, "onRewarded");

        // The level field is "amount,name"; e.g. 10 of a currency named coins gives "10,coins".
        String rewardValue = rewardItem.getCurrencyAmount() + "," + rewardItem.getCurrencyName();
        dispatchStatusEventAsync("nendVideoAdRewarded", rewardValue);
    }

    @Override
    public void onShown(NendAdVideo videoAd) {
        Logger.d(TAG, "onShown");

        // Keep the AIR stage WebView's timers running while the ad is shown
        mWebView = findStageWebView();
        if (mWebView != null) {
            mWebView.resumeTimers();
        }

        dispatchStatusEventAsync("nendVideoAdShown", "");
    }

    @Override
    public void onStarted(NendAdVideo videoAd) {
        Logger.d(TAG, "onStarted");

        dispatchStatusEventAsync("nendVideoAdStarted", "");
    }

    @Override
    public void onStopped(NendAdVideo videoAd) {
        Logger.d(TAG, "onStopped");

        dispatchStatusEventAsync("nendVideoAdStopped", "");
    }
}
