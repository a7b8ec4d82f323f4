/*
 * Robolectric tests of MainActivity driven through the Device helpers. Each test sets the device
 * with ready() or set(), may seed geocoder answers with knows(), launches, and then acts through
 * the views. It then checks dialogs, toasts, started intents and the text the map view renders.
 * Only the Geocoding shadow is active here, so no test provider is involved. The interstitial ad
 * is read reflectively, and assertInterstitialShown checks the show, close and reload cycle after
 * Start, Stop, Back and a direct call. ShadowDialog keeps every dialog ever shown, so tests
 * compare counts taken before and after a launch.
 */
package com.ralrinia.myfakegps;

import static com.ralrinia.myfakegps.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Geocoding.class)
public class MainActivityTest {

    /**
     * Package id expected in the store and web URIs that the rate and share items build.
     */
    private static final String STORE_ID = "com.example.myfakegps";

    /**
     * Reads the private interstitialAd field by name, so renaming that field breaks every ad
     * assertion.
     */
    private static InterstitialAd interstitial(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "interstitialAd");
    }

    /** The interstitial was shown and closed, and a fresh one is loaded in its place. */
    private static void assertInterstitialShown(MainActivity activity, InterstitialAd before) {
        assertFalse(before.isLoaded());
        assertNotSame(before, interstitial(activity));
        assertTrue(interstitial(activity).isLoaded());
    }

    @Test
    public void launchBuildsTheMainScreen() {
        ready();
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("My Fake GPS", activity.getSupportActionBar().getTitle());
        assertNotNull("drawer toggle", toolbar.getNavigationIcon());
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.findViewById(R.id.nav_view) instanceof NavigationView);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id._map) instanceof MapFragment);
        // map is filled in onMapReady, so a non-null value shows that the callback already ran
        // during setup.
        assertNotNull("onMapReady", activity.map);
        for (int id : new int[] {R.id.adresstext, R.id.search_button, R.id.start, R.id.stop}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
        assertTrue(interstitial(activity).isLoaded());

        // A second launch must reuse the same tracker. The repeated initialisation is logged under
        // the tag "Erreur " with its trailing space, which the lookup must match exactly.
        Object tracker = AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP);
        launch();
        assertSame(tracker, AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP));
        assertTrue(ShadowLog.getLogsForTag("Erreur ").stream()
                .anyMatch(log -> log.msg.equals("Extra call to initialize analytics trackers")));
    }

    @Test
    public void firstLaunchShowsTheGuideOnce() {
        ready();
        launch();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("How to use ?", title(guide));
        assertNotNull(guide.findViewById(R.id.layout_root));
        // Showing the guide writes false to "first", which keeps later launches from showing it
        // again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("first", true));

        // With ready() every check passes, so the second launch shows no dialog at all.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void launchShowsTheFirstUnmetDeviceCheckOnly() {
        // Each row gives developer mode, mock app, GPS, the expected dialog title and the settings
        // action of its positive button. Each row meets every check before the failing one, so
        // only the first unmet check may show its dialog.
        Object[][] cases = {
                {0, 0, false, "Enabled developer mode", Settings.ACTION_DEVICE_INFO_SETTINGS},
                {1, 0, false, "Enabled Mock Location", Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS},
                {1, 1, false, "Enabled GPS Location", Settings.ACTION_LOCATION_SOURCE_SETTINGS},
        };
        for (Object[] c : cases) {
            set((int) c[0], (int) c[1], (boolean) c[2]);
            int before = ShadowDialog.getShownDialogs().size();
            MainActivity activity = launch();
            // The guide shows on the first launch only; then the one setup dialog.
            assertEquals(before + (before == 0 ? 2 : 1), ShadowDialog.getShownDialogs().size());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(c[3], title(dialog));
            // Positive opens the matching settings screen and leaves the activity open; negative
            // then finishes it.
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(c[4], shadowOf(activity).getNextStartedActivity().getAction());
            assertFalse(activity.isFinishing());
            click(dialog, DialogInterface.BUTTON_NEGATIVE);
            assertTrue(activity.isFinishing());
        }
        // All checks met and the guide already seen, so this launch adds no dialog.
        ready();
        int before = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void searchMarksTheFoundAddress() {
        ready();
        knows(48.8566, 2.3522, "France", "Paris");
        MainActivity activity = launch();
        InputMethodManager keyboard = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the test can prove that searching hides it.
        keyboard.showSoftInput(activity.findViewById(R.id.adresstext), 0);
        search(activity, "Paris");
        // Searching the same place twice must still leave a single marker line in the rendered map
        // text.
        search(activity, "Paris");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(48.8566, activity.latitude, 0);
        assertEquals(2.3522, activity.longitude, 0);
        // "my location off" because no location permission was granted; the marker title joins
        // country and address line with " , ".
        assertEquals("camera lat/lng: (48.8566,2.3522)\nmy location off\n"
                        + "marker \"France , Paris\" at lat/lng: (48.8566,2.3522), info window: France , Paris",
                mapView(activity).getText().toString());
    }

    @Test
    public void searchWithoutAddressOrResultSetsNoPoint() {
        ready();
        MainActivity activity = launch();
        // An empty address makes no lookup and shows no toast; only a lookup without results
        // toasts.
        search(activity, "");
        assertNull(ShadowToast.getLatestToast());
        search(activity, "Nowhere");
        assertEquals("Location Not Found Try Again", ShadowToast.getTextOfLatestToast());
        // latitude is a boxed Double that stays null until a point is picked.
        assertNull(activity.latitude);
        assertFalse(mapView(activity).getText().toString().contains("marker"));
    }

    private static String tapMap(MainActivity activity) {
        TextView map = mapView(activity);
        // Three quarters across and a quarter down: longitude 90, latitude 45.
        float x = map.getWidth() * 0.75f;
        float y = map.getHeight() * 0.25f;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_UP, x, y);
        return map.getText().toString();
    }

    @Test
    public void tapOnTheMapPicksThePoint() {
        ready();
        knows(45, 90, "China", "Xinjiang");
        // Fine location permission turns "my location on" in the rendered map.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = launch();
        assertEquals("camera lat/lng: (45.0,90.0)\nmy location on\n"
                + "marker \"China , Xinjiang\" at lat/lng: (45.0,90.0), info window: China , Xinjiang", tapMap(activity));
        assertEquals(45, activity.latitude, 0);
        assertEquals(90, activity.longitude, 0);
    }

    @Test
    public void tapKeepsThePointWhenLookupFailsAndNeedsPermission() {
        ready();
        MainActivity denied = launch();
        // Without any location permission the tap is ignored: the camera stays at (0,0) and no
        // point is set.
        assertEquals("camera lat/lng: (0.0,0.0)\nmy location off", tapMap(denied));
        assertNull(denied.latitude);

        // Coarse permission is enough. The tap then moves the camera and sets the point even
        // though no address is known, so no marker appears.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity granted = launch();
        assertEquals("camera lat/lng: (45.0,90.0)\nmy location on", tapMap(granted));
        assertEquals(45, granted.latitude, 0);
    }

    @Test
    public void startHandsThePointToTheService() {
        ready();
        knows(48.8566, 2.3522, "France", "Paris");
        MainActivity activity = launch();
        search(activity, "Paris");
        InterstitialAd before = interstitial(activity);
        activity.findViewById(R.id.start).performClick();
        assertInterstitialShown(activity, before);
        // The point travels as the extras "lat" and "long". getDoubleExtra falls back to 0, so a
        // missing extra would fail these equality checks.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MockGpsProvider.class.getName(), started.getComponent().getClassName());
        assertEquals(48.8566, started.getDoubleExtra("lat", 0), 0);
        assertEquals(2.3522, started.getDoubleExtra("long", 0), 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startChecksTheDeviceAgain() {
        ready();
        MainActivity activity = launch();
        // Revoked after launch passed its checks, so only Start's own re-check can catch it.
        mockLocationApp(false);
        activity.findViewById(R.id.start).performClick();
        assertEquals("Enabled Mock Location", title(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(activity).getNextStartedService());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stopEndsTheFakeLocation() {
        ready();
        // Creating the service is enough to post its notification 1010101010, which Stop must
        // cancel.
        Robolectric.buildService(MockGpsProvider.class).create();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1010101010));
        MainActivity activity = launch();
        InterstitialAd before = interstitial(activity);
        activity.findViewById(R.id.stop).performClick();
        assertInterstitialShown(activity, before);
        assertNull(shadowOf(notifications).getNotification(1010101010));
        assertEquals("Fake Location Stoped", ShadowToast.getTextOfLatestToast());
        assertEquals(MockGpsProvider.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Turn GPS OFF/ON", title(dialog));
        // Positive opens the location source settings; negative finishes the activity.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    private static void select(MainActivity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so it is open at once. Closing after a selection
        // still animates, hence settle.
        drawer.openDrawer(Gravity.START, false);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerMenuItems() {
        ready();
        MainActivity activity = launch();
        select(activity, R.id.nav_guide);
        assertEquals("How to use ?", title(ShadowDialog.getLatestDialog()));

        select(activity, R.id.nav_rate);
        assertEquals(Uri.parse("market://details?id=" + STORE_ID), shadowOf(activity).getNextStartedActivity().getData());

        select(activity, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("About", title(about));
        assertNotNull(about.findViewById(R.id.layout_about));

        select(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose one", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Fake GPS", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://play.google.com/store/apps/details?id=" + STORE_ID));
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        ready();
        MainActivity activity = launch();
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + STORE_ID);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With checkActivities(true), starting an activity that nothing resolves throws. The
        // market URI is unresolved, so the app must fall back to this web URI, which the added
        // browser resolves.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app()).checkActivities(true);
        select(activity, R.id.nav_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesTheOpenDrawerThenFinishes() {
        ready();
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        InterstitialAd before = interstitial(activity);
        // With the drawer open, back closes it and shows the interstitial; only the second back
        // finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertInterstitialShown(activity, before);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedInterstitialIsReplacedByAFreshOne() {
        ready();
        MainActivity activity = launch();
        // Runs twice so the replacement ad is itself shown and replaced.
        for (int i = 0; i < 2; i++) {
            InterstitialAd before = interstitial(activity);
            activity.showInterstitialAd();
            assertInterstitialShown(activity, before);
        }
    }
}
