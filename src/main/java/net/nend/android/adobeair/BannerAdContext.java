/*
 * Exposes one banner ad view to the AIR runtime as a set of named functions. The view is built
 * from the spot id, API key and size flag given at construction. Every function reaches the view
 * through ensureAdView, so whichever call comes first creates the view and registers this context
 * as its listener. The view joins the activity's content only when an ad is received. Position
 * requests become FrameLayout gravity on the view's layout params. SDK callbacks are sent to
 * ActionScript as status events, and dispose pauses, unhooks and detaches the view.
 */
package net.nend.android.adobeair;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

import net.nend.android.NendAdInformationListener;
import net.nend.android.NendAdView;

@SuppressLint("RtlHardcoded")
class BannerAdContext extends FREContext implements NendAdInformationListener {

    private static final String TAG = "BannerAdContext";

    /**
     * The position flags are single bits from 1 to 32, so one int argument can combine a
     * horizontal and a vertical choice. For example, RIGHT|BOTTOM is 4|8 = 12.
     */
    private static final int POSITION_LEFT = 1;
    private static final int POSITION_TOP = POSITION_LEFT << 1;
    private static final int POSITION_RIGHT = POSITION_TOP << 1;
    private static final int POSITION_BOTTOM = POSITION_RIGHT << 1;
    private static final int POSITION_CENTER_VERTICAL = POSITION_BOTTOM << 1;
    private static final int POSITION_CENTER_HORIZONTAL = POSITION_CENTER_VERTICAL << 1;

    /**
     * Maps each position bit to its Gravity constant, and setPosition walks the entries in key
     * order.
     */
    private static final SparseIntArray GRAVITIES = new SparseIntArray();

    static {
        GRAVITIES.put(POSITION_LEFT, Gravity.LEFT);
        GRAVITIES.put(POSITION_TOP, Gravity.TOP);
        GRAVITIES.put(POSITION_RIGHT, Gravity.RIGHT);
        GRAVITIES.put(POSITION_BOTTOM, Gravity.BOTTOM);
        GRAVITIES.put(POSITION_CENTER_VERTICAL, Gravity.CENTER_VERTICAL);
        GRAVITIES.put(POSITION_CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The spot id stays a string until Integer.valueOf parses it at view creation, so a missing or
     * non-numeric value throws NumberFormatException at that point.
     */
    private final String mSpotId;
    private final String mApiKey;
    private final boolean mIsAdjustSize;
    /**
     * Null until the first call that needs the view; dispose returns early in that case.
     */
    private NendAdView mAdView = null;

    BannerAdContext(String spotId, String apiKey, boolean isAdjustSize) {
        mSpotId = spotId;
        mApiKey = apiKey;
        mIsAdjustSize = isAdjustSize;
    }

    /**
     * Creates the view on first use with WRAP_CONTENT FrameLayout params. setPosition depends on
     * these params for its cast, and onReceiveAd passes them to addContentView.
     */
    private NendAdView ensureAdView() {
        if (mAdView == null) {
            mAdView = new NendAdView(getActivity(), Integer.valueOf(mSpotId),
                    mApiKey, mIsAdjustSize);
            mAdView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            mAdView.setListener(this);
        }

        return mAdView;
    }

    /**
     * ORs together the gravity of every bit set in the mask, then fills any axis left unset.
     * Example: 12 (RIGHT|BOTTOM) gives RIGHT|BOTTOM. 32 (CENTER_HORIZONTAL) has no vertical bit,
     * so TOP is added.
     */
    private void setPosition(int position) {
        int gravity = 0;

        for (int i = 0; i < GRAVITIES.size(); ++i) {
            if ((position & GRAVITIES.keyAt(i)) != 0) {
                gravity |= GRAVITIES.valueAt(i);
            }
        }

        // A default on each axis means a one-axis mask, or 0, still yields full gravity; 0 ends up
        // as LEFT|TOP.
        if (!Gravity.isHorizontal(gravity)) {
            gravity |= Gravity.LEFT;
        }

        if (!Gravity.isVertical(gravity)) {
            gravity |= Gravity.TOP;
        }

        View adView = ensureAdView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                adView.getLayoutParams();
        lp.gravity = gravity;
        // The params are set again so the view requests a layout with the new gravity, whether or
        // not it is already attached.
        adView.setLayoutParams(lp);
    }

    @Override
    public void dispose() {
        Logger.d(TAG, "dispose");
        // Pausing and clearing the listener stop any further events from reaching this disposed
        // context before the view is detached. A context that never made its view has nothing
        // to undo.
        NendAdView adView = mAdView;
        if (adView == null) {
            return;
        }
        adView.pause();
        adView.setListener(null);
        // Only a view that onReceiveAd attached has a parent, so an unattached view is simply left
        // alone.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put("loadBannerAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "loadBannerAd: ctx=" + ctx);
                // The load only starts here; the view is put on screen in onReceiveAd.
                NendAdView adView = ensureAdView();
                adView.loadAd();
                return null;
            }
        });

