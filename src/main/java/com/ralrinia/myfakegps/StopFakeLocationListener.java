/*
 * On a long press, stops the fake location. It shows a toast, cancels the notification with id
 * 1010101010, marks the overlay hidden in the shared OverlayState, and removes the overlay view
 * when one exists.
 */
package com.ralrinia.myfakegps;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class StopFakeLocationListener
        implements View.OnLongClickListener {

    final MockGpsProvider provider;

    StopFakeLocationListener(MockGpsProvider mockGpsProvider) {
        provider = mockGpsProvider;

    }

    @Override
    public boolean onLongClick(View v) {
        // stop fake location long click act as a stop function
        Toast.makeText(provider.getBaseContext(), "Fake Location Stoped", Toast.LENGTH_LONG).show();
        NotificationManager notificationManager = (NotificationManager) provider.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1010101010);
        OverlayState.getInstance().setOverlayShown(false);
        if (provider.overlayLayout != null)
            provider.windowManager.removeView(provider.overlayLayout);

        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still run on release.
        return false;
    }
}
