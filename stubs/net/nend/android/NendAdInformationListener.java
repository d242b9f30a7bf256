// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

public interface NendAdInformationListener {
    void onReceiveAd(NendAdView adView);

    void onFailedToReceiveAd(NendAdView adView);

    void onClick(NendAdView adView);

    void onDismissScreen(NendAdView adView);

    void onInformationButtonClick(NendAdView adView);
}
