/*
 * Drives the main screen against a running test backend. Each test registers "me", gives it a
 * "Family" circle and signs it in, then adds a second member who uploads a position as Alice. It
 * starts MainScreenActivity under Robolectric and checks the member list, markers, member card,
 * alerts, notification feed and own location uploads. Actions go through clicks or direct adapter
 * and callback calls, and their effects are read back from the server with the app's Retrofit
 * interface, or as raw JSON over OkHttp for fields the models lack. Network answers arrive on the
 * main looper, so checks poll through waitFor or advanceUntil, which idle it between tries.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.BackendTestRunner;
import com.example.justinaszableckisand.familylocatorv2.MainApiInterface;
import com.example.justinaszableckisand.familylocatorv2.MainApplication;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.TestAccounts;
import com.example.justinaszableckisand.familylocatorv2.TestSupport;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.example.justinaszableckisand.familylocatorv2.TestSupport.layout;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.row;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.sneaker;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.text;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs and its own location upload, with a signed-in user "me" and a second member "Alice" of the same circle. */
@RunWith(BackendTestRunner.class)
public class MainScreenTest {
    /**
     * Both location permissions, granted together in start and in the late-grant test, and also
     * passed back as the permissions of the hand-delivered request result.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private Application app;
    /**
     * Built the same way as the interface TestAccounts.createCircle uses; all server setup and
     * read-back in these tests goes through it.
     */
    private MainApiInterface api;
    /**
     * The registered user whose id, key and circle are stored in shared preferences, so the
     * activity opens as this user.
     */
    private User me;
    /**
     * Joined member who uploads as Alice; her api key is also the viewer used to read the circle
     * back from the server.
     */
    private User other;
    /**
     * The "Family" circle created in setUp and stored as the current circle.
     */
    private int circleId;
    /**
     * Set by start and otherwise null; tearDown cleans up only when it is set, and a test that
     * destroys the activity itself resets it to null so it is not destroyed twice.
     */
    private ActivityController<MainScreenActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        api = NetworkingManager.getMainApi(app, 2);
        // "me" is only the prefix of a random email, so every test gets fresh accounts on the
        // shared server.
        me = TestAccounts.register(app, "me");
        // Must run before join, which needs circleId and me's key to fetch an invitation code.
        circleId = TestAccounts.signedInWithCircle(app, me);
        // The email prefix is "other"; the name Alice comes only from the upload that follows.
        other = join("other");
        // Gives Alice a position before the screen loads, so her row has an address ("54.68720,
        // 25.27970") and the map a marker from the first load.
        aliceAt(54.6872, 25.2797);
        // What the system hands to the main screen's bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundService.class),
                Robolectric.buildService(BackgroundService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        // Nothing to do when start was never called or the test destroyed the activity itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Registers a fresh user and adds it to circleId by fetching an invitation code with me's key
     * and redeeming it with the new user's key; the assert fails the test if the server refuses.
     */
    private User join(String who) throws IOException {
        User user = TestAccounts.register(app, who);
        String code = api.getInvitationCode(circleId, me.getApiKey()).execute().body().getData().getInvitationCode();
        assertTrue(api.addUserToCircle(code, user.getApiKey()).execute().isSuccessful());
        return user;
    }

    /** Alice's phone uploads a fix, with her name and phone number. */
    private void aliceAt(double lat, double lng) throws IOException {
        // Positional editUser call: 80 is what the list later shows as " 80%" battery, and the
        // last argument is the current time in epoch seconds (milliseconds divided by 1000).
        assertTrue(api.editUser(other.getApiKey(), "Alice", null, "+37060000000", null, null, null, null,
                lat, lng, 80, 10, 0, 0, 0, (int) (System.currentTimeMillis() / 1000)).execute().body().getSuccess());
    }

    private MainScreenActivity start(boolean permission) {
        // Two members by default: me and Alice.
        return start(permission, 2);
    }

    private MainScreenActivity start(boolean permission, int members) {
        // Granted before the activity is built, so it finds the permission already in place when
        // it is created.
        if (permission) {
            shadowOf(app).grantPermissions(LOCATION);
        }
        // setup() takes the activity through create, start and resume, and the controller is kept
        // for tearDown.
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        MainScreenActivity activity = controller.get();
        // Waits for the exact member count, e.g. 3 after bob joins, so rows are read only once the
        // server's list is in the adapter.
        TestSupport.waitFor("member list", () -> rows(activity) != null && rows(activity).getAdapter().getItemCount() == members);
        return activity;
    }

    /**
     * Returns null until the RecyclerView exists and has an adapter, so polling conditions can
     * test it; otherwise lays it out at 1080 x 1800 so visible rows have view holders.
     */
    private static RecyclerView rows(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rc_users);
        return rv == null || rv.getAdapter() == null ? null : layout(rv);
    }

