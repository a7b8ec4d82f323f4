/*
 * Negative button of setup dialog 1 (developer mode): declining finishes the main activity instead
 * of leaving it on screen.
 */
package com.ralrinia.myfakegps;

import android.content.DialogInterface;

class DeveloperDialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DeveloperDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
