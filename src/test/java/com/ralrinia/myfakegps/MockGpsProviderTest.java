/*
 * Robolectric tests of the MockGpsProvider service with both Device shadows active. Because of
 * them, the service's GPS test provider writes become the last known GPS fix that assertFix reads.
 * Start intents come from the real MainActivity flow in startIntent. The service is then built
 * with that intent and handed a start command. Overlay controls are reached through the service's
 * button fields, and overlays are counted among the window manager's root views by id.
 */
package com.ralrinia.myfakegps;

import static com.ralrinia.myfakegps.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.Geocoding.class, Device.TestProviders.class})
public class MockGpsProviderTest {

    // Id under which the service posts its ongoing notification.
    private static final int NOTIFICATION_ID = 1010101010;

    private final LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void freshProcess() {
        // The overlay flag is process-wide, and Robolectric keeps one process for all tests.
        OverlayState.getInstance().setOverlayShown(false);
    }

    /** The intent that Start sends for a searched point. */
    private static Intent startIntent(double latitude, double longitude) {
        // Resets the device and the geocoder on each call, so tests using this need no ready() of
        // their own.
        ready();
        knows(latitude, longitude, "Country", "Street");
        MainActivity activity = launch();
        search(activity, "Street");
        activity.findViewById(R.id.start).performClick();
        return shadowOf(activity).getNextStartedService();
    }

    /** The host creates the service from the intent and hands it the start command. */
    private static MockGpsProvider start(Intent intent) {
        // The start command runs with flags 0 and startId 1.
        return Robolectric.buildService(MockGpsProvider.class, intent).create().startCommand(0, 1).get();
    }

