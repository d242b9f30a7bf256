/*
 * Robolectric tests of the nend extension: NendExtension chooses a context class from the scheme
 * of its type string, and each test drives one context's functions through AirHostExample.call.
 * Results are checked in the status events, in the views added to the Activity's content, or in
 * state that the nend SDK classes expose as static fields. Listener callbacks are also invoked
 * directly to check the events they forward, and each dispose test checks that later calls do
 * nothing.
 */
package net.nend.android.adobeair;

import static com.adobe.air.AirHostExample.call;
import static com.adobe.air.AirHostExample.takeEvents;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.air.AirHostExample;
import com.adobe.fre.FREContext;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdInterstitial.NendAdInterstitialClickType;
import net.nend.android.NendAdUserFeature;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdView;
import net.nend.android.NendNativeAdConnector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NendExtensionTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Starting the host resets the event cursor and gives every context an Activity before it
        // is created.
        activity = AirHostExample.start();
    }

    /**
     * Contexts are made fresh in every test, so the only state tests share is the SDK classes'
     * static fields.
     */
    private static FREContext create(String type) {
        return new NendExtension().createContext(type);
    }

    @Test
    public void contextIsChosenByScheme() {
        // The scheme before "://" picks the class.
        assertTrue(create("bannerAd://?spotId=1&apiKey=k") instanceof BannerAdContext);
        assertTrue(create("interstitialAd://") instanceof InterstitialAdContext);
        assertTrue(create("nativeAd://?spotId=1&apiKey=k") instanceof NativeAdContext);
        assertTrue(create("fullBoardAd://?spotId=1&apiKey=k") instanceof FullBoardAdContext);
        assertTrue(create("rewardedVideoAd://?spotId=1&apiKey=k") instanceof VideoAdContext);
        // The scheme match is case-sensitive, so "BannerAd" gives null.
        assertNull(create("BannerAd://?spotId=1&apiKey=k"));
        // A string with no "://" gives null as well.
        assertNull(create("bannerAd"));
    }

    @Test
    public void stubExtensionsGiveContextsWithNoFunctions() {
        assertTrue(new net.nend.android.adobeair.cardview.StubExtension().createContext("")
                .getFunctions().isEmpty());
        assertTrue(new net.nend.android.adobeair.constraint.StubExtension().createContext("")
                .getFunctions().isEmpty());
    }

    /**
     * Loads a banner, expects exactly the loaded event, and returns the content's last child,
     * which is where the loaded banner is expected.
     */
    private NendAdView loadedBanner(FREContext banner) throws Exception {
        call(banner, "loadBannerAd");
        assertEquals(asList("nendBannerAdLoaded "), takeEvents());
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (NendAdView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerLoadsShowsHidesPausesAndDisposes() throws Exception {
        FREContext banner = create("bannerAd://?spotId=1&apiKey=k&adjustSize=true");
        NendAdView view = loadedBanner(banner);
        // Hiding sets the view GONE and showing sets it VISIBLE again, without a reload.
        call(banner, "hideBannerAd");
        assertEquals(View.GONE, view.getVisibility());
        call(banner, "showBannerAd");
        assertEquals(View.VISIBLE, view.getVisibility());

        // While paused, loadBannerAd sends no event.
        call(banner, "pauseBannerAd");
        call(banner, "loadBannerAd");
        assertEquals(Collections.emptyList(), takeEvents());
        call(banner, "resumeBannerAd");
        // After resume the same view loads again, and content still has two children, the stage
        // holder and the banner, so reloading adds no second view.
        assertEquals(view, loadedBanner(banner));
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        // The banner's listener is called directly, as the SDK would on a tap.
        view.getListener().onClick(view);
        view.getListener().onInformationButtonClick(view);
        assertEquals(asList("nendBannerAdClicked ", "nendBannerAdInformationClicked "), takeEvents());

        // dispose removes the view from its parent and clears its listener.
        banner.dispose();
        assertNull(view.getParent());
        assertNull(view.getListener());
    }

    @Test
    public void bannerPositionBitsBecomeGravity() throws Exception {
        FREContext banner = create("bannerAd://?spotId=1&apiKey=k");
        // The position is a bit set: 4|8 gives RIGHT|BOTTOM, 2|32 gives TOP|CENTER_HORIZONTAL, 16
        // gives LEFT|CENTER_VERTICAL and 0 gives LEFT|TOP, so a missing horizontal or vertical bit
        // falls back to left or top.
        call(banner, "setBannerAdPosition", 4 | 8);
        NendAdView view = loadedBanner(banner);
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, gravity(view));
        // Set after the load, the new position moves the banner that is already shown.
        call(banner, "setBannerAdPosition", 2 | 32);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(view));
        call(banner, "setBannerAdPosition", 16);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, gravity(view));
        call(banner, "setBannerAdPosition", 0);
        assertEquals(Gravity.LEFT | Gravity.TOP, gravity(view));
        // An argument that is not an int is caught and leaves the position as it was.
        assertNull(call(banner, "setBannerAdPosition", "12"));
        assertEquals(Gravity.LEFT | Gravity.TOP, gravity(view));
    }

    private static int gravity(View view) {
        // The cast holds because the banner's parent is a FrameLayout.
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    @Test
    public void failedLoadsSendTheirPayloads() throws Exception {
        // Each load is made to fail: an empty apiKey, interstitial spot 0, no apiKey, full board
        // spot -1, and video spot 0.
        call(create("bannerAd://?spotId=1&apiKey="), "loadBannerAd");
        call(create("interstitialAd://"), "loadInterstitialAd", "0", "k");
        call(create("nativeAd://?spotId=1"), "loadNativeAd");
        call(create("fullBoardAd://?spotId=-1&apiKey=k"), "loadFullBoardAd");
        call(create("rewardedVideoAd://?spotId=0&apiKey=k"), "loadVideoAd");
        // Events arrive in the order of the loads above, each with its failure code as the level;
        // the interstitial level has two fields.
        assertEquals(asList("nendBanerAdLoadFailed 0", "nendInterstitialAdLoadFailed 0,0",
                "nativeAdLoadFailed 400", "nendFullBoardAdLoadFailed 0", "nendVideoAdLoadFailed 204"),
                takeEvents());
    }

    @Test
    public void interstitialLoadsShowsBySpotAndDismisses() throws Exception {
        FREContext interstitial = create("interstitialAd://");
        // Before any load the result is 1; after spot 7 loads, an unloaded spot 8 still gives 1,
        // while "" and "7" give 0 and spot 7 is the one shown.
        assertEquals(1, call(interstitial, "showInterstitialAd", "").getAsInt());
        call(interstitial, "loadInterstitialAd", "7", "k");
        assertEquals(asList("nendInterstitialAdLoaded 7"), takeEvents());
        assertEquals(1, call(interstitial, "showInterstitialAd", "8").getAsInt());
        assertEquals(0, call(interstitial, "showInterstitialAd", "").getAsInt());
        assertEquals(0, call(interstitial, "showInterstitialAd", "7").getAsInt());
        assertEquals(7, NendAdInterstitial.shownSpotId);

        // The clicked spot id becomes the level; the last CLOSE, with no spot id, is expected to
        // send no event.
        NendAdInterstitial.clickListener.onClick(NendAdInterstitialClickType.DOWNLOAD, 7);
        NendAdInterstitial.clickListener.onClick(NendAdInterstitialClickType.INFORMATION, 7);
        NendAdInterstitial.clickListener.onClick(NendAdInterstitialClickType.CLOSE, 7);
        NendAdInterstitial.clickListener.onClick(NendAdInterstitialClickType.CLOSE);
        assertEquals(asList("nendInterstitialAdDownloadClicked 7",
                "nendInterstitialAdInformationClicked 7", "nendInterstitialAdCloseClicked 7"),
                takeEvents());

        call(interstitial, "dismissInterstitialAd");
        // Dismissing sets shownSpotId back to 0.
        assertEquals(0, NendAdInterstitial.shownSpotId);
        // The boolean argument goes straight to NendAdInterstitial's auto-reload flag.
        call(interstitial, "enableAutoReloadInterstitialAd", true);
        assertTrue(NendAdInterstitial.isAutoReloadEnabled);
        call(interstitial, "enableAutoReloadInterstitialAd", false);
        assertFalse(NendAdInterstitial.isAutoReloadEnabled);
    }

    @Test
    public void nativeAdIsLoadedAsJsonAndActedOnById() throws Exception {
        FREContext nativeAd = create("nativeAd://?spotId=5&apiKey=k");
        call(nativeAd, "loadNativeAd");
        String event = takeEvents().get(0);
        assertTrue(event.startsWith("nativeAdLoaded "));
        // The loaded event's level is a JSON object with the ad's id, title and image and logo
        // URLs; logoUrl comes through as an empty string.
        JSONObject ad = new JSONObject(event.substring("nativeAdLoaded ".length()));
        assertEquals("Ad of spot 5", ad.getString("title"));
        assertEquals("https://ads.example/5/image.png", ad.getString("imageUrl"));
        assertEquals("", ad.getString("logoUrl"));
        String id = ad.getString("id");

        // sentImpressions is a static list, so it is cleared before this count.
        NendNativeAdConnector.sentImpressions.clear();
        call(nativeAd, "impressionNativeAd", id);
        // An unknown id is ignored, so the only impression recorded is for spot 5.
        call(nativeAd, "impressionNativeAd", "unknown");
        assertEquals(asList("5"), NendNativeAdConnector.sentImpressions);
        // A click starts an Activity for the ad's click URL, and an information click one for the
        // information URL.
        call(nativeAd, "clickNativeAd", id);
        assertEquals("https://ads.example/5/click",
                shadowOf(activity).getNextStartedActivity().getDataString());
        call(nativeAd, "clickNativeAdInformation", id);
        assertEquals("https://ads.example/information",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // After dispose the id no longer finds an ad, so the click starts nothing.
        nativeAd.dispose();
        call(nativeAd, "clickNativeAd", id);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nativeAdReloadsEveryIntervalUntilDisabled() throws Exception {
        FREContext nativeAd = create("nativeAd://?spotId=5&apiKey=k");
        // With a 30 s interval nothing loads in the first 29 s; 31 s more reaches 60 s, which
        // gives two reloads, at 30 s and 60 s.
        call(nativeAd, "enableNativeAdAutoReload", 30);
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(0, takeEvents().size());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(2, takeEvents().size());
        // Disabling stops the reloads, so 60 s more send nothing.
        call(nativeAd, "disableNativeAdAutoReload");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, takeEvents().size());
        call(nativeAd, "enableNativeAdAutoReload", 30);
        // dispose also cancels a reload that is still enabled.
        nativeAd.dispose();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, takeEvents().size());
    }

    @Test
    public void fullBoardLoadsShowsAndDisposes() throws Exception {
        FullBoardAdContext fullBoard = (FullBoardAdContext) create("fullBoardAd://?spotId=3&apiKey=k");
        // Showing before the load sends nothing; the shown event comes only from the show after
        // the load.
        call(fullBoard, "showFullBoardAd");
        call(fullBoard, "loadFullBoardAd");
        call(fullBoard, "showFullBoardAd");
        // The context's own callbacks are called directly, with null, as the SDK would call them.
        fullBoard.onClickAd(null);
        fullBoard.onDismissAd(null);
        assertEquals(asList("nendFullBoardAdLoaded ", "nendFullBoardAdShown ",
                "nendFullBoardAdClicked ", "nendFullBoardAdClosed "), takeEvents());
        fullBoard.dispose();
        call(fullBoard, "showFullBoardAd");
        assertEquals(Collections.emptyList(), takeEvents());
    }

    @Test
    public void rewardedVideoPlaysRewardsAndDisposes() throws Exception {
        VideoAdContext video = (VideoAdContext) create("rewardedVideoAd://?spotId=9&apiKey=k");
        call(video, "setVideoAdUserId", "user-1");
        // The user id reaches the last NendAdVideo made.
        assertEquals("user-1", NendAdVideo.last.userId);
        assertFalse(call(video, "isVideoAdReady").getAsBool());
        // Showing before the load sends nendVideoAdPlayFailed, the first of the events expected
        // below.
        call(video, "showVideoAd");
        call(video, "loadVideoAd");
        assertTrue(call(video, "isVideoAdReady").getAsBool());
        call(video, "showVideoAd");
        // A full play sends loaded, shown, started, completed, rewarded with the level "10,coin",
        // then closed.
        assertEquals(asList("nendVideoAdPlayFailed ", "nendVideoAdLoaded ", "nendVideoAdShown ",
                "nendVideoAdStarted ", "nendVideoAdCompleted ", "nendVideoAdRewarded 10,coin",
                "nendVideoAdClosed "), takeEvents());
        // The stage's timers are resumed once and paused once, in that order, during the play.
        assertEquals(asList("resume", "pause"), AirHostExample.stage.timers);

        video.onAdClicked(null);
        video.onInformationClicked(null);
        video.onStopped(null);
        assertEquals(asList("nendVideoAdClicked ", "nendVideoAdInformationClicked ",
                "nendVideoAdStopped "), takeEvents());

        // After dispose, load and show send no events.
        video.dispose();
        call(video, "loadVideoAd");
        call(video, "showVideoAd");
        assertEquals(Collections.emptyList(), takeEvents());
    }

    @Test
    public void onlyInterstitialVideoFallsBackToFullBoard() throws Exception {
        // Only the interstitial video uses the fallback: with spot 0 it loads through the
        // full-board fallback for spot 4, while the rewarded video with the same fallback fails
        // with 204.
        FREContext interstitial = create("interstitialVideoAd://?spotId=0&apiKey=k");
        call(interstitial, "addVideoAdFallback", "4", "k");
        call(interstitial, "loadVideoAd");
        FREContext rewarded = create("rewardedVideoAd://?spotId=0&apiKey=k");
        call(rewarded, "addVideoAdFallback", "4", "k");
        call(rewarded, "loadVideoAd");
        assertEquals(asList("nendVideoAdLoaded ", "nendVideoAdLoadFailed 204"), takeEvents());
    }

    @Test
    public void videoUserFeatureIsReadFromJson() throws Exception {
        FREContext video = create("interstitialVideoAd://?spotId=9&apiKey=k");
        // org.json reads this lenient text with unquoted keys and single quotes; gender 2 gives
        // FEMALE, year, month and day join unpadded as "2000-1-2", and the four custom maps merge
        // into one in the order strings, booleans, integers, doubles.
        call(video, "setVideoAdUserFeature", "{gender:2, year:2000, month:1, day:2, age:26, custom:{"
                + "strings:{s:'x'}, booleans:{b:true}, integers:{i:3}, doubles:{d:1.5}}}");
        NendAdUserFeature feature = NendAdVideo.last.userFeature;
        assertEquals(NendAdUserFeature.Gender.FEMALE, feature.gender);
        assertEquals("2000-1-2", feature.birthday);
        assertEquals(Integer.valueOf(26), feature.age);
        assertEquals("{s=x, b=true, i=3, d=1.5}", feature.customFeatures.toString());

        // With no day the birthday stays null, and gender 1 gives MALE.
        call(video, "setVideoAdUserFeature", "{gender:1, year:2000, month:1}");
        feature = NendAdVideo.last.userFeature;
        assertEquals(NendAdUserFeature.Gender.MALE, feature.gender);
        assertNull(feature.birthday);
        // Gender 3 maps to no value, so gender is null.
        call(video, "setVideoAdUserFeature", "{gender:3}");
        assertNull(NendAdVideo.last.userFeature.gender);
    }
}
