package com.ralrinia.myfakegps;

/**
 * The targets that can be tracked with this application's analytics.
 */
public enum TrackerTarget {
    /**
     * The whole app.
     */
    APP,

}
