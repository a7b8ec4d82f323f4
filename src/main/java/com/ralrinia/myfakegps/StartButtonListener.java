/*
 * Start button handler: shows a ready interstitial or reloads one, then runs the same three checks
 * as MainActivity.onCreate. If all of them pass, it starts MockGpsProvider with the picked
 * coordinates. The ad step comes first, so every press touches the ad, whatever the check results.
 */
package com.ralrinia.myfakegps;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

class StartButtonListener implements View.OnClickListener {
    final MainActivity activity;
    StartButtonListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showInterstitialAd();
        int developerModeEnabled = Settings.Secure.getInt(activity.getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);

        // From Android 6 on, this setting always reads 0: the app chosen as the mock location app
        // has the mock location app op allowed instead.
        int mockLocationEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(
                        AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), activity.getPackageName())
                        == AppOpsManager.MODE_ALLOWED ? 1 : 0)
                : Settings.Secure.getInt(activity.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the first failing check shows a dialog, and the service is started only when
        // developer mode is on, the app may mock locations and GPS is enabled.
        if (developerModeEnabled==0){
            activity.showSetupDialog(1);
        }else if(mockLocationEnabled==0  ){
            activity.showSetupDialog(2);
        }else if(!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            activity.showSetupDialog(3);
        }
        else{
            Intent mockGpsProviderIntent =
                    new Intent(activity, MockGpsProvider.class);
            // The extra keys "lat" and "long" must match the keys MockGpsProvider.onStartCommand
            // reads.
            mockGpsProviderIntent.putExtra("lat", activity.latitude);
            mockGpsProviderIntent.putExtra("long", activity.longitude);
            // Each press sends a new start command to the running service, which replaces the
            // mocked point.
            this.activity.startService(mockGpsProviderIntent);
            // Works like Back: with the drawer open, it shows an ad and closes the drawer;
            // otherwise the activity leaves the screen and the overlay stays on top.
            activity.onBackPressed();
        }
    }
}