        functions.put("showBannerAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "showBannerAd: ctx=" + ctx);
                View adView = ensureAdView();
                // Show and hide flip only between GONE and VISIBLE, so neither one changes an
                // INVISIBLE view.
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }
                return null;
            }
        });

        functions.put("hideBannerAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "hideBannerAd: ctx=" + ctx);
                View adView = ensureAdView();
                if (adView.getVisibility() == View.VISIBLE) {
                    adView.setVisibility(View.GONE);
                }
                return null;
            }
        });

        functions.put("resumeBannerAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "resumeBannerAd: ctx=" + ctx);
                ensureAdView().resume();
                return null;
            }
        });

        functions.put("pauseBannerAd", new FREFunction() {
            @Override
            public FREObject call(FREContext ctx, FREObject[] args) {
                Logger.d(TAG, "pauseBannerAd: ctx=" + ctx);
                ensureAdView().pause();
                return null;
            }
        });

        // Runs through NendFREFunction, so a missing argument or a failed getAsInt is logged and
        // null is returned instead of an exception.
        functions.put("setBannerAdPosition", new NendFREFunction() {
            @Override
            FREObject callThrow(FREContext ctx, FREObject[] args)
                    throws Exception {
                Logger.d(TAG, "setBannerAdPosition: ctx=" + ctx);
                setPosition(args[0].getAsInt());
                return null;
            }
        });

        // The log-output request is accepted and does nothing.
        functions.put("outputLogBannerAd", NendExtension.NOP);

        return functions;
    }

    @Override
    public void onClick(NendAdView adView) {
        Logger.d(TAG, "onClick");
        dispatchStatusEventAsync("nendBannerAdClicked", "");
    }

    /**
     * No event is sent when the ad's screen is dismissed.
     */
    @Override
    public void onDismissScreen(NendAdView adView) {
    }

    @Override
    public void onFailedToReceiveAd(NendAdView adView) {
        NendAdView.NendError error = adView.getNendError();
        Logger.d(TAG, "onFailedToReceiveAd: " + error.getCode()
                + ' ' + error.getMessage());
        // The payload is the error's enum ordinal; the code and message go only to the log.
        dispatchStatusEventAsync("nendBanerAdLoadFailed",
                String.valueOf(error.ordinal()));
    }

    @Override
    public void onInformationButtonClick(NendAdView adView) {
        Logger.d(TAG, "onInformationButtonClick");
        dispatchStatusEventAsync("nendBannerAdInformationClicked", "");
    }

    @Override
    public void onReceiveAd(NendAdView adView) {
        Logger.d(TAG, "onReceiveAd");
        // The first successful load attaches the view with whatever gravity was set up to then.
        // Later loads find a parent and only send the event.
        if (adView.getParent() == null) {
            getActivity().addContentView(adView, adView.getLayoutParams());
        }
        dispatchStatusEventAsync("nendBannerAdLoaded", "");
    }
}
