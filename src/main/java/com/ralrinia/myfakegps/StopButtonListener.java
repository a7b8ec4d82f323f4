/*
 * Stop button handler: shows or reloads an interstitial, cancels the service's notification by the
 * shared id, stops MockGpsProvider and shows setup dialog 4, which asks the user to turn GPS off
 * and on.
 */
package com.ralrinia.myfakegps;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

class StopButtonListener implements View.OnClickListener {
    final MainActivity activity;
    StopButtonListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showInterstitialAd();
        NotificationManager mNotifyMgr =
                (NotificationManager) activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // An arbitrary id for the notification.
        int notificationId = 1010101010;

        // The service does not cancel its notification in onDestroy, so it is removed here; the id
        // must match the one MockGpsProvider posts.
        mNotifyMgr.cancel(notificationId);
        Toast.makeText(this.activity, "Fake Location Stoped",Toast.LENGTH_LONG).show();
        // Stopping the service triggers its onDestroy, which removes the overlay and clears the
        // OverlayState flag.
        activity.stopService(new Intent(activity,MockGpsProvider.class));
        activity.showSetupDialog(4);
        try {
            View navLayout = View.inflate(activity.getBaseContext(), R.layout.nav, null);
            LinearLayout overlayLayout = (LinearLayout) navLayout.findViewById(R.id.top);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        /* Remove the navigation overlayLayout. */
            if (overlayLayout != null) {
                windowManager.removeView(overlayLayout);
            }

        }catch (Exception e){

        }

    }
}
