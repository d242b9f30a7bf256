/*
 * Robolectric tests that call MyFREExtension's "adid" and "job" functions through AirHostExample,
 * as ActionScript would. The adid tests read and write the preferences used by AdvertisingIdClient
 * directly, so they can plant the limit-ad-tracking flag and read back the stored id. The job test
 * checks JobScheduler's pending jobs and the shared Singleton flag, then starts MyJobService by
 * hand to see the event it sends.
 */
package ane.globalgear.tweet;

import static com.adobe.air.AirHostExample.call;
import static com.adobe.air.AirHostExample.takeEvents;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.adobe.air.AirHostExample;
import com.adobe.fre.FREContext;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFREExtensionTest {

    private Activity activity;
    private FREContext context;

    @Before
    public void setUp() {
        activity = AirHostExample.start();
        // start must run first, so that the new context's getActivity returns this Activity.
        context = new MyFREExtension().createContext("");
    }

    private SharedPreferences adIdPreferences() {
        return activity.getSharedPreferences(AdvertisingIdClient.PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void adidGivesApiLevelAndStoredId() throws Exception {
        // The first argument picks the action: "api_level" returns SDK_INT as a string, and
        // "adid_get" returns "" until "adid_init" has stored an id.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), call(context, "adid", "api_level").getAsString());
        assertEquals("", call(context, "adid", "adid_get").getAsString());
        assertNull(call(context, "adid", "adid_init"));
        // A random UUID string is 36 characters long, so its presence in the preferences shows
        // that adid_init reached the client.
        String stored = adIdPreferences().getString(AdvertisingIdClient.KEY_ID, null);
        assertEquals(36, stored.length());
        assertEquals(stored, call(context, "adid", "adid_get").getAsString());
        // With no action argument the function returns null.
        assertNull(call(context, "adid"));
    }

    @Test
    public void adidIsLeftUnchangedWhenTrackingIsLimited() throws Exception {
        // commit writes synchronously, so the flag is in place before adid_init reads it.
        adIdPreferences().edit().putBoolean(AdvertisingIdClient.KEY_LIMIT_AD_TRACKING, true).commit();
        call(context, "adid", "adid_init");
        assertEquals("", call(context, "adid", "adid_get").getAsString());
    }

    @Test
    public void jobIsScheduledRunAndCancelled() throws Exception {
        JobScheduler scheduler = activity.getSystemService(JobScheduler.class);
        // Scheduling with 5000 returns "" on success and leaves one pending job, id 1, with a 5000
        // ms minimum delay, and sets job_flg to 1.
        assertEquals("", call(context, "job", "job_set", 5000).getAsString());
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertEquals(5000, jobs.get(0).getMinLatencyMillis());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(1, Singleton.getInstance().job_flg);

        // Calls onStartJob directly, as the scheduler would once the delay had passed; params is
        // null, which onStartJob does not read.
        Robolectric.setupService(MyJobService.class).onStartJob(null);
        // The event's level is empty, so the joined entry ends in a space.
        assertEquals(asList("job_run "), takeEvents());
        assertEquals(0, Singleton.getInstance().job_flg);

        assertEquals("", call(context, "job", "job_cancel", 0).getAsString());
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        // Without its argument the failure is caught and returned as the exception's text, not
        // thrown.
        assertTrue(call(context, "job", "job_cancel").getAsString()
                .startsWith("java.lang.ArrayIndexOutOfBoundsException"));
    }
}
