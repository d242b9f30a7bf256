/*
 * Drives MaioExtension's init, canShow and show functions and checks the SDK callbacks that come
 * back as status events, first for a media id that leaves the zone not ready, then for one that
 * lets the ad play.
 */
package jp.obvanex.adobeair;

import static com.adobe.air.AirHostExample.call;
import static com.adobe.air.AirHostExample.takeEvents;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.air.AirHostExample;
import com.adobe.fre.FREContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaioExtensionTest {

    @Test
    public void initCanShowAndShowSendTheSdkCallbacks() throws Exception {
        AirHostExample.start();
        FREContext context = new MaioExtension().createContext("");
        // The assertions expect an empty media id to leave "zone1" not ready, so show reports
        // onFailed with NOT_READY.
        call(context, "init", "");
        assertFalse(call(context, "canShow", "zone1").getAsBool());
        call(context, "show", "zone1");
        assertEquals(asList("onFailed NOT_READY,zone1"), takeEvents());

        call(context, "init", "media1");
        assertTrue(call(context, "canShow", "zone1").getAsBool());
        assertFalse(call(context, "canShow", "").getAsBool());
        // With no argument the exception is caught inside canShow, which returns null.
        assertNull(call(context, "canShow"));
        call(context, "show", "zone1");
        // After the second init the events come in order: initialized with an empty level, then
        // open, finished with 30 s of 30 not skipped, and closed.
        assertEquals(asList("onInitialized ", "onOpenAd zone1", "onFinishedAd 30,false,30,zone1",
                "onClosedAd zone1"), takeEvents());
    }
}
