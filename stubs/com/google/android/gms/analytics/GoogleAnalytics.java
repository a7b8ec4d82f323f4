// Stand-in for Google Analytics' analytics instance (its implementation is not served): one per
// process, handing out trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the settings in the given XML resource. */
    public Tracker newTracker(int configResId) {
        // Ignores configResId, unlike the real method, which reads tracker settings from that
        // resource.
        return new Tracker();
    }
}
