// Stand-in for the maio ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Video ads by zone. Callbacks come after the call returns, on the main looper; a video lasts 30 s and plays through. */
public class MaioAds {

	private static final int DURATION = 30;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static MaioAdsListenerInterface listener;
	private static boolean initialized;

	private MaioAds() {
	}

	public static void init(Activity activity, final String mediaId, MaioAdsListenerInterface adsListener) {
		listener = adsListener;
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(mediaId)) {
					initialized = true;
					listener.onInitialized();
				}
			}
		});
	}

	/**
	 * Once initialized, this stub lets any non-empty zone id show. The real SDK answers true only
	 * when an ad for that zone is ready to play.
	 */
	public static boolean canShow(String zoneId) {
		return initialized && !TextUtils.isEmpty(zoneId);
	}

	public static void show(final String zoneId) {
		final boolean playable = canShow(zoneId);
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!playable) {
					listener.onFailed(FailNotificationReason.NOT_READY, zoneId);
					return;
				}
				listener.onOpenAd(zoneId);
				listener.onFinishedAd(DURATION, false, DURATION, zoneId);
				listener.onClosedAd(zoneId);
			}
		});
	}
}
