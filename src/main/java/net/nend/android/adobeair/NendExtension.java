package net.nend.android.adobeair;

import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class NendExtension implements FREExtension {

    private static final String TAG = "NendExtension";

    /**
     * Shared by functions that are accepted but not implemented; it always returns null.
     */
    static final FREFunction NOP = new FREFunction() {
        @Override
        public FREObject call(FREContext ctx, FREObject[] args) {
            return null;
        }
    };

    /**
     * Keyed by URI scheme. The two video types both build a VideoAdContext and differ only in its
     * boolean third argument.
     */
    private static final Map<String, ContextFactory> CONTEXT_FACTORIES =
            new HashMap<String, ContextFactory>();

    static {
        CONTEXT_FACTORIES.put("bannerAd", new ContextFactory() {
            @Override
            public FREContext create(Uri contextInfo) {
                // adjustSize defaults to false when it is absent from the query.
                return new BannerAdContext(contextInfo.getQueryParameter(
                        "spotId"), contextInfo.getQueryParameter("apiKey"),
                        contextInfo.getBooleanQueryParameter("adjustSize",
                                false));
            }
        });

        CONTEXT_FACTORIES.put("interstitialAd", new ContextFactory() {
            @Override
            public FREContext create(Uri contextInfo) {
                // Nothing is read from the URI here; spot and key arrive with each interstitial
                // call.
                return new InterstitialAdContext();
            }
        });

        CONTEXT_FACTORIES.put("nativeAd", new ContextFactory() {
            @Override
            public FREContext create(Uri contextInfo) {
                return new NativeAdContext(contextInfo.getQueryParameter(
                        "spotId"), contextInfo.getQueryParameter("apiKey"));
            }
        });

        CONTEXT_FACTORIES.put("fullBoardAd", new ContextFactory() {
            @Override
            public FREContext create(Uri contextInfo) {
                return new FullBoardAdContext(contextInfo.getQueryParameter(
                        "spotId"), contextInfo.getQueryParameter("apiKey"));
            }
        });

        CONTEXT_FACTORIES.put("interstitialVideoAd", new ContextFactory() {
            @Override
            public FREContext create(Uri contextInfo) {
                return new VideoAdContext(contextInfo.getQueryParameter(
                        "spotId"), contextInfo.getQueryParameter("apiKey"),
                        false);
            }
        });

        CONTEXT_FACTORIES.put("rewardedVideoAd", new ContextFactory() {
            @Override
            public FREContext create(Uri contextInfo) {
                return new VideoAdContext(contextInfo.getQueryParameter(
                        "spotId"), contextInfo.getQueryParameter("apiKey"),
                        true);
            }
        });
    }

    @Override
    public FREContext createContext(String contextType) {
        Logger.d(TAG, "createContext: " + contextType);

        Uri contextInfo = Uri.parse(contextType);
        ContextFactory factory = CONTEXT_FACTORIES.get(contextInfo.getScheme());
        // An unknown or missing scheme gives a null context rather than an exception.
        return factory != null ? factory.create(contextInfo) : null;
    }

    @Override
    public void dispose() {
        Logger.d(TAG, "dispose");
        // No-op.
    }

    @Override
    public void initialize() {
        Logger.d(TAG, "initialize");
        // No-op.
    }

    private interface ContextFactory {
        FREContext create(Uri contextInfo);
    }
}
