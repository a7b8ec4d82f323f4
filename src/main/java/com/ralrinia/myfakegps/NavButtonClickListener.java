/*
 * Tap handler for the overlay's nav button: it shows a long toast reading "long" and changes no
 * state.
 */
package com.ralrinia.myfakegps;

import android.view.View;
import android.widget.Toast;

class NavButtonClickListener implements View.OnClickListener{
    final MockGpsProvider service;
    NavButtonClickListener(MockGpsProvider service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {

        Toast.makeText(this.service.getBaseContext(), "long", Toast.LENGTH_LONG).show();

    }
}
