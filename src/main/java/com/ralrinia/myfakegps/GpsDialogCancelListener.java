/*
 * Negative button of setup dialog 3 (GPS off): declining finishes the main activity.
 */
package com.ralrinia.myfakegps;

import android.content.DialogInterface;

class GpsDialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    GpsDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
