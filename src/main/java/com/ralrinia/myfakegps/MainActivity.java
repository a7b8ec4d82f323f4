/*
 * Main screen: a map where the user picks a point by address search or by tapping, with start and
 * stop buttons for the mock GPS service, a navigation drawer, a banner ad and an interstitial ad.
 * onCreate wires the views and listeners and requests the map asynchronously. It then checks
 * developer mode, the mock location permission and GPS, in that order, and shows the first failing
 * setup dialog. The chosen point is held in latitude and longitude: searchLocation and
 * MapClickListener write it, and StartButtonListener copies it into the service intent. map is set
 * only in onMapReady.
 */
package com.ralrinia.myfakegps;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    private ImageView startButton;
    private ImageView stopButton;

    private InterstitialAd interstitialAd;
    /**
     * Written by onMapReady and used by searchLocation and MapClickListener; it is null until the
     * map has loaded.
     */
    GoogleMap map;
    /**
     * Null until a point is picked by search or by a map tap; after that it holds the last picked
     * latitude.
     */
    Double latitude ;
    Double longitude ;

    /**
     * Ready Interstitial Ad for Loading
     */
    private InterstitialAd createInterstitialAd() {
        // Each call returns a new, unloaded ad whose listener reloads on close, so callers must
        // still call loadInterstitialAd.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        return interstitialAd;
    }

    /**
     * Show InterstitialAd if Loaded
     */
    final void showInterstitialAd() {
        // The ad is never waited for: if it is missing or still loading, a new one is created and
        // loaded in its place, so a later call may find it ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            reloadInterstitialAd();
        }
    }

    /**
     * Load Interstitial Ad
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        // Needs interstitialAd to be non-null; both callers set it through createInterstitialAd
        // just before this call.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Reloading Interstitial Ad if showed and closed
     */
    final void reloadInterstitialAd() {
        // Replaces the ad object instead of reloading the old one, because a shown interstitial is
        // used up.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
    }

    /**
     * Search Location on the Map
     */
    public void searchLocation(View view, String address) {
        // A null or empty address does nothing at all: no markers are cleared and no toast is
        // shown.
        if (address == null || address.equals("")) {
        } else {
            Geocoder coder = new Geocoder(view.getContext());
            try {
                // Markers are cleared before geocoding, so a failed lookup leaves the map with no
                // marker.
                map.clear();
                // Forward-geocodes the address twice, each time with at most one result, and takes
                // the first hit. An empty result list throws IndexOutOfBoundsException, which the
                // catch below reports as not found.
                LatLng latLng = new LatLng(coder.getFromLocationName(address, 1).get(0).getLatitude(),
                        coder.getFromLocationName(address, 1).get(0).getLongitude());
                latitude=latLng.latitude;
                longitude = latLng.longitude;
                // Reverse-geocodes the found point twice to get the country and first address
                // line, which are joined with " , " as the marker title.
                String country = coder.getFromLocation(latLng.latitude, latLng.longitude, 1).get(0).getCountryName();
                String addressLine = coder.getFromLocation(latLng.latitude, latLng.longitude, 1).get(0).getAddressLine(0);
                map.addMarker(new MarkerOptions().position(latLng).title(country + " , " + addressLine)).showInfoWindow();
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            } catch (Exception e) {
               Toast.makeText(this,"Location Not Found Try Again",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_guide) {
            showGuideDialog(this);
        } else if (id == R.id.nav_rate) {
            // Both rate and share use this fixed package name, not getPackageName().
            final String appPackageName = "com.example.myfakegps";
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(intent);
            }

        } else if (id == R.id.nav_about) {
            showAboutDialog(this);

        } else if (id == R.id.nav_share) {
            // Any failure while building or launching the share chooser is swallowed without
            // feedback.
            try {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "\nLet me recommend you this application to change your GPS location\n\n";
                String shareSub = "My Fake GPS";
                shareBody = shareBody + "http://play.google.com/store/apps/details?id=" + "com.example.myfakegps" + "\n\n";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));

            } catch (Exception e) {

            }
        }
        // Every branch, including ids that match nothing, closes the drawer and reports the item
        // as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Displays a dialog to offer a setup device.
     */
    public void showSetupDialog(int error) {
        // error selects the dialog: 1 developer mode, 2 mock location, 3 GPS disabled, 4 turn GPS
        // off and on after stopping. Any other value shows nothing. In every case the positive
        // button opens a settings screen and the negative button finishes the activity.
        AlertDialog.Builder alertDial = new AlertDialog.Builder(MainActivity.this);
        if (error == 1) {
            alertDial.setTitle("Enabled developer mode");
            alertDial.setMessage("This app require developer mode enabled, please enable it !");
            alertDial.setPositiveButton("Enable Now", new DeviceInfoDialogListener(this));
            alertDial.setNegativeButton("Cancel", new DeveloperDialogCancelListener(this));
            alertDial.show();
        } else if (error == 2) {
            alertDial.setTitle("Enabled Mock Location");
            alertDial.setMessage("This app require mock location enabled,please enable it !");
            alertDial.setPositiveButton("Enable Now", new DevelopmentSettingsDialogListener(this));
            alertDial.setNegativeButton("Cancel", new MockLocationDialogCancelListener(this));
            alertDial.show();

        } else if (error == 3) {
            alertDial.setTitle("Enabled GPS Location");
            alertDial.setMessage("This app require GPS service enabled,please enable it !");
            alertDial.setPositiveButton("Enable Now", new LocationSettingsDialogListener(this));
            alertDial.setNegativeButton("Cancel", new GpsDialogCancelListener(this));
            alertDial.show();
        } else if (error == 4) {
            alertDial.setTitle("Turn GPS OFF/ON");
            alertDial.setMessage("Please turn your GPS OFF and turn it ON again to back to your real location !");
            alertDial.setPositiveButton("Do it Now", new TurnGpsOnListener(this));
            alertDial.setNegativeButton("Later", new TurnGpsLaterListener(this));
            alertDial.show();

        }
    }


    /**
     * get access to shared preferences
     * we need this to run Guide Dialog if
     * app new or first Running
     */
    public boolean isFirstRun() {
        // Returns true while the "first" key has never been written; onCreate sets it to false
        // after the guide has been shown once.
        return PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("first", true);
    }

    /**
     * Override Back Press
     * Show Interstitial Ad when closing the open drawer
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // StartButtonListener also calls this method, so after a start with the drawer closed,
        // super.onBackPressed takes the activity off screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            showInterstitialAd();
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /*Layout items*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle drives the toolbar's hamburger icon, and syncState matches it to the drawer's
        // current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads on its own request, separate from the interstitial.
        mAdView.loadAd(adRequest);


        /*Interstitial Ads*/
        interstitialAd = createInterstitialAd();
        // Loading starts here so an ad may be ready by the first start, stop or back-with-drawer
        // press.
        loadInterstitialAd();


        /*Map Layout*/
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id._map);
        // onMapReady is called later; until then map stays null and searches fail into the
        // not-found toast.
        mapFragment.getMapAsync(this);
        /* Google Analytics */
        try {
            // initialize throws IllegalStateException on a second call in the same process, for
            // example when the activity is recreated. The catch logs it and carries on.
            AnalyticsTrackers.initialize(this);
            // Asking for the tracker here builds and caches it at startup.
            AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP);
        } catch (Exception ex) {
            Log.e("Erreur ", ex.getMessage());
        }

        /*Initialize Layout Buttons*/
        Button searchBtn = (Button) findViewById(R.id.search_button);
        startButton = (ImageView) findViewById(R.id.start);
        stopButton = (ImageView) findViewById(R.id.stop);

        /*Layout Buttons Listeners*/
        startButton.setOnClickListener(new StartButtonListener(this));
        stopButton.setOnClickListener(new StopButtonListener(this));
        final EditText addressText = (EditText) findViewById(R.id.adresstext);
        // The listener reads the field's text only when clicked, so it always sees the current
        // input.
        searchBtn.setOnClickListener(new SearchButtonListener(this, addressText));


        /*Show Guide Dialog if it's First Time*/
        if (isFirstRun()) {
            // The guide appears once per install; apply writes the flag asynchronously.
            showGuideDialog(this);
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
            editor.putBoolean("first", false);
            editor.apply();
        }
        /*
        * Check if the app is enable and running from developer mode
        * check if the app is acting as mock location provider
        * check if the Gps from the device is enabled or not
        * */
        int developerModeEnabled = Settings.Secure.getInt(this.getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
        // Only the GPS provider is checked, not the network provider.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // From Android 6 on, this setting always reads 0: the app chosen as the mock location app
        // has the mock location app op allowed instead.
        int mockLocationEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(
                        AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), getPackageName())
                        == AppOpsManager.MODE_ALLOWED ? 1 : 0)
                : Settings.Secure.getInt(this.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        // Only the first failing check shows a dialog. For example, with developer mode on, the
        // app not allowed as mock app and GPS off, only dialog 2 appears. StartButtonListener
        // repeats these checks in the same order.
        if (developerModeEnabled == 0) {
            showSetupDialog(1);
        } else if (mockLocationEnabled == 0) {
            showSetupDialog(2);
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showSetupDialog(3);

        }

    }

    /**
     * Show About Dialog
     */
    public static void showAboutDialog(Context activity) {
        // The context must be an Activity, or the cast below throws ClassCastException.
        AlertDialog.Builder alertDial = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mview = inflater.inflate(R.layout.about,
                (ViewGroup) ((Activity) activity)
                        .findViewById(R.id.layout_about));
        alertDial.setView(mview);
        alertDial.setTitle("About");
        alertDial.create().show();
    }

    /**
     * Show Guide Dialog
     */
    public static void showGuideDialog(Context activity) {
        // Same pattern as showAboutDialog, with the guide layout; the context must also be an
        // Activity here.
        AlertDialog.Builder alertDial = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mview = inflater.inflate(R.layout.guide,
                (ViewGroup) ((Activity) activity)
                        .findViewById(R.id.layout_root));
        alertDial.setView(mview);
        alertDial.setTitle("How to use ?");
        alertDial.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored for searchLocation and MapClickListener before the permission check, so search
        // works even without location permission.
        map = googleMap;

        // Either fine or coarse permission is enough. Without both, the my-location layer and
        // tap-to-pick stay off, and search is the only way to pick a point.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.setOnMapClickListener(new MapClickListener(this));
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
