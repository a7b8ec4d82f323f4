/*
 * Each click lowers the mock latitude by 0.00001 degrees and sends the new position to the
 * provider.
 */
package com.ralrinia.myfakegps;

import android.util.Log;
import android.view.View;

class LatitudeDownListener
        implements View.OnClickListener {

    final MockGpsProvider provider;

    LatitudeDownListener(MockGpsProvider mockGpsProvider) {
        provider = mockGpsProvider;

    }

    @Override
    public void onClick(View v) {

        // The field is updated first, so repeated clicks accumulate.
        provider.latitude = provider.latitude - 0.00001;
        provider.setMockLocation(provider.latitude, provider.longitude);
        Log.e(" GPS IS ", String.valueOf(provider.latitude));
    }

}
