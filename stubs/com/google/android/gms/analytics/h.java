// Stand-in for Google Analytics' analytics instance (its implementation is not served): one per
// process, handing out trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public final class h {

    private static h instance;

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    /** A tracker for the settings in the given XML resource. */
    public p a(int configResId) {
        return new p();
    }
}
