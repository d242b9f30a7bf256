// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

public interface NendAdVideoListener {
    void onLoaded(NendAdVideo videoAd);

    void onFailedToLoad(NendAdVideo videoAd, int errorCode);

    void onFailedToPlay(NendAdVideo videoAd);

    void onShown(NendAdVideo videoAd);

    void onStarted(NendAdVideo videoAd);

    void onStopped(NendAdVideo videoAd);

    void onCompleted(NendAdVideo videoAd);

    void onClosed(NendAdVideo videoAd);

    void onAdClicked(NendAdVideo videoAd);

    void onInformationClicked(NendAdVideo videoAd);
}
