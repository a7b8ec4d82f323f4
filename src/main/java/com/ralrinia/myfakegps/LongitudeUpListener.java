/*
 * Each click raises the mock longitude by 0.00001 degrees and applies the new coordinates through
 * the provider.
 */
package com.ralrinia.myfakegps;

import android.util.Log;
import android.view.View;

class LongitudeUpListener
        implements View.OnClickListener {
    final MockGpsProvider provider;

    LongitudeUpListener(MockGpsProvider mockGpsProvider) {
        provider = mockGpsProvider;

    }

    @Override
    public void onClick(View v) {

        // The shared field carries the change, so successive clicks keep moving east.
        provider.longitude = provider.longitude + 0.00001;
        provider.setMockLocation(provider.latitude, provider.longitude);
        Log.e(" GPS IS ", String.valueOf(provider.latitude));
    }

}
