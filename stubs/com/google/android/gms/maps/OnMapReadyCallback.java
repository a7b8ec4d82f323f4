// Stand-in for Google Play services' maps callback (the maps client only draws on a device).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