    private int overlays() {
        int count = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Counts root views whose id is R.id.top, the overlay's root, so a duplicate overlay
            // would count 2.
            count += view.getId() == R.id.top ? 1 : 0;
        }
        return count;
    }

    private void assertFix(double latitude, double longitude) {
        Location fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The 1e-9 tolerance absorbs the floating-point drift of repeated 0.00001 steps, e.g. 10 +
        // 0.00001 + 0.00001.
        assertEquals(latitude, fix.getLatitude(), 1e-9);
        assertEquals(longitude, fix.getLongitude(), 1e-9);
    }

    @Test
    public void startCommandFakesTheFixAndShowsTheControls() {
        start(startIntent(48.8566, 2.3522));
        assertEquals("Location Has Been Changed", ShadowToast.getTextOfLatestToast());
        assertFix(48.8566, 2.3522);
        Location fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(1, fix.getAccuracy(), 0);
        assertTrue(fix.getTime() > 0 && fix.getElapsedRealtimeNanos() > 0);

        Notification notification = shadowOf(notifications).getNotification(NOTIFICATION_ID);
        assertEquals("MyFakeGPS is Running", notification.extras.getString(Notification.EXTRA_TITLE));
        // Both coordinates are shown with eight decimals, joined by a comma.
        assertEquals("48.85660000,2.35220000", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, overlays());

        // A second start moves the fix to the new point while keeping the one overlay.
        start(startIntent(1, 2));
        assertEquals("second start adds no second overlay", 1, overlays());
        assertFix(1, 2);
    }

    @Test
    public void failedStartStopsAndRemovesTheTestProvider() {
        set(1, 1, true);
        // Created without a start command, the service already publishes a fix at (0,0).
        MockGpsProvider service = Robolectric.buildService(MockGpsProvider.class).create().get();
        assertFix(0, 0);
        // A sticky restart hands the service no intent.
        service.onStartCommand(null, 0, 1);
        assertEquals(MockGpsProvider.class.getName(), shadowOf(app())
                .getNextStoppedService().getComponent().getClassName());
        assertNull(locations.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void startWhileNotTheMockLocationAppStopsTheService() {
        Intent intent = startIntent(10, 20);
        // Revoked after MainActivity's checks have passed, so the service's own provider calls are
        // refused by mayMock, and the service stops without publishing a fix.
        mockLocationApp(false);
        start(intent);
        assertEquals(MockGpsProvider.class.getName(), shadowOf(app())
                .getNextStoppedService().getComponent().getClassName());
        assertNotEquals("Location Has Been Changed", ShadowToast.getTextOfLatestToast());
        assertNull(locations.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void eachArrowNudgesTheFixAtOnce() {
        MockGpsProvider service = start(startIntent(10, 20));
        // Each row gives a button, the expected latitude change and the expected longitude change.
        Object[][] arrows = {
                {service.topButton, 0.00001, 0.0}, {service.bottomButton, -0.00001, 0.0},
                {service.rightButton, 0.0, 0.00001}, {service.leftButton, 0.0, -0.00001},
        };
        for (Object[] arrow : arrows) {
            double latitude = service.latitude;
            double longitude = service.longitude;
            touch((View) arrow[0], MotionEvent.ACTION_DOWN, 0, 0);
            touch((View) arrow[0], MotionEvent.ACTION_UP, 0, 0);
            assertFix(latitude + (double) arrow[1], longitude + (double) arrow[2]);
        }
    }

    @Test
    public void heldArrowRepeatsAfter800msThenEvery100msUntilReleased() {
        MockGpsProvider service = start(startIntent(10, 20));
        touch(service.topButton, MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(service.topButton.isPressed());
        // The press itself moves once (10.00001). The first repeat falls at 800 ms (10.00002), and
        // 200 ms more brings two repeats at 900 and 1000 ms (10.00004). After release the fix
        // stays put.
        idle(799);
        assertFix(10.00001, 20);
        idle(1);
        assertFix(10.00002, 20);
        idle(200);
        assertFix(10.00004, 20);
        touch(service.topButton, MotionEvent.ACTION_UP, 0, 0);
        idle(1000);
        assertFix(10.00004, 20);
        assertFalse(service.topButton.isPressed());
    }

    @Test
    public void tapOnXTogglesTheArrowsAndHoldingItStops() {
        Intent intent = startIntent(10, 20);
        MockGpsProvider service = start(intent);
        ImageView[] toggled = {service.topButton, service.bottomButton, service.leftButton,
                service.rightButton, service.navButton};
        // The first tap hides the arrows and the nav button and shows the hint; the second tap
        // shows them again.
        service.exitButton.performClick();
        assertEquals("Hold the button to Close", ShadowToast.getTextOfLatestToast());
        for (ImageView view : toggled) {
            assertEquals(View.GONE, view.getVisibility());
        }
        service.exitButton.performClick();
        for (ImageView view : toggled) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }

        // A long press stops everything: the notification and the overlay go. The flag is reset
        // too, which is why the next start adds the overlay again.
        service.exitButton.performLongClick();
        assertEquals("Fake Location Stoped", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications).getNotification(NOTIFICATION_ID));
        assertEquals(0, overlays());
        start(intent);
        assertEquals("the next start adds the overlay again", 1, overlays());
    }

    @Test
    public void draggingTheNavButtonMovesTheOverlay() {
        MockGpsProvider service = start(startIntent(10, 20));
        // Pressing at (100,100) and moving to (130,60) must leave the window at x 30, y 60, with
        // the arrows and exit hidden until release.
        touch(service.navButton, MotionEvent.ACTION_DOWN, 100, 100);
        touch(service.navButton, MotionEvent.ACTION_MOVE, 130, 60);
        assertEquals(View.GONE, service.topButton.getVisibility());
        assertEquals(View.GONE, service.exitButton.getVisibility());
        // The window's own copy of the layout changes only through updateViewLayout.
        Object window = ReflectionHelpers.callInstanceMethod(service.overlayLayout, "getViewRootImpl");
        WindowManager.LayoutParams params = ReflectionHelpers.getField(window, "mWindowAttributes");
        assertEquals(30, params.x);
        assertEquals(60, params.y);
        touch(service.navButton, MotionEvent.ACTION_UP, 130, 60);
        assertEquals(View.VISIBLE, service.topButton.getVisibility());
        assertEquals(View.VISIBLE, service.exitButton.getVisibility());

        service.navButton.performClick();
        // A tap without a drag counts as a click, which shows this toast.
        assertEquals("long", ShadowToast.getTextOfLatestToast());
    }
}
