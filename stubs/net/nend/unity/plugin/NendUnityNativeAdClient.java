// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.unity.plugin;

import net.nend.android.NendAdNative;
import net.nend.android.NendNativeAdConnector;

public class NendUnityNativeAdClient {

    private NendUnityNativeAdClient() {
    }

    public static NendNativeAdConnector getNativeAdConnector(NendAdNative ad) {
        return new NendNativeAdConnector(ad);
    }
}
