/*
 * Robolectric tests of the places screens, checked against the server's copy of the data.
 * `ownerWithCircle` gives every test a new owner account with a circle named "Family", signed in
 * on that circle. The helpers call `MainApiInterface` directly to add members, create a place and
 * alerts, and read back places and arrive/leave alerts. Each test drives the list, add/edit and
 * place-members screens, then compares what they show or sent with that server data. Toasts and
 * dialogs are read through Robolectric shadows, and asynchronous results are awaited with
 * `waitFor`.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.BackendTestRunner;
import com.example.justinaszableckisand.familylocatorv2.MainApiInterface;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.TestAccounts;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Datum;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.example.justinaszableckisand.familylocatorv2.TestSupport.reused;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Places: the list, adding, editing and deleting a place, and its arrive/leave alerts for members. */
@RunWith(BackendTestRunner.class)
public class PlacesTest {
    /**
     * Fields are filled anew by `ownerWithCircle` before each test.
     */
    private Context context;
    private MainApiInterface api;
    private User owner;
    private CreateCircleData circle;

    @Before
    public void ownerWithCircle() throws IOException {
        context = RuntimeEnvironment.getApplication();
        api = NetworkingManager.getMainApi(context, 2);
        owner = TestAccounts.register(context, "owner");
        circle = TestAccounts.createCircle(context, owner, "Family").getData();
        // Signs the owner in on the new circle, so the screens act as the place creator unless a
        // test signs in someone else.
        TestAccounts.signIn(context, owner, circle.getId());
    }

    private User member(String who) throws IOException {
        User m = TestAccounts.register(context, who);
        // A member joins through the circle's invitation code, using the member's own key.
        assertTrue(api.addUserToCircle(circle.getInvitationCode(), m.getApiKey()).execute().isSuccessful());
        return m;
    }

    private CirclePlaceData placeOf(User creator) throws IOException {
        // The creation response is not checked. The first listed place is returned, which is the
        // new one only while the circle has no other places.
        api.createPlace(creator.getApiKey(), "Home", circle.getId(), "Old street 5", 200, 54.6872, 25.2797).execute();
        return places().get(0);
    }

    private List<CirclePlaceData> places() throws IOException {
        // Places are always listed with the owner's key, whoever is signed in on the screens.
        return api.getPlace(circle.getId(), owner.getApiKey()).execute().body().getData();
    }

    /**
     * The checked IOException is wrapped in an unchecked one so the `waitFor` lambdas below can
     * call this method directly.
     */
    private List<Datum> alerts(CirclePlaceData place) {
        try {
            return api.getInOuts(place.getId(), owner.getApiKey()).execute().body().getData();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the alert whose tracked id equals the user's id (compared with `equals` on the boxed
     * values), or null when that member has none for the place.
     */
    private Datum alertFor(User tracked, CirclePlaceData place) {
        for (Datum d : alerts(place)) {
            if (d.getTrackedUid().equals(tracked.getId())) return d;
        }
        return null;
    }

    private PlaceUsersActivity openPlace(CirclePlaceData place) {
        // The place-members screen receives the whole place as Gson JSON under this extra key.
        Intent i = new Intent(context, PlaceUsersActivity.class).putExtra("place_users_activity_extra", new Gson().toJson(place));
        return Robolectric.buildActivity(PlaceUsersActivity.class, i).setup().get();
    }

    private RecyclerView memberRows(PlaceUsersActivity a, int count) {
        // Waits for exactly `count` rows, then looks the list up again so the caller gets the
        // bound view.
        waitFor("member rows", () -> {
            RecyclerView rc = a.findViewById(R.id.rcUsers);
            return rc != null && rc.getChildCount() == count;
        });
        return a.findViewById(R.id.rcUsers);
    }

    private <T extends Activity> T start(Intent started, Class<T> type) {
        // Fails early, with both class names, if the screen started something other than the
        // expected activity.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void placeListOpensTappedPlace() throws IOException {
        placeOf(owner);
        PlacesActivity a = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        RecyclerView rc = a.findViewById(R.id.rcPlaces);
        // Rows appear only after the places request returns.
        waitFor("place row", () -> rc.getChildCount() == 1);
        assertEquals("Home", ((TextView) rc.getChildAt(0).findViewById(R.id.tvSelectionTitle)).getText().toString());
        rc.getChildAt(0).performClick();
        PlaceUsersActivity place = start(shadowOf(a).getNextStartedActivity(), PlaceUsersActivity.class);
        waitFor("title", () -> "Home".equals(((TextView) place.findViewById(R.id.tvAppBarTitle)).getText().toString()));
    }

    @Test
    public void addFirstPlaceFromEmptyListWithPickedLocation() throws IOException {
        PlacesActivity list = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        waitFor("empty state", () -> list.findViewById(R.id.cvBtn) != null);
        list.findViewById(R.id.cvBtn).performClick();
        AddPlaceActivity add = start(shadowOf(list).getNextStartedActivity(), AddPlaceActivity.class);
        // The Save label is awaited before the address field is touched.
        waitFor("map", () -> "Save".equals(((TextView) add.findViewById(R.id.tvSaveButton)).getText().toString()));

        add.findViewById(R.id.etAddress).performClick();
        // Tapping the address starts a picker for a result. The test never runs the picker; it
        // answers with RESULT_OK and the name, latitude and longitude extras the add screen reads.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("place_name", "Gym").putExtra("place_latitude", 54.7).putExtra("place_longitude", 25.3));
        EditText address = add.findViewById(R.id.etAddress);
        // The picked coordinates are written as the address with five decimals each: 54.7 becomes
        // "54.70000".
        waitFor("picked address", () -> address.getText().toString().equals("54.70000, 25.30000"));
        ((EditText) add.findViewById(R.id.etPlaceName)).setText("Gym");
        add.findViewById(R.id.tvSaveButton).performClick();

        waitFor("created toast", () -> "Gym created successful".equals(ShadowToast.getTextOfLatestToast()));
        CirclePlaceData saved = places().get(0);
        assertEquals("Gym", saved.getName());
        assertEquals("54.70000, 25.30000", saved.getAddress());
        assertEquals(54.7, Double.parseDouble(saved.getLat()), 1e-6);
        // The test never sets a radius, so 300 is the value the add screen sends when none is
        // chosen.
        assertEquals(300, saved.getRadius().intValue());
        assertTrue(add.isFinishing());
    }

    @Test
    public void freeCircleWithOnePlaceGetsPremiumOnSecondAdd() throws IOException {
        placeOf(owner);
        PlacesActivity a = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        RecyclerView rc = a.findViewById(R.id.rcPlaces);
        waitFor("place row", () -> rc.getChildCount() == 1);
        // With one place already saved, the add button opens Premium instead of the add screen,
        // and no second place is created.
        a.findViewById(R.id.fabBtnAdd).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, places().size());
    }

