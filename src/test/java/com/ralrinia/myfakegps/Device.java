/*
 * Helpers that put the Robolectric host into a chosen device state and drive MainActivity the way
 * a user would. Two shadow classes replace host behaviour. Geocoding answers every lookup from one
 * static list, and TestProviders records added test provider names in a static set and stores
 * their locations as last known fixes. set() empties both collections, so a test calls ready() or
 * set() first, then knows() to seed addresses, and then launch(). The click, settle and idle
 * helpers step the main looper, because clicks and drawer motion post work there instead of
 * running it at once.
 */
package com.ralrinia.myfakegps;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The host's parts, set as a device sets them, and the steps a user takes. */
final class Device {

    /**
     * The device's geocoding service. Robolectric's own Geocoder shadow keeps its answers per
     * instance and leaves the name lookup to a service that times out, so this one answers every
     * lookup of any Geocoder with the addresses a test gives it.
     */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Shared by every Geocoder instance: knows() appends to it and set() empties it.
         */
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns a copy, so a caller can change the result without touching the shared list.
            // maxResults is ignored, so every known address comes back. When nothing is known the
            // result is an empty list, never null.
            return new ArrayList<>(addresses);
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // The name is ignored, so once knows() has added an address, any search text finds it,
            // whatever its line says.
            return new ArrayList<>(addresses);
        }
    }

    /**
     * The device's location service for test providers, which Robolectric's LocationManager
     * shadow leaves out: a location set on an added test provider becomes its last known one.
     * Only the chosen mock location app may use them, and only an added one can be removed.
     */
    @Implements(LocationManager.class)
    public static class TestProviders extends ShadowLocationManager {
        /**
         * Names passed to addTestProvider; setTestProviderLocation and removeTestProvider accept
         * only these names.
         */
        static final Set<String> added = new HashSet<>();

        @Implementation
        protected void addTestProvider(String provider, boolean requiresNetwork, boolean requiresSatellite,
                boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
                boolean supportsBearing, int powerRequirement, int accuracy) {
            // The app-op check runs before the name is recorded, so a refused call adds nothing.
            // Adding the same name twice is harmless because this is a set.
            mayMock();
            added.add(provider);
        }

        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            mayMock();
            if (!added.contains(provider)) {
                throw new IllegalArgumentException("no test provider " + provider);
            }
            // Stored through ShadowLocationManager, so getLastKnownLocation for that provider
            // returns this location; that is how the GPS test provider's writes become the fix the
            // tests assert.
            setLastKnownLocation(provider, location);
        }

        @Implementation
        protected void removeTestProvider(String provider) {
            mayMock();
            // remove returns false for an unknown name, so a second removal of the same provider
            // throws.
            if (!added.remove(provider)) {
                throw new IllegalArgumentException("no test provider " + provider);
            }
            // Clearing the stored fix makes getLastKnownLocation return null after removal.
            setLastKnownLocation(provider, null);
        }

        private static void mayMock() {
            // checkOpNoThrow returns the mode instead of throwing. Any mode other than
            // MODE_ALLOWED refuses, including the MODE_ERRORED that mockLocationApp(false) sets.
            if (((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(
                    AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app().getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                throw new SecurityException("not allowed to perform MOCK_LOCATION");
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Developer mode, this app as the mock location app and GPS as given; the geocoder knows no address yet. */
    static void set(int developerMode, int mockLocationApp, boolean gps) {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, developerMode);
        // Only 1 counts as chosen; 0 or any other value sets MODE_ERRORED.
        mockLocationApp(mockLocationApp == 1);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // Both static collections are reset here, so no address or test provider carries over from
        // an earlier test.
        Geocoding.addresses.clear();
        TestProviders.added.clear();
    }

    /** As from Android 6 on: the mock location app is chosen through its app op, the setting stays 0. */
    static void mockLocationApp(boolean chosen) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), app().getPackageName(), chosen ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Meets all three launch checks: developer mode on, this app as the mock app and GPS enabled.
     */
    static void ready() {
        set(1, 1, true);
    }

    static void knows(double latitude, double longitude, String country, String line) {
        // Country and first address line are what the tests expect to see in marker titles, e.g.
        // "France , Paris".
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryName(country);
        address.setAddressLine(0, line);
        Geocoding.addresses.add(address);
    }

    static MainActivity launch() {
        // setup() drives the activity through create, start and resume, so dialogs and map
        // callbacks from launch have already run when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void search(MainActivity activity, String address) {
        EditText addressText = activity.findViewById(R.id.adresstext);
        addressText.setText(address);
        activity.findViewById(R.id.search_button).performClick();
    }

    static TextView mapView(MainActivity activity) {
        // The map fragment's view is read as a TextView whose text the tests compare against the
        // expected camera and marker state.
        return (TextView) activity.getFragmentManager().findFragmentById(R.id._map).getView();
    }

    static CharSequence title(Dialog dialog) {
        // Uses the appcompat alert title id, so this only works for support AlertDialogs.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText();
    }

    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // idle(0) runs the tasks the click posted without advancing the clock.
        idle(0);
    }

    /** Lets a drawer animation run out: Robolectric draws no frame, so one is stepped here. */
    static void settle(DrawerLayout drawer) {
        // First advances the clock so the drawer's pending work falls due. computeScroll then
        // steps the slide once, and the last idle runs whatever that step posted.
        idle(1000);
        drawer.computeScroll();
        idle(0);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and coordinates matter
        // to the views under test.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; 0 runs only
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
