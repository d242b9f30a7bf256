/*
 * Acts as the AIR runtime for Robolectric tests: start builds an Activity that holds a WebView
 * stage and publishes it through FREContext's static activity, call wraps plain Java values as
 * FREObjects and invokes a context's function, and takeEvents returns the status events sent since
 * the previous take. The run test chains these for any extension named by system properties and
 * prints every result and event. The stage, the seen cursor and FREContext's statics are shared by
 * every test in the JVM, so each test calls start before call or takeEvents.
 */
package com.adobe.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AIR runtime's part, which nothing serves here: it loads an extension, makes a context,
 * calls its functions and prints what they return and the status events they send. The tests
 * call their extensions through it too. Run it with
 * mvn -B test -Dtest=AirHostExample -Dair.extension=CLASS -Dair.context=TYPE -Dair.calls="NAME ARG ...;..."
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    /** The runtime's stage, a WebView in the app's content; it records what is done to its timers. */
    public static class StageWebView extends WebView {
        /**
         * Appended in call order, so a test can expect, for example, ["resume", "pause"].
         */
        public final List<String> timers = new ArrayList<String>();

        StageWebView(Context context) {
            super(context);
        }

        @Override
        public void resumeTimers() {
            timers.add("resume");
        }

        @Override
        public void pauseTimers() {
            timers.add("pause");
        }
    }

    public static StageWebView stage;
    /**
     * Index in FREContext.events of the first event not yet taken; start sets it to the list's
     * current size, so events from earlier tests are skipped.
     */
    private static int seen;

    /** Builds the AIR app's Activity with its stage and hands it to the contexts. */
    public static Activity start() {
        // setup() takes the Activity through create, start and resume, so views can be added at
        // once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout stageHolder = new FrameLayout(activity);
        stage = new StageWebView(activity);
        stageHolder.addView(stage);
        activity.setContentView(stageHolder);
        // getActivity on every context returns this static, so contexts made before start see the
        // new Activity too.
        FREContext.activity = activity;
        seen = FREContext.events.size();
        return activity;
    }

    /**
     * Calls a function as ActionScript does, then lets the threads that the call started finish
     * (ActionScript's next call comes later) and runs the main looper's pending work.
     */
    public static FREObject call(FREContext context, String name, Object... args)
            throws FREWrongThreadException, InterruptedException {
        // Snapshot of live threads, so the threads the call starts can be told apart afterwards.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Only Integer and Boolean get their own wrappers; every other value is cast to
            // String, so another type throws ClassCastException.
            if (args[i] instanceof Integer) {
                objects[i] = FREObject.newObject((Integer) args[i]);
            } else if (args[i] instanceof Boolean) {
                objects[i] = FREObject.newObject((Boolean) args[i]);
            } else {
                objects[i] = FREObject.newObject((String) args[i]);
            }
        }
        // A name the context does not define gives a null function here and so a
        // NullPointerException.
        FREObject result = context.getFunctions().get(name).call(context, objects);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread)) {
                // Waits at most 2 s per new thread, so a thread that never ends slows the call but
                // cannot hang it.
                thread.join(2000);
            }
        }
        // Runs the work posted to the main looper so far, so callbacks posted by the function are
        // done before the result is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** The status events sent since the last take, each "CODE LEVEL". */
    public static List<String> takeEvents() {
        List<String> taken = new ArrayList<String>();
        // Locked because dispatchStatusEventAsync can add to the list from the threads a function
        // starts.
        synchronized (FREContext.events) {
            for (; seen < FREContext.events.size(); seen++) {
                String[] event = FREContext.events.get(seen);
                // An empty level leaves a trailing space, as in "job_run ".
                taken.add(event[0] + " " + event[1]);
            }
        }
        return taken;
    }

    @Test
    public void run() throws Exception {
        start();
        // With no properties set, this runs the nend banner extension with spot 101.
        FREExtension extension = (FREExtension) Class.forName(System.getProperty("air.extension",
                "net.nend.android.adobeair.NendExtension")).getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext(System.getProperty("air.context",
                "bannerAd://?spotId=101&apiKey=example-key&adjustSize=true"));
        // Each ';'-separated entry is a function name followed by space-separated arguments.
        for (String line : System.getProperty("air.calls",
                "loadBannerAd;setBannerAdPosition int:12").split(";")) {
            String[] words = line.trim().split(" ");
            Object[] args = new Object[words.length - 1];
            for (int i = 1; i < words.length; i++) {
                String word = words[i];
                // "int:" makes an Integer and "bool:" a Boolean, other words stay strings;
                // "setBannerAdPosition int:12" calls that function with the int 12.
                args[i - 1] = word.startsWith("int:") ? (Object) Integer.valueOf(word.substring(4))
                        : word.startsWith("bool:") ? (Object) Boolean.valueOf(word.substring(5)) : word;
            }
            FREObject result = call(context, words[0], args);
            System.out.println("call " + words[0] + " -> " + result);
            for (String event : takeEvents()) {
                System.out.println("event " + event);
            }
        }
        // The context is disposed before the extension that made it.
        context.dispose();
        extension.dispose();
    }
}
