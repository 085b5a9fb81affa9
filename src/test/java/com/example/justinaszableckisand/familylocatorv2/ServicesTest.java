/*
 * Robolectric tests that drive the app's tracking services, its boot and provider-change receivers
 * and its Firebase messaging service, then check the outcome by asking the test backend for the
 * signed-in user's record. Before each test, signIn grants location access and registers and signs
 * in a fresh account with a circle. fix() injects a GPS location through the shadow
 * LocationManager after a sticky 77 % battery broadcast. waitForServer then polls the server until
 * a check on the user passes. startService finds the start intent the app itself issued, so each
 * service runs with the app's own extras. Tests that need a second fix advance the main looper's
 * clock past the upload interval first.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;

import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryUserActivity;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.xServices.AppFirebaseMessagingService;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.xServices.LocationListenerService;
import com.example.justinaszableckisand.familylocatorv2.xServices.Models.UserPosition;
import com.example.justinaszableckisand.familylocatorv2.xServices.ProtocolFormatter;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.LocationUpdateService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system jobs: tracking services, boot / provider receivers and push messages. */
@RunWith(BackendTestRunner.class)
public class ServicesTest {
    /**
     * Set in signIn before every test and shared by the helpers below.
     */
    private Application app;
    private User user;

    /**
     * Each test gets its own account, registered with the "services" suffix, plus a circle. The
     * permissions are granted before any service is created.
     */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        user = TestAccounts.register(app, "services");
        TestAccounts.signedInWithCircle(app, user);
    }

    /** Bound by the main screen, the background service's startTracking puts it in the foreground; fixes reach the server until the stop action. */
    @Test
    public void backgroundServiceUploadsFixesUntilStopAction() throws Exception {
        // create() runs only onCreate. The service is then bound with a blank intent, the way the
        // main screen binds it, rather than started.
        ServiceController<BackgroundService> controller = Robolectric.buildService(BackgroundService.class).create();
        // The binder is cast to LocationServiceBinder to reach the service instance, so
        // startTracking can be called directly.
        BackgroundService service = ((BackgroundService.LocationServiceBinder) controller.get().onBind(new Intent())).getService();
        // The upload count of 2 checked at the end is what shows that these repeated starts did
        // not add extra uploads per fix.
        for (int call = 0; call < 3; call++) service.startTracking(); // the main screen starts it twice, a plain start once more
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(MainApplication.PRIMARY_CHANNEL, n.getChannelId());
        // Compared verbatim, so the spelling must match the service's own text exactly.
        assertEquals("Fammily locator running in background", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        fix(54.6872, 25.2797);
        // Latitude is compared as a string, so it must match the server's formatting exactly.
        // Permission 1 shows the service also reported location access.
        waitForServer("position and location permission", u -> "54.6872".equals(u.getLat())
                && Integer.valueOf(1).equals(u.getLocationPermission()));

        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(41)); // past the listener's 40 s interval
        fix(54.7, 25.3);
        waitForServer("second position", u -> "54.7".equals(u.getLat()));
        // Delivers the stop action as a second start command (flags 0, startId 2) to the same
        // service instance.
        controller.withIntent(new Intent("stop_foreground_service")).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Advancing past the interval again means a missing upload for the next fix can only come
        // from the stop, not from throttling.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(41));
        fix(40.0, -3.0);
        // Real time is given for any stray upload to reach the server before the history is
        // counted.
        Thread.sleep(1000);
        // History is asked for by today's date in UTC, with the circle id stored in prefs (0 if
        // absent).
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        int uploads = 0;
        // Positions are summed over every history segment, because the server may split a day's
        // fixes into several segments.
        for (HistoryUser segment : NetworkingManager.getMainApi(app, 2).getHistory(user.getId(), today, null,
                SharedPreferenceUtils.getInstance(app).getIntValue("current_circle_id", 0), user.getApiKey()).execute().body().getData()) {
            uploads += segment.getPositions().size();
        }
        assertEquals("one upload a fix, none after the stop action", 2, uploads);
    }

    /** After boot the receiver starts BackgroundService, which tracks in the foreground. */
    @Test
    public void bootStartsTrackingService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver's start request is taken from the app's queue of started services and run
        // by hand, because Robolectric does not start services on its own.
        Service service = startService(BackgroundService.class);
        assertEquals(BackgroundService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        fix(40.4168, -3.7038);
        waitForServer("position", u -> "40.4168".equals(u.getLat()));
    }

    /** GPS turned off posts the settings notification and tells the server; turned on again clears it. */
    @Test
    public void gpsOffNotifiesAndReportsPermission() {
        SharedPreferenceUtils.getInstance(app).setValue("user_enabled_location_key", true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // The server is polled until it records location permission 0 for the user.
        waitForServer("location permission 0", u -> Integer.valueOf(0).equals(u.getLocationPermission()));
        // 96345 is the id the receiver posts the settings notification under. The GPS-on step
        // expects the same id to be gone.
        Notification n = shadowOf(nm).getNotification(96345);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("You've turned off location services"));

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Runs any work the receiver posted to the main looper, so a cancel has happened before
        // the check.
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(96345));
    }

    /** A chat push is shown on the messages channel with the message sound and opens the chat. */
    @Test
    public void chatPushPostsNotificationOnMessagesChannel() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "Message");
        data.put("chat", "{\"id\":7}");
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        // The third constructor argument becomes the notification text asserted below.
        service.onMessageReceived(new RemoteMessage(data, "Ann", "Hi there"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The channel's sound must be this raw resource URI, built from the package name and
        // resource id.
        Uri xylo = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.xylo_1);
        assertEquals(app.getString(R.string.notification_channel_messages), n.getChannelId());
        assertEquals(xylo, nm.getNotificationChannel(n.getChannelId()).getSound());
        assertEquals("Hi there", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent inside the notification's PendingIntent is read without sending it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("{\"id\":7}", open.getStringExtra("pushNotifData"));

        // A second push for chat 8 reuses the same data map.
        data.put("chat", "{\"id\":8}");
        service.onMessageReceived(new RemoteMessage(data, "Bob", "Hello"));
        // Reading the first notification's content intent again shows that it still opens chat 7
        // after the later push.
        assertEquals("{\"id\":7}", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("pushNotifData"));
    }

    /** A new FCM token is sent to the server. */
    @Test
    public void newTokenReachesServer() {
        // The token includes the user id, so the server check cannot match a token left by another
        // test.
        String token = "token-" + user.getId();
        Robolectric.setupService(AppFirebaseMessagingService.class).onNewToken(token);
        TestSupport.waitFor("server holds the token", () -> token.equals(BackendTestRunner.server().fcmTokenOf(user.getId())));
        // The token is kept in prefs only after the server accepted it.
        assertEquals(token, SharedPreferenceUtils.getInstance(app).getStringValue("user_fcm_token", ""));
    }

    /** A token that arrives before anyone signs in is refused by the server, so it is not kept as sent. */
    @Test
    public void refusedTokenIsNotKeptAsSent() {
        // An empty api key makes the server refuse the token upload.
        SharedPreferenceUtils.getInstance(app).setValue("api_key", "");
        Robolectric.setupService(AppFirebaseMessagingService.class).onNewToken("token-refused");
        TestSupport.waitFor("token not kept", () -> SharedPreferenceUtils.getInstance(app).getStringValue("user_fcm_token", "").isEmpty());
    }

    /** stopTracking takes the background service out of the foreground and stops it. */
    @Test
    public void stopTrackingEndsTheForegroundService() {
        // Built and created without binding, so start and stop are exercised on the bare instance.
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        service.startTracking();
        service.stopTracking();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The location upload keeps the scheme of the tracking address, so an https address is not sent in clear. */
    @Test
    public void trackingRequestKeepsTheHttpsScheme() {
        // The previous tracking.url value is saved and restored in finally, so later tests see the
        // original address.
        String url = System.getProperty("tracking.url");
        System.setProperty("tracking.url", "https://tracker-api.example/api/v1/user");
        try {
            String request = ProtocolFormatter.formatRequest(app, new UserPosition("key", 0, 50, 1, 2, 0, 0, 5));
            // The message is the whole request, so a failure shows the actual URL. The api key
            // must be the first query parameter.
            assertTrue(request, request.startsWith("https://tracker-api.example/api/v1/user?api_key=key&"));
        } finally {
            System.setProperty("tracking.url", url);
        }
    }

    /** Any broadcast to AutostartReceiver starts LocationListenerService; its fixes go to the tracking URL. */
    @Test
    public void autostartTrackingPostsToTrackingUrl() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Service service = startService(LocationListenerService.class);
        assertEquals("Familly locator service one",
                shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        fix(51.5074, -0.1278);
        // Battery "77" comes from the sticky broadcast in fix(), so this shows battery level is
        // uploaded alongside position.
        waitForServer("position", u -> "51.5074".equals(u.getLat()) && "77".equals(u.getBat()));
    }

    /** The history map starts LocationUpdateService, which uploads fixes in the foreground. */
    @Test
    public void historyMapStartsLocationUpdateService() {
        // setup() runs create, start and resume. The user id is passed as an int extra.
        Robolectric.buildActivity(HistoryUserActivity.class,
                new Intent(app, HistoryUserActivity.class).putExtra(HistoryUserActivity.EXTRA_USER_ID, user.getId().intValue())).setup();
        Service service = startService(LocationUpdateService.class);
        assertEquals(LocationUpdateService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        fix(52.52, 13.405);
        waitForServer("position", u -> "52.52".equals(u.getLat()));
    }

    /** Waits until the app has started a service of that class, then runs it with the start intent. */
    private Service startService(Class<? extends Service> type) {
        // The lambda needs a mutable holder, and the loop stops draining once a match is stored.
        AtomicReference<Intent> started = new AtomicReference<>();
        TestSupport.waitFor(type.getSimpleName() + " started", () -> {
            for (Intent i; started.get() == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) started.set(i);
            }
            return started.get() != null;
        });
        // The service runs with the app's own intent: onCreate, then one start command with
        // startId 1.
        return Robolectric.buildService(type, started.get()).create().startCommand(0, 1).get();
    }

    /** A GPS fix of 10 m accuracy from the platform LocationManager, with battery at 77 %. */
    private void fix(double lat, double lng) {
        // level 77 out of scale 100 gives 77 %. Being sticky, the broadcast is still readable by
        // services that register later.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 77).putExtra("scale", 100));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10f);
        l.setTime(System.currentTimeMillis());
        // Both wall-clock and elapsed-realtime stamps are set to now, so the fix reads as current
        // by either clock.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /**
     * Lets callers pass a lambda that tests the fetched User.
     */
    private interface UserCheck {
        boolean test(User u);
    }

    /** Waits until the server's answer for the signed-in user passes the check. */
    private void waitForServer(String what, UserCheck check) {
        TestSupport.waitFor("server holds " + what, () -> {
            try {
                // Each poll makes a fresh request. IOException is rethrown unchecked because the
                // polled lambda cannot throw a checked exception.
                User u = NetworkingManager.getMainApi(app, 2).getUserInfo(user.getId(), user.getApiKey()).execute().body().getData();
                return check.test(u);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
