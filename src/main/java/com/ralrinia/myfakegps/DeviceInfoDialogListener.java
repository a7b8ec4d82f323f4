/*
 * Positive button of setup dialog 1: opens the device info settings screen, and the new-task flag
 * starts it as a separate task.
 */
package com.ralrinia.myfakegps;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DeviceInfoDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DeviceInfoDialogListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
