// Stand-in for the device's advertising-id service, which no registry here serves: plain, with only the members the code calls.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id is made once and kept in the app's preferences, where limit-ad-tracking is read too. */
public class AdvertisingIdClient {

    public static final String PREFERENCES = "advertising_id";
    public static final String KEY_ID = "id";
    public static final String KEY_LIMIT_AD_TRACKING = "limit_ad_tracking";

    private AdvertisingIdClient() {
    }

    /**
     * Reads or makes a UUID in preferences and never throws; Play services queries its service,
     * throws IOException and refuses the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return new Info(id, preferences.getBoolean(KEY_LIMIT_AD_TRACKING, false));
    }

    public static final class Info {

        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
