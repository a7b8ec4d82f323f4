// Stand-in for Google Play services' camera update (the maps client only draws on a device): it
// carries the camera's new target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
