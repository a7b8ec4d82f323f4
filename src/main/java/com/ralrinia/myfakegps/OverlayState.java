/*
 * Keeps one instance for the whole process, built when the class loads; package code reads
 * overlayShown directly and writes it through setOverlayShown.
 */
package com.ralrinia.myfakegps;

/**
 * Process-wide flag that says the control overlay of MockGpsProvider is shown, so that only the
 * first start adds it. StopFakeLocationListener resets it when it removes the overlay, and
 * MockGpsProvider.onDestroy when the service ends.
 */
public class OverlayState {

    private static final OverlayState instance = new OverlayState();

    /**
     * Starts false, so the first start in a fresh process adds the overlay.
     */
    boolean overlayShown = false;

    public static OverlayState getInstance() {
        return instance;
    }

    public void setOverlayShown(boolean overlayShown) {
        this.overlayShown = overlayShown;
    }
}
