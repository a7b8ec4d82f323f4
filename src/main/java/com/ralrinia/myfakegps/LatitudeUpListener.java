/*
 * Moves the shared MockGpsProvider's fake fix one step north per click: it changes the service's
 * latitude field in place, then republishes both coordinates through setMockLocation and logs the
 * new latitude.
 */
package com.ralrinia.myfakegps;

import android.util.Log;
import android.view.View;

class LatitudeUpListener implements View.OnClickListener{

    final MockGpsProvider service;
    LatitudeUpListener(MockGpsProvider service) {
        this.service = service;
    }
    @Override
    public void onClick(View v) {
        // 0.00001 degrees of latitude is about 1.1 m north on each call.
        service.latitude += 0.00001;
        service.setMockLocation(service.latitude, service.longitude);
        Log.e(" GPS IS ",String.valueOf(service.latitude));
    }


}
