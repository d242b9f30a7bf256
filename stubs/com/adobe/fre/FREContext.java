// Stand-in for the Adobe AIR runtime's Java API (the host program, not served by any registry).
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A context of an extension: its functions, its Activity and its status events. */
public abstract class FREContext {

    /** Host's part: the AIR app's Activity, handed to every context. */
    public static Activity activity;

    /** Host's part: every status event sent by any context, as {code, level}, in the order sent. */
    public static final List<String[]> events = new ArrayList<String[]>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only appends to events here; AIR delivers a StatusEvent to the ActionScript
     * ExtensionContext.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        synchronized (events) {
            events.add(new String[] {code, level});
        }
    }
}
