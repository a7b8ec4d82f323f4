/*
 * Negative button of the turn-GPS-off-and-on dialog shown after stopping: choosing later finishes
 * the main activity.
 */
package com.ralrinia.myfakegps;

import android.content.DialogInterface;

class TurnGpsLaterListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    TurnGpsLaterListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
