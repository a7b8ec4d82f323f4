/*
 * Keeps one process-wide registry of analytics trackers and creates each tracker only when it is
 * first asked for. initialize must run exactly once before getInstance is used. A second
 * initialize throws IllegalStateException, and so does getInstance before initialize. getTracker
 * builds the tracker for a target from the app_tracker XML config on its first request and returns
 * the cached one after that. Every entry point is synchronized, so concurrent callers share a
 * single instance.
 */
package com.ralrinia.myfakegps;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access {@link Tracker}s.
 */
public final class AnalyticsTrackers {

    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();
    private final Context appContext;

    private AnalyticsTrackers(Context context) {
        // Stores the application context rather than the context passed in, so the long-lived
        // singleton does not hold an activity.
        appContext = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(TrackerTarget trackerTarget) {
        // A target without an entry is built once and stored, so later calls return the same
        // Tracker object.
        if (!trackers.containsKey(trackerTarget)) {
            Tracker tracker;
            switch (trackerTarget) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    break;
                // APP is the only handled case; any other enum value throws, and nothing is cached
                // for it.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerTarget);
            }

            trackers.put(trackerTarget, tracker);

        }

        return trackers.get(trackerTarget);
    }
}
