/*
 * Connects ActionScript to the maio ad SDK: "init" stores the calling context in MaioExtension and
 * starts the SDK with one static listener, "canShow" and "show" pass a zone id straight through,
 * and each SDK callback becomes a status event. The listener looks the context up on every
 * callback, so events go to whatever context MaioExtension holds at that moment, not to the
 * context that called show. Each function catches its own exceptions, prints them and returns
 * null, so a missing or wrong argument never reaches ActionScript as an error.
 */
package jp.obvanex.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListenerInterface;

public class MaioExtensionContext extends FREContext {

	/**
	 * Forwards each SDK callback to the extension's context: the callback's name as the code, its
	 * arguments joined by "," as the level.
	 */
	private static final MaioAdsListenerInterface LISTENER = new MaioAdsListenerInterface() {
		@Override
		public void onInitialized() {
			dispatch("onInitialized", "");
		}

		@Override
		public void onOpenAd(String zoneId) {
			dispatch("onOpenAd", zoneId);
		}

		@Override
		public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
			// For example, 30 s played, not skipped, 30 s long, zone "zone1" gives the level
			// "30,false,30,zone1".
			dispatch("onFinishedAd", playtime + "," + skipped + "," + duration + "," + zoneId);
		}

		@Override
		public void onClosedAd(String zoneId) {
			dispatch("onClosedAd", zoneId);
		}

		@Override
		public void onFailed(FailNotificationReason reason, String zoneId) {
			// The enum's name comes first, as in "NOT_READY,zone1".
			dispatch("onFailed", reason + "," + zoneId);
		}
	};

	/**
	 * When MaioExtension holds no context the event is dropped rather than throwing inside the
	 * SDK's callback.
	 */
	private static void dispatch(String code, String level) {
		FREContext context = MaioExtension.getExtensionContext();
		if (context != null) {
			context.dispatchStatusEventAsync(code, level);
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put("init", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					String mediaId = args[0].getAsString();
					// The context is stored before MaioAds.init, so callbacks that the SDK makes
					// during init already find it.
					MaioExtension.setExtensionContext(context);
					MaioAds.init(context.getActivity(), mediaId, LISTENER);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});

		functions.put("canShow", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					// args[0] is the zone id; with no argument the exception is caught and the
					// function returns null instead of a boolean.
					return FREObject.newObject(MaioAds.canShow(args[0].getAsString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});

		functions.put("show", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					// The outcome arrives only through LISTENER, for example onFailed when the
					// zone is not ready.
					MaioAds.show(args[0].getAsString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});

		return functions;
	}

	@Override
	public void dispose() {
	}
}