    private static GoogleMap map(Activity activity) {
        // A one-element array because the callback lambda cannot assign a local; the callback can
        // arrive later on the main looper, hence the wait.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        TestSupport.waitFor("map", () -> map[0] != null);
        return map[0];
    }

    /**
     * Member markers carry their User as tag; markers with other tags, such as NotificationData,
     * are skipped.
     */
    private static Marker marker(GoogleMap map, int userId) {
        for (Marker m : map.getMarkers()) {
            // getId() is unboxed for the comparison with the int id.
            if (m.getTag() instanceof User && ((User) m.getTag()).getId() == userId) {
                return m;
            }
        }
        // Null means the member has no marker, which the first test expects for me, who has
        // uploaded no position.
        return null;
    }

    /** Like TestSupport.waitFor, but the main looper's clock moves on (animations, delayed retries). */
    private static void advanceUntil(String what, BooleanSupplier condition) {
        // Each poll advances the main looper clock by 200 ms before checking, so delayed work
        // runs; waitFor's 15 s wall-clock limit still bounds the whole wait.
        TestSupport.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    private void fix(double lat, double lng, float accuracy) {
        // Accuracy is in metres; the reading carries no offset from the clock.
        fix(lat, lng, accuracy, 0);
    }

    /** A fix that many seconds ahead of the clock, which stays (so no delayed work of the app runs). */
    private void fix(double lat, double lng, float accuracy, int secondsAhead) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // Wall-clock time now; only the elapsed-realtime stamp below is shifted.
        location.setTime(System.currentTimeMillis());
        // secondsAhead becomes nanoseconds, e.g. 10 gives 10,000,000,000 ns, so readings in the
        // steps test look 10 s apart without the looper clock moving.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + secondsAhead * 1_000_000_000L);
        // Delivered to the location listeners the app registered with the shadow LocationManager.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** A member as another member's app receives it. */
    private User seenBy(User viewer, int userId) {
        // Reads the circle list with the viewer's key, as that member's app would.
        try {
            for (User u : api.getAllCircleUsers(circleId, viewer.getApiKey()).execute().body().getData().getUsers()) {
                if (u.getId() == userId) {
                    return u;
                }
            }
        } catch (IOException e) {
            // Wrapped as AssertionError because callers use this inside BooleanSupplier lambdas,
            // which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
        // Null when the user is not in the circle.
        return null;
    }

    /** The accuracy the server holds for a user (the app's models do not read it back). */
    private String accuracyOf(User user) throws IOException {
        // Base URL comes from the api.base.url system property; Alice's key is sent whichever user
        // is asked about.
        Request request = new Request.Builder().url(System.getProperty("api.base.url") + "/api/v1/circles/" + circleId + "/users")
                .header("X-Api-Key", other.getApiKey()).build();
        // try-with-resources closes the OkHttp response after the body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            for (JsonElement u : new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("id").getAsInt() == user.getId()) {
                    // Returns the stored "acc" parameter as text, e.g. "20.0" after a reading with
                    // accuracy 20.
                    return u.getAsJsonObject().getAsJsonObject("parameters").get("acc").getAsString();
                }
            }
        }
        return null;
    }

    /**
     * Formats each of the user's notifications as "Type: body", e.g. "CheckIn: <email> checked
     * in", so tests can check them with contains.
     */
    private List<String> feedOf(User user) throws IOException {
        List<String> bodies = new ArrayList<>();
        for (NotificationData n : api.getNotifications(user.getApiKey()).execute().body().getData().getData()) {
            bodies.add(n.getData().getType() + ": " + n.getData().getBody());
        }
        return bodies;
    }

    private static void confirmLatestDialog(String expectedTitle) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // startsWith, so "Location" would also match a "Location Sharing" title; the confirm
        // button is pressed only after the title check passes.
        assertTrue(texts(dialog.findViewById(R.id.tvTitle)).startsWith(expectedTitle));
        dialog.findViewById(R.id.cvBtnConfirm).performClick();
    }

    // The circle's members on the map and in the list; your own row last; the server learns the granted permission.
    @Test
    public void membersShowOnMapAndInList() {
        // Row 0 is Alice and row 1 is me, whose name shows as the email because no name was ever
        // set.
        MainScreenActivity activity = start(true);
        assertEquals("Family", text(activity, R.id.tv_circle_name));
        assertEquals("Alice", text(row(rows(activity), 0), R.id.tv_name));
        assertEquals("54.68720, 25.27970", text(row(rows(activity), 0), R.id.tv_address));
        // The leading space in " 80%" is part of the expected text.
        assertEquals(" 80%", text(row(rows(activity), 0), R.id.tv_battery_precents));
        assertEquals(me.getEmail(), text(row(rows(activity), 1), R.id.tv_name));
        GoogleMap map = map(activity);
        assertNotNull(marker(map, other.getId()));
        assertEquals(54.6872, marker(map, other.getId()).getPosition().latitude, 1e-5);
        // Me has uploaded no position, so me gets no marker.
        assertNull(marker(map, me.getId()));
        // Polled from Alice's view until the server holds permission 1 for me.
        TestSupport.waitFor("permission 1", () -> Integer.valueOf(1).equals(seenBy(other, me.getId()).getLocationPermission()));
    }

    // Members drawn again (a refreshed list) keep one marker each.
    @Test
    public void redrawnMembersKeepOneMarkerEach() {
        MainScreenActivity activity = start(true);
        GoogleMap map = map(activity);
        // Draws markers again from the activity's current users; only Alice may still have one
        // User-tagged marker.
        activity.mMapFragment.prepareUsersMarkers(activity.mUsers);
        assertEquals(1, map.getMarkers().stream().filter(m -> m.getTag() instanceof User).count());
    }

    // Before your id is stored, the list shows the members and no empty row.
    @Test
    public void listBeforeOwnIdIsStored() {
        // A stored id of 0 leaves the own id unknown; the rows then start with me's email and
        // Alice comes second.
        SharedPreferenceUtils.getInstance(app).setValue("user_id", 0);
        MainScreenActivity activity = start(true);
        assertTrue(texts(row(rows(activity), 0)).contains(me.getEmail()));
        assertEquals("Alice", text(row(rows(activity), 1), R.id.tv_name));
    }

    // A row reused from a member who stopped sharing shows the next member plainly, and a live update with a
    // reading shows the battery again.
    @Test
    public void reusedMemberRowShowsOnlyItsOwnState() throws Exception {
        User bob = join("bob");
        // Flag 0 turns bob's sharing off, giving a row with the disabled-sharing state.
        assertTrue(api.askForLocationSharing(circleId, bob.getApiKey(), 0).execute().isSuccessful());
        MainScreenActivity activity = start(true, 3);
        UserAdapter adapter = (UserAdapter) rows(activity).getAdapter();
        // One holder of view type 0 rebound to different positions, as a scrolled list recycles
        // rows: position 1 is bob, position 0 is Alice.
        UserAdapter.ViewHolder holder = adapter.createViewHolder(rows(activity), 0);
        View row = holder.itemView;
        adapter.bindViewHolder(holder, 1);
        assertEquals("User disabled location sharing", text(row, R.id.tv_address));
        adapter.bindViewHolder(holder, 0);
        assertEquals("54.68720, 25.27970", text(row, R.id.tv_address));
        // After rebinding from bob to Alice, the red text, problem icon and hidden battery views
        // must all be reset.
        assertNotEquals(activity.getResources().getColor(R.color.md_red_500), ((TextView) row.findViewById(R.id.tv_address)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_icon_problem).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bmvBattery).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_battery_precents).getVisibility());
        adapter.bindViewHolder(holder, 1);
        // A payload bind with a User parsed from JSON; Gson accepts the unquoted keys and single
        // quotes.
        adapter.onBindViewHolder(holder, 1, Collections.singletonList(new Gson().fromJson("{lat: '54.7', lng: '25.3', bat: '75'}", User.class)));
        assertEquals("75%", text(row, R.id.tv_battery_precents));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_battery_precents).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bmvBattery).getVisibility());
    }

    // Alice's upload reaches the open main screen over socket.io and moves her marker and row.
    @Test
    public void memberMovesLive() throws Exception {
        MainScreenActivity activity = start(true);
        GoogleMap map = map(activity);
        // The upload is sent only once the app's socket is connected, so the update reaches the
        // open screen.
        TestSupport.waitFor("socket", () -> ((MainApplication) app).getSocket().connected());
        aliceAt(54.7000, 25.3000);
        // advanceUntil rather than waitFor, as the marker's move may run on the looper clock; 1e-4
        // degrees tolerance.
        advanceUntil("marker moved", () -> Math.abs(marker(map, other.getId()).getPosition().latitude - 54.7) < 1e-4);
        assertEquals("54.70000, 25.30000", text(row(rows(activity), 0), R.id.tv_address));
    }

    // A tap on Alice's row opens her card with today's timeline; directions, call and message.
    @Test
    public void memberCardOffersDirectionsCallAndMessage() {
        MainScreenActivity activity = start(true);
        // The card replaces the bottom sheet content with a HistoryListFragment and puts Alice's
        // name in the title.
        row(rows(activity), 0).performClick();
        TestSupport.waitFor("card", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet);
            return f instanceof HistoryListFragment && f.getView() != null;
        });
        View card = activity.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet).getView();
        assertEquals("Alice", text(activity, R.id.tv_circle_name));
        assertEquals("Alice", text(card, R.id.tv_user_name));
        TestSupport.waitFor("timeline", () -> ((RecyclerView) card.findViewById(R.id.rc_users)).getAdapter().getItemCount() > 0);
        card.findViewById(R.id.cvDirectionButton).performClick();
        // Checked with startsWith, since only the coordinates part is asserted; they appear
        // unpadded here, unlike the list's five decimals.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?q=54.6872,25.2797"));
        card.findViewById(R.id.ivUserPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+37060000000", dial.getDataString());
        card.findViewById(R.id.ivUserMessage).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back closes the card and restores the circle name in the title.
        activity.onBackPressed();
        assertEquals("Family", text(activity, R.id.tv_circle_name));
    }

    // A member silent for over two hours gets the location icon; it asks her to check in.
    @Test
    public void askSilentMemberToCheckIn() throws Exception {
        // Alice's last update moved three hours back (10800 seconds), past the two-hour threshold
        // named above.
        BackendTestRunner.server().backdateLastUpdate(other.getId(), Duration.ofHours(3).getSeconds());
        MainScreenActivity activity = start(true);
        View icon = row(rows(activity), 0).findViewById(R.id.iv_icon_problem);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        confirmLatestDialog("Location");
        TestSupport.waitFor("toast", () -> "Request send successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The request must appear in Alice's own feed on the server, with me's email as sender.
        assertTrue(feedOf(other).toString(), feedOf(other).contains("RequestCheckIn: " + me.getEmail() + " asks you to check in"));
    }

    // A tap on a member who has sent no position yet offers the check-in request.
    @Test
    public void tapOnMemberWithoutPositionOffersCheckIn() throws Exception {
        // Bob uploads nothing, so with three members he is row 1, between Alice and me.
        User bob = join("bob");
        MainScreenActivity activity = start(true, 3);
        assertEquals(bob.getEmail(), text(row(rows(activity), 1), R.id.tv_name));
        row(rows(activity), 1).performClick();
        // A plain tap already shows the dialog; it is not confirmed here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(texts(dialog.findViewById(R.id.tvSubtitle)).contains("Ask " + bob.getEmail() + " to check in"));
    }

    // Alice stopped sharing; the reminder opens a mail to her.
    @Test
    public void remindMemberToShareLocation() throws Exception {
        // The same flag 0 as for bob above, now for Alice.
        assertTrue(api.askForLocationSharing(circleId, other.getApiKey(), 0).execute().isSuccessful());
        MainScreenActivity activity = start(true);
        assertEquals("User disabled location sharing", text(row(rows(activity), 0), R.id.tv_address));
        row(rows(activity), 0).findViewById(R.id.iv_icon_problem).performClick();
        confirmLatestDialog("Location Sharing");
        // The chooser wraps the mail intent in EXTRA_INTENT, whose data carries Alice's address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:" + other.getEmail(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    // Another circle restarts the main screen as an ordinary one (back from a sub-screen returns to it); the old
    // screen lets go of the location service.
    @Test
    public void switchingCircleRestartsMainScreen() throws Exception {
        // A second circle, so the circle list holds two entries to switch between.
        TestAccounts.createCircle(app, me, "Work");
        MainScreenActivity activity = start(true);
        RecyclerView circles = activity.findViewById(R.id.rcCircles);
        TestSupport.waitFor("circles", () -> circles.getAdapter() != null && circles.getAdapter().getItemCount() == 2);
        TestSupport.rowWith(circles, "Work").findViewById(R.id.customCheckBox).performClick();
        // TestSupport.next skips other started activities until a MainScreenActivity starts; its
        // flags must not include NO_HISTORY.
        assertEquals(0, TestSupport.next(MainScreenActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        assertTrue(activity.isFinishing());
        // Destroyed by hand to check the unbinding; controller is cleared so tearDown does not
        // destroy it again.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    // A fix on the open map is uploaded; the circle sees where you are.
    @Test
    public void mapUploadsLocationFixes() throws Exception {
        start(true);
        fix(54.69, 25.28, 20);
        // Latitude is compared as text, "54.69", as the server returns it.
        TestSupport.waitFor("uploaded", () -> "54.69".equals(seenBy(other, me.getId()).getLat()));
        // Accuracy 20 is stored as "20.0".
        assertEquals("20.0", accuracyOf(me));
    }

    // With step sharing on, the uploads carry the steps counted today.
    @Test
    public void uploadsCarryTodaysSteps() {
        // Step sharing on, so the app reads the step counter.
        SharedPreferenceUtils.getInstance(app).setValue("user_steps_status", true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A shadow step counter registered with the SensorManager, so the app finds one.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        start(true);
        float[] counted = {1000, 1250}; // what the counter shows at each fix's step read: 250 steps in between
        for (int i = 0; i < counted.length; i++) {
            // i = 0 gives 54.69 at 0 s, i = 1 gives 54.70 at 10 s; each reading is followed by a
            // counter event.
            fix(54.69 + i / 100.0, 25.28, 20, 10 * i);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{counted[i]}).build());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A third reading at 20 s; the upload that follows must carry 1250 - 1000 = 250 steps.
        fix(54.71, 25.28, 20, 20);
        TestSupport.waitFor("steps uploaded", () -> "250".equals(seenBy(other, me.getId()).getParameters().getSteps()));
    }

    // Without the location permission the server learns 0; the first grant starts the uploads.
    @Test
    public void firstGrantStartsUploads() {
        // Without a grant the server must learn permission 0, and the activity must ask with
        // MapFragment's request code.
        MainScreenActivity activity = start(false);
        TestSupport.waitFor("permission 0", () -> Integer.valueOf(0).equals(seenBy(other, me.getId()).getLocationPermission()));
        assertEquals(MapFragment.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(LOCATION);
        // The result is delivered by hand; the permissions are granted first so the app's own
        // checks pass.
        activity.onRequestPermissionsResult(MapFragment.MY_PERMISSIONS_REQUEST_LOCATION, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        fix(54.69, 25.28, 20);
        TestSupport.waitFor("uploaded", () -> "54.69".equals(seenBy(other, me.getId()).getLat()));
    }

    // Check-In sends the last fix to the circle; a fix of 100 m stays 100 m on the server.
    @Test
    public void checkInNotifiesCircle() throws Exception {
        MainScreenActivity activity = start(true);
        // Accuracy 100 must reach the server as "100.0" both after the upload and after the
        // check-in.
        fix(54.69, 25.28, 100);
        TestSupport.waitFor("uploaded", () -> "54.69".equals(seenBy(other, me.getId()).getLat()));
        activity.findViewById(R.id.llBtnCheckIn).performClick();
        TestSupport.waitFor("snackbar", () -> sneaker(activity).contains("Check In request send successfully"));
        assertTrue(feedOf(other).contains("CheckIn: " + me.getEmail() + " checked in"));
        assertEquals("100.0", accuracyOf(me));
    }

    // SOS needs a known position; then the circle gets the emergency.
    @Test
    public void emergencyNotifiesCircle() throws Exception {
        MainScreenActivity activity = start(true);
        activity.findViewById(R.id.llBtnEmergency).performClick();
        // Before any position is known, SOS only shows this toast.
        assertEquals("Check your GPS connection", ShadowToast.getTextOfLatestToast());
        fix(54.69, 25.28, 20);
        TestSupport.waitFor("uploaded", () -> "54.69".equals(seenBy(other, me.getId()).getLat()));
        activity.findViewById(R.id.llBtnEmergency).performClick();
        TestSupport.waitFor("snackbar", () -> sneaker(activity).contains("Emergency request send successfully"));
        assertTrue(feedOf(other).contains("Emergency: " + me.getEmail() + " needs help!"));
    }

    // The feed shows the first page and loads the next one at the bottom.
    @Test
    public void notificationFeedPages() throws Exception {
        // 21 check-in alarms from Alice, more than one page.
        for (int i = 0; i < 21; i++) {
            assertTrue(api.allarmCall(other.getApiKey(), "checkIn", 54.6872, 25.2797, 0, 10, 0, "", 80).execute().isSuccessful());
        }
        MainScreenActivity activity = start(true);
        activity.findViewById(R.id.ivNotificationsButton).performClick();
        RecyclerView feed = activity.findViewById(R.id.rcUsersNotifications);
        // The first page gives 20 rows of the counted view type.
        advanceUntil("first page", () -> notifications(feed) == 20);
        // Scrolling to the last row and flinging down makes the feed load its next page.
        layout(feed).scrollToPosition(feed.getAdapter().getItemCount() - 1);
        layout(feed).fling(0, 5000);
        advanceUntil("second page", () -> notifications(feed) == 22);
        assertTrue(texts(layout(feed)).contains("Alice checked in"));
        feed.scrollToPosition(0);
        // A tap on a feed row puts a NotificationData-tagged marker on the map.
        row(feed, 1).findViewById(R.id.clRootLayout).performClick();
        assertTrue(map(activity).getMarkers().stream().anyMatch(m -> m.getTag() instanceof NotificationData));
    }

    // The stored circle is one you left: the main screen opens your remaining circle, and the feed's filter keeps
    // that circle's news.
    @Test
    public void feedFilterFollowsTheCircleOpened() throws Exception {
        // A circle created and left at once, then stored as current, so the activity must fall
        // back to the remaining "Family" circle.
        int left = TestAccounts.createCircle(app, me, "Old").getData().getId();
        assertTrue(api.leaveCircle(left, me.getApiKey(), me.getId()).execute().body().getSuccess());
        SharedPreferenceUtils.getInstance(app).setValue("current_circle_id", left);
        assertTrue(api.allarmCall(other.getApiKey(), "checkIn", 54.6872, 25.2797, 0, 10, 0, "", 80).execute().isSuccessful());
        MainScreenActivity activity = start(true);
        RecyclerView feed = activity.findViewById(R.id.rcUsersNotifications);
        advanceUntil("feed", () -> feed.getAdapter() != null && texts(layout(feed)).contains("Alice checked in"));
        // After the filter tap, Alice's check-in in Family must still be listed.
        activity.findViewById(R.id.ivFilter).performClick();
        assertTrue(texts(layout(feed)).contains("Alice checked in"));
    }

    // A feed row reused from news of someone who left shows the next sender's name.
    @Test
    public void reusedFeedRowShowsSenderName() throws Exception {
        User bob = join("bob");
        assertTrue(api.allarmCall(bob.getApiKey(), "checkIn", 54.6872, 25.2797, 0, 10, 0, "", 80).execute().isSuccessful());
        // Bob checks in and then leaves, so his news remains while he is no longer a member.
        assertTrue(api.leaveCircle(circleId, bob.getApiKey(), bob.getId()).execute().body().getSuccess());
        assertTrue(api.allarmCall(other.getApiKey(), "checkIn", 54.6872, 25.2797, 0, 10, 0, "", 80).execute().isSuccessful());
        MainScreenActivity activity = start(true);
        RecyclerView feed = activity.findViewById(R.id.rcUsersNotifications);
        advanceUntil("feed", () -> feed.getAdapter() != null && texts(layout(feed)).contains("Alice checked in"));
        // -1 until found; the loop keeps the last index whose row shows each text.
        int alices = -1, bobs = -1;
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            String shown = texts(row(feed, i));
            alices = shown.contains("Alice checked in") ? i : alices;
            bobs = shown.contains(bob.getEmail() + " checked in") ? i : bobs;
        }
        // One row bound to bob's news and then to Alice's; the sender name view must be visible
        // again.
        assertEquals(View.VISIBLE, TestSupport.reused(feed, bobs, alices).findViewById(R.id.tvUserName).getVisibility());
    }

    /**
     * Counts rows whose adapter view type is 99, skipping rows of other types; 0 while the feed
     * has no adapter.
     */
    private static int notifications(RecyclerView feed) {
        int n = 0;
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getItemCount(); i++) {
            n += feed.getAdapter().getItemViewType(i) == 99 ? 1 : 0;
        }
        return n;
    }

    // Help opens a mail to support.
    @Test
    public void helpMailsSupport() {
        MainScreenActivity activity = start(true);
        activity.findViewById(R.id.llBtnHelp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The support address comes from the email_mail_help string resource.
        assertEquals("mailto:" + activity.getString(R.string.email_mail_help), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
