/*
 * Negative button of setup dialog 2 (mock location): declining finishes the main activity.
 */
package com.ralrinia.myfakegps;

import android.content.DialogInterface;

class MockLocationDialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    MockLocationDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
