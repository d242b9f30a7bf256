// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Reads a native ad and acts on it. Clicks open their URL in the browser. */
public class NendNativeAdConnector {

    static final String INFORMATION_URL = "https://ads.example/information";

    /** The spot ids whose impressions were sent, in order, kept for a test. */
    public static final List<String> sentImpressions = new ArrayList<String>();

    private final NendAdNative ad;
    private String spotId;

    public NendNativeAdConnector(NendAdNative ad) {
        this.ad = ad;
    }

    public String getShortText() {
        return ad.shortText;
    }

    public String getLongText() {
        return ad.longText;
    }

    public String getPromotionUrl() {
        return ad.promotionUrl;
    }

    public String getPromotionName() {
        return ad.promotionName;
    }

    public String getActionButtonText() {
        return ad.actionText;
    }

    public String getAdImageUrl() {
        return ad.adImageUrl;
    }

    /**
     * This is always null here. The real connector gives the ad's logo image URL.
     */
    public String getLogoImageUrl() {
        return null;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    /**
     * This only records the spot id in sentImpressions, while the real connector reports the
     * impression to the ad network.
     */
    public void sendImpression() {
        sentImpressions.add(spotId);
    }

    public void performAdClick(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl)));
    }

    public void performInformationClick(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(INFORMATION_URL)));
    }
}