    /** The edited address reaches the server too. */
    @Test
    public void creatorEditsPlaceNameAndAddress() throws IOException {
        PlaceUsersActivity place = openPlace(placeOf(owner));
        TextView edit = place.findViewById(R.id.tvSaveButton);
        waitFor("edit button", () -> "Edit".equals(edit.getText().toString()));
        edit.performClick();
        AddPlaceActivity add = start(shadowOf(place).getNextStartedActivity(), AddPlaceActivity.class);
        EditText address = add.findViewById(R.id.etAddress);
        // The edit screen replaces the stored "Old street 5" with the place's coordinates: 54.6872
        // and 25.2797 become "54.68720, 25.27970".
        waitFor("map settled", () -> address.getText().toString().equals("54.68720, 25.27970"));
        ((EditText) add.findViewById(R.id.etPlaceName)).setText("Grandma");
        address.setText("New street 7");
        ((TextView) add.findViewById(R.id.tvSaveButton)).performClick();

        // Saving an edit starts the places list again, rather than only finishing the screen.
        waitFor("places list reopened", () -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(PlacesActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        CirclePlaceData saved = places().get(0);
        assertEquals("Grandma", saved.getName());
        assertEquals("New street 7", saved.getAddress());
    }

    @Test
    public void memberCanNeitherEditNorDeleteOwnersPlace() throws IOException {
        CirclePlaceData home = placeOf(owner);
        User m = member("member");
        // From here the screens act as the member, who did not create the place.
        TestAccounts.signIn(context, m, circle.getId());
        PlaceUsersActivity place = openPlace(home);
        memberRows(place, 1);
        assertEquals(View.INVISIBLE, place.findViewById(R.id.tvSaveButton).getVisibility());
        assertEquals(View.INVISIBLE, place.findViewById(R.id.cvBtnDelete).getVisibility());

        // Opening the add screen directly with the place is expected to give the member a
        // read-only view: Save is GONE and the name field is disabled.
        Intent i = new Intent(context, AddPlaceActivity.class).putExtra("place_intent_extras", new Gson().toJson(home));
        AddPlaceActivity add = Robolectric.buildActivity(AddPlaceActivity.class, i).setup().get();
        waitFor("read-only view", () -> add.findViewById(R.id.tvSaveButton).getVisibility() == View.GONE);
        assertFalse(add.findViewById(R.id.etPlaceName).isEnabled());
    }

    @Test
    public void switchesSetArriveAndLeaveAlertsForMember() throws IOException {
        User m = member("kid");
        CirclePlaceData home = placeOf(owner);
        PlaceUsersActivity place = openPlace(home);
        View row = memberRows(place, 1).getChildAt(0);
        row.findViewById(R.id.switchArrives).performClick();
        // The arrive switch alone must create an alert with notify-in 1 and notify-out 0.
        waitFor("arrive alert", () -> alertFor(m, home) != null);
        assertEquals(1, alertFor(m, home).getNotifyIn().intValue());
        assertEquals(0, alertFor(m, home).getNotifyOut().intValue());
        row.findViewById(R.id.switchLeaves).performClick();
        // Turning on the leave switch must update the same alert without clearing its arrive flag.
        waitFor("leave alert", () -> alertFor(m, home).getNotifyOut() == 1);
        assertEquals(1, alertFor(m, home).getNotifyIn().intValue());
    }

    /** Recycled rows must not hand their old member's switch listener the new row's states. */
    @Test
    public void scrollingMemberRowsKeepsEachMembersAlerts() throws IOException {
        CirclePlaceData home = placeOf(owner);
        List<User> members = new ArrayList<>();
        // Eight members; those at indexes 0, 3 and 6 (i % 3 == 0) start with the arrive alert on,
        // and the rest with it off.
        for (int i = 0; i < 8; i++) {
            members.add(member("m" + i));
            api.createInOut(owner.getApiKey(), members.get(i).getId(), home.getId(), circle.getId(), i % 3 == 0 ? 1 : 0, 0).execute();
        }
        PlaceUsersActivity place = openPlace(home);
        waitFor("member rows", () -> place.findViewById(R.id.rcUsers) != null
                && ((RecyclerView) place.findViewById(R.id.rcUsers)).getChildCount() > 0);
        RecyclerView rc = place.findViewById(R.id.rcUsers);
        // Twenty 150-pixel scrolls, 3000 pixels in all, recycle rows across members, with a
        // trivially true `waitFor` after each one.
        for (int i = 0; i < 20; i++) {
            rc.scrollBy(0, 150);
            waitFor("idle", () -> true);
        }
        for (int i = 0; i < members.size(); i++) {
            // The server values after scrolling must still match the pattern set up above, so
            // rebinding never sent one member's switch state for another.
            assertEquals(members.get(i).getEmail(), i % 3 == 0 ? 1 : 0, alertFor(members.get(i), home).getNotifyIn().intValue());
        }
    }

    /** A place deleted meanwhile: the spinner goes and an error shows, instead of loading forever. */
    @Test
    public void placeDeletedMeanwhileShowsAnError() throws IOException {
        CirclePlaceData home = placeOf(owner);
        // The deletion goes through the API behind the screen's back, so the screen opens a place
        // the server no longer has.
        assertTrue(api.deletePlace(home.getId(), owner.getApiKey()).execute().body().success);
        openPlace(home);
        waitFor("error shown", () -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the loading dialog must end up hidden.
        waitFor("spinner gone", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A row reused for a member with no alert yet shows both switches off. */
    @Test
    public void reusedRowOfMemberWithoutAlertsShowsSwitchesOff() throws IOException {
        User alerted = member("alerted"), fresh = member("new");
        CirclePlaceData home = placeOf(owner);
        // Only the "alerted" member has alerts, with both on; "new" has none.
        api.createInOut(owner.getApiKey(), alerted.getId(), home.getId(), circle.getId(), 1, 1).execute();
        PlaceUsersActivity place = openPlace(home);
        waitFor("member rows", () -> place.findViewById(R.id.rcUsers) != null
                && ((RecyclerView) place.findViewById(R.id.rcUsers)).getChildCount() > 0);
        // `reused` supplies the row the test inspects. Its name is asserted first, so the switch
        // checks below concern the member without alerts.
        View row = reused(place.findViewById(R.id.rcUsers), 0, 1);
        assertEquals(fresh.getEmail(), ((TextView) row.findViewById(R.id.tvMemberName)).getText().toString());
        assertFalse(((Switch) row.findViewById(R.id.switchArrives)).isChecked());
        assertFalse(((Switch) row.findViewById(R.id.switchLeaves)).isChecked());
    }

    @Test
    public void ownerDeletesPlaceAfterConfirming() throws IOException {
        member("kid");
        PlaceUsersActivity place = openPlace(placeOf(owner));
        memberRows(place, 1);
        place.findViewById(R.id.cvBtnDelete).performClick();
        // Deletion happens only after Yes is tapped on the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();
        waitFor("screen closed", place::isFinishing);
        // The server list is checked as well as the closed screen.
        assertTrue(places().isEmpty());
    }
}
