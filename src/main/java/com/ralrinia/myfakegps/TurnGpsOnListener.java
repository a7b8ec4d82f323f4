/*
 * Positive button of the turn-GPS-off-and-on dialog: opens location source settings in a new task,
 * where GPS can be turned off and back on.
 */
package com.ralrinia.myfakegps;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class TurnGpsOnListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    TurnGpsOnListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
