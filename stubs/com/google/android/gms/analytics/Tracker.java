// Stand-in for Google Analytics' tracker (its implementation is not served): the app calls
// nothing on it.
package com.google.android.gms.analytics;

/**
 * Has none of the real tracker's methods.
 */
public final class Tracker {
}
