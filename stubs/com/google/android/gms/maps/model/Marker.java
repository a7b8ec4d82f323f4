// Stand-in for Google Play services' marker (the maps client only draws on a device): it shows
// as its title and position, and showInfoWindow shows the title in an info window.
package com.google.android.gms.maps.model;

/**
 * Lacks the real marker's setters and remove().
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final Runnable onChange;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.position;
        this.title = options.title;
        this.onChange = onChange;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    @Override
    public String toString() {
        return "\"" + title + "\" at " + position + (infoWindowShown ? ", info window: " + title : "");
    }
}
