/*
 * Service that pushes a fixed latitude and longitude into the system GPS provider as a test
 * provider. It also posts an ongoing notification that reopens MainActivity and shows a floating
 * overlay of arrow buttons. Each start command reads lat and long from the intent, pushes the
 * location, and then calls onCreate again to refresh the notification. OverlayState's flag makes
 * sure the overlay is added only once across those calls, and onDestroy clears it. If anything in
 * onStartCommand throws, the service stops and removes the test provider.
 */
package com.ralrinia.myfakegps;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.DecimalFormat;

public class MockGpsProvider extends Service {

    WindowManager windowManager;
    LinearLayout overlayLayout;
    ImageView topButton;
    ImageView leftButton;
    ImageView rightButton;
    ImageView bottomButton;
    ImageView exitButton;
    ImageView navButton;
    /**
     * Both start at 0. The framework calls onCreate before onStartCommand, so the first
     * notification shows "0.00000000,0.00000000" and location 0,0 is pushed once before the real
     * one.
     */
    double latitude=0;
    double longitude=0;
    boolean started=false;
    WindowManager.LayoutParams overlayParams;
    public MockGpsProvider() {
    }

    public void removeGpsTestProvider() {

        final LocationManager locationManager =
                (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);

        try {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // Nothing to remove: this app may not mock locations, or the provider was never added.
        }

    }
    public void setMockLocation(double latitude, double longitude)  {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Registers GPS as a test provider on every call. The flags mark it as needing no network,
        // satellite or cell, with no monetary cost, and as supporting altitude, speed and bearing.
        // It throws SecurityException when this app is not allowed to mock locations.
        locationManager.addTestProvider (LocationManager.GPS_PROVIDER, false,
                false, false,
                false, true,
                true, true,
                android.location.Criteria.POWER_HIGH, android.location.Criteria.ACCURACY_FINE);
        Location newLocation = new Location(LocationManager.GPS_PROVIDER);
        newLocation.setLatitude(latitude);
        newLocation.setLongitude(longitude);
        newLocation.setAltitude(0);
        // Both elapsed realtime and wall-clock time are set because setTestProviderLocation
        // rejects a location without them as incomplete.
        newLocation.setAccuracy(1);
        newLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        newLocation.setTime(System.currentTimeMillis());
        locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER,newLocation);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; returning null means no client can bind.
        return null;
    }
    /*
    * Create Notification Bar after Fake Location Running / Started
    * Create the Nav Buttons Layout
    * Add the onClick Listener For the Buttons
    * */

    @Override
    public void onCreate() {
        super.onCreate();
        // Eight fixed decimals, e.g. 12.5 is shown as 12.50000000.
        DecimalFormat coordinateFormat = new DecimalFormat("0.00000000");


        Bitmap icon = BitmapFactory.decodeResource(getBaseContext().getResources(),
                R.drawable.logo);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        // ICON AAPP
                        .setSmallIcon(R.drawable.logo)
                        .setOngoing(true)
                        // ICON LARGE
                        .setLargeIcon(icon)
                        // MESSAGE
                        .setContentTitle("MyFakeGPS is Running")
                        // SECOND MESSAG
                        .setContentText( coordinateFormat.format(this.latitude)+","+coordinateFormat.format(this.longitude));

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        new Intent(this, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // An arbitrary id for the notification.
        int notificationId = 1010101010;
        // Reposting under the same id replaces the earlier notification instead of adding another;
        // StopButtonListener cancels by this id.
        mNotifyMgr.notify(notificationId, mBuilder.build());
        // OverlayState is shared across calls and instances, so the overlay is built and added
        // only when no overlay is showing yet.
        if(!OverlayState.getInstance().overlayShown) {
            OverlayState.getInstance().setOverlayShown(true);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            View navLayout = View.inflate(getBaseContext(), R.layout.nav, null);
            overlayLayout = (LinearLayout) navLayout.findViewById(R.id.top);
            navButton = (ImageView) navLayout.findViewById(R.id.btn_nav);
            topButton = (ImageView) navLayout.findViewById(R.id.btn_top);
            leftButton = (ImageView) navLayout.findViewById(R.id.btn_l);
            rightButton = (ImageView) navLayout.findViewById(R.id.btn_r);
            bottomButton = (ImageView) navLayout.findViewById(R.id.btn_b);
            exitButton = (ImageView) navLayout.findViewById(R.id.btn_exit);


            // TYPE_PHONE draws over other apps and needs the draw-over-apps permission;
            // FLAG_NOT_FOCUSABLE sends key input to the app behind the overlay.
            overlayParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // The overlay is centered on screen and then offset by y = 100.
            overlayParams.gravity = Gravity.CENTER;
            overlayParams.x = 0;
            overlayParams.y = 100;

            navButton.setOnClickListener(new NavButtonClickListener(this));

            //REPEATED LISTENERS
            topButton.setOnTouchListener(
                    new RepeatTouchListener(800, 100, new LatitudeUpListener(this)));
            leftButton.setOnTouchListener(
                    new RepeatTouchListener(800, 100,new LongitudeDownListener(this)));
            rightButton.setOnTouchListener(
                    new RepeatTouchListener(800, 100,new LongitudeUpListener(this)));
            bottomButton.setOnTouchListener(
                    new RepeatTouchListener(800, 100,new LatitudeDownListener(this)));

            //ON CLICK LISTENERS
            exitButton.setOnClickListener(new ToggleControlsListener(this));
            exitButton.setOnLongClickListener(new StopFakeLocationListener(this));

            navButton.setOnTouchListener(new DragTouchListener(this));
            // The views are inflated from the base context and live in the window manager until
            // onDestroy removes overlayLayout.
            windowManager.addView(overlayLayout, overlayParams);
            try {
                // Both branches push the current fields. On the framework's own onCreate call
                // these are still 0,0.
                setMockLocation(latitude,longitude);
            } catch (SecurityException e) {
                // Not the selected mock location app: stop, as onStartCommand's catch does.
                stopService(new Intent(this,MockGpsProvider.class));
            }
        }else{
            try {
                setMockLocation(latitude,longitude);
            } catch (SecurityException e) {
                stopService(new Intent(this,MockGpsProvider.class));
            }
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay goes with the service, unless a long press on X has removed it already.
        if (overlayLayout != null && overlayLayout.isAttachedToWindow()) {
            windowManager.removeView(overlayLayout);
        }
        // Clearing the flag lets the next service instance add a fresh overlay.
        OverlayState.getInstance().setOverlayShown(false);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent, such as a sticky restart can deliver, throws here and ends in the
            // catch, which stops the service.
            latitude = intent.getDoubleExtra("lat", 0);
            longitude = intent.getDoubleExtra("long", 0);
            setMockLocation(latitude, longitude);
            Toast.makeText(getBaseContext(), "Location Has Been Changed", Toast.LENGTH_LONG).show();
            // Calling onCreate directly reposts the notification with the new coordinates. Because
            // the overlay flag is already set, it only pushes the location once more.
            onCreate();
        }catch (Exception e){
            stopService(new Intent(this,MockGpsProvider.class));
            removeGpsTestProvider();
        }
        // The default return value asks the system to recreate the service after it is killed,
        // with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }
}
