/*
 * Positive button of setup dialog 2 (mock location): opens the system developer options screen,
 * which holds the mock location setting.
 */
package com.ralrinia.myfakegps;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DevelopmentSettingsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DevelopmentSettingsDialogListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // The new-task flag launches the settings screen as a task of its own rather than on top
        // of this activity's stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
