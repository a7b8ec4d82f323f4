/*
 * Handles taps on the main map. It stores the tapped point as the activity's chosen coordinates,
 * reverse-geocodes it for a country and address line, and replaces all markers with one titled by
 * them. The camera moves to the point even when geocoding fails, and in that case the old markers
 * stay on the map.
 */
package com.ralrinia.myfakegps;

import android.location.Geocoder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class MapClickListener implements GoogleMap.OnMapClickListener{
    String countryName;
    String addressLine;
    final MainActivity activity;
    MapClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMapClick(LatLng point) {
        Geocoder coder = new Geocoder(activity);
        try {
            // Coordinates are stored before the lookup, so they take effect even when geocoding
            // throws.
            activity.latitude = point.latitude;
            activity.longitude = point.longitude;
            // An empty result list throws IndexOutOfBoundsException, which the catch logs.
            countryName = coder.getFromLocation(point.latitude,
                    point.longitude, 1).get(0).getCountryName();
            addressLine = coder.getFromLocation(point.latitude,
                    point.longitude, 1).get(0).getAddressLine(0);
            // Clearing after the lookups keeps the previous marker when the lookup fails.
            activity.map.clear();
            activity.map.addMarker(new MarkerOptions().position(point)
                    .title(countryName + " , " + addressLine)
            ).showInfoWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.map.moveCamera(CameraUpdateFactory.newLatLng(point));
    }
}
