// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

/** A native ad's content, as the ad network would send it. This network's ads carry no logo. */
public class NendAdNative {

    final String shortText;
    final String longText;
    final String promotionName;
    final String promotionUrl;
    final String actionText;
    final String adImageUrl;
    final String clickUrl;

    NendAdNative(int spotId) {
        shortText = "Ad of spot " + spotId;
        longText = "The text of an ad of spot " + spotId + ".";
        promotionName = "Sponsor";
        promotionUrl = "https://ads.example/sponsor";
        actionText = "Open";
        adImageUrl = "https://ads.example/" + spotId + "/image.png";
        clickUrl = "https://ads.example/" + spotId + "/click";
    }
}
