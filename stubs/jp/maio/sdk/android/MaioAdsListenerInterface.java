// Stand-in for the maio ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package jp.maio.sdk.android;

public interface MaioAdsListenerInterface {
	void onInitialized();

	void onOpenAd(String zoneId);

	void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId);

	void onClosedAd(String zoneId);

	void onFailed(FailNotificationReason reason, String zoneId);
}
