/*
 * Drives the speed-alert, battery-alert and steps screens under Robolectric against the server
 * that BackendTestRunner starts, then checks the results through the same REST interface the app
 * uses. Before each test, circleOfTwo builds a circle of two freshly registered accounts with the
 * observer signed in, so the alert lists show only the other member as row 0. Tests that store
 * "circle_subscribed" reach the alert and goal dialogs, while the free-circle test leaves it unset
 * and expects PremiumActivity instead. Server effects arrive asynchronously, so assertions poll
 * with waitFor, and call turns checked request exceptions into assertion failures.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.BatteryAlertsActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.SpeedLimitsActivity;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.example.justinaszableckisand.familylocatorv2.TestSupport.reused;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.row;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.sneaker;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.tap;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.text;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speed and battery alerts, the step challenge, its goal and the invitation to share steps. */
@RunWith(BackendTestRunner.class)
public class AlertsStepsTest {
    /**
     * All five fields are filled in by circleOfTwo before every test. circle keeps the whole
     * create response because tests need its invitation code as well as its id.
     */
    private Context context;
    private MainApiInterface api;
    private User me, member;
    private int circleId;
    private CreateCircleResponse circle;

    /**
     * Registers both users, lets me create "Family", joins member by invitation code, and signs me
     * in last. Screens opened by a test therefore load a circle that already holds both members.
     */
    @Before
    public void circleOfTwo() throws IOException {
        context = RuntimeEnvironment.getApplication();
        api = NetworkingManager.getMainApi(context, 2);
        me = TestAccounts.register(context, "observer");
        member = TestAccounts.register(context, "member");
        circle = TestAccounts.createCircle(context, me, "Family");
        circleId = circle.getData().getId();
        // Asserting the join stops a broken setup here, instead of leaving a one-person circle
        // that the later row checks would misread.
        assertTrue(api.addUserToCircle(circle.getData().getInvitationCode(), member.getApiKey()).execute().isSuccessful());
        TestAccounts.signIn(context, me, circleId);
    }

    /**
     * Walks through the speed-limit dialog. Empty, zero and oversized inputs keep it open, 60 in
     * mph is stored, a second tap deletes the alert, and a new dialog goes back to km/h.
     */
    @Test
    public void speedAlertIsSetInTheDialogAndRemovedWithTheSwitch() {
        prefs().setValue("circle_subscribed", true);
        SpeedLimitsActivity screen = Robolectric.buildActivity(SpeedLimitsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcUsers);
        // The adapter is attached only once the member list has come back from the server, so the
        // test polls for it.
        waitFor("member rows", () -> list.getAdapter() != null);
        // Two people are in the circle but only one row is shown: the signed-in observer is not
        // listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(member.getEmail(), text(row(list, 0), R.id.tvMemberName));

        Switch alert = row(list, 0).findViewById(R.id.switchEnable);
        alert.performClick();
        // dialogWith looks among all shown dialogs for the one holding the Set button, which need
        // not be the latest dialog.
        Dialog dialog = dialogWith(R.id.cvBtnSet);
        tap(dialog.findViewById(R.id.cvBtnSet));
        assertTrue("Set before any speed is typed must do nothing", dialog.isShowing());
        // "0" is below any useful limit and "99999999999" is larger than the int maximum of
        // 2,147,483,647; both must leave the dialog open.
        for (String refused : new String[]{"0", "99999999999"}) {
            ((EditText) dialog.findViewById(R.id.etInput)).setText(refused);
            tap(dialog.findViewById(R.id.cvBtnSet));
            assertTrue(refused, dialog.isShowing());
        }
        ((EditText) dialog.findViewById(R.id.etInput)).setText("60");
        // Choosing the mph radio button is what makes the server store the unit "mph" checked
        // below.
        dialog.findViewById(R.id.radioMp).performClick();
        tap(dialog.findViewById(R.id.cvBtnSet));
        waitFor("the row's limit", () -> "From: 60 speed".equals(text(row(list, 0), R.id.tvMemberSubtitle)));
        // get(0) is enough because only member can carry an alert in this circle.
        SpeedAlertsData stored = call(() -> api.getSpeedAlertsUsers(me.getApiKey(), circleId).execute().body().getSpeedAlertsData()).get(0);
        assertEquals(member.getId(), stored.getTrackedUid());
        assertEquals(60, stored.getSpeed().intValue());
        assertEquals("mph", stored.getUnit());

        // Switching off deletes the alert on the server; the deletion is asynchronous, so the test
        // polls until the list is empty.
        alert.performClick();
        waitFor("alert deleted", () -> call(() -> api.getSpeedAlertsUsers(me.getApiKey(), circleId).execute().body().getSpeedAlertsData()).isEmpty());

        alert.performClick();
        // The first dialog has been dismissed but holds the same view ids; dialogWith skips it
        // because it is no longer showing.
        Dialog again = dialogWith(R.id.cvBtnSet);
        ((EditText) again.findViewById(R.id.etInput)).setText("50");
        tap(again.findViewById(R.id.cvBtnSet));
        waitFor("alert set again", () -> !call(() -> api.getSpeedAlertsUsers(me.getApiKey(), circleId).execute().body().getSpeedAlertsData()).isEmpty());
        // No radio button is touched this time, so the stored unit shows that the earlier mph
        // choice did not carry over into the new dialog.
        assertEquals("the new dialog shows km/h checked", "kmh",
                call(() -> api.getSpeedAlertsUsers(me.getApiKey(), circleId).execute().body().getSpeedAlertsData()).get(0).getUnit());
    }

    /** A row reused for another member shows that member's own alert; rebinding reports no switch change (here it would open premium). */
    @Test
    public void reusedRowsShowEachMembersOwnSpeedAndBatteryAlert() throws IOException {
        // A third user joins so each list has two rows. Only member gets alerts, set straight
        // through the API, so second's row must show none.
        User second = TestAccounts.register(context, "second");
        assertTrue(api.addUserToCircle(circle.getData().getInvitationCode(), second.getApiKey()).execute().isSuccessful());
        assertTrue(api.postSpeedAlertUser(me.getApiKey(), member.getId(), 60, "kmh", circleId).execute().body().getSuccess());
        assertTrue(api.postBatteryAlertUser(me.getApiKey(), member.getId(), circleId).execute().isSuccessful());

        SpeedLimitsActivity speed = Robolectric.buildActivity(SpeedLimitsActivity.class).setup().get();
        RecyclerView speedList = speed.findViewById(R.id.rcUsers);
        waitFor("member rows", () -> speedList.getAdapter() != null);
        assertEquals(member.getEmail(), text(row(speedList, 0), R.id.tvMemberName));
        // The view returned by reused is checked as second's row: its switch off and its subtitle
        // hidden, so member's on switch and speed must not leak into it.
        View speedRow = reused(speedList, 1, 0, 1);
        assertFalse(((Switch) speedRow.findViewById(R.id.switchEnable)).isChecked());
        assertEquals(View.INVISIBLE, speedRow.findViewById(R.id.tvMemberSubtitle).getVisibility());
        // circle_subscribed is unset here, so a switch change reported by rebinding would start
        // PremiumActivity; no started activity proves that none was reported.
        assertNull(shadowOf(speed).getNextStartedActivity());

        // The same reuse check is repeated on the battery list, whose host activity is reached
        // through the row's context.
        View batteryRow = reused(batteryList(), 1, 0, 1);
        assertFalse(((Switch) batteryRow.findViewById(R.id.switchEnable)).isChecked());
        assertNull(shadowOf((Activity) batteryRow.getContext()).getNextStartedActivity());
    }

    /**
     * A battery alert needs no dialog: with a subscribed circle the switch alone stores the alert
     * and removes it.
     */
    @Test
    public void lowBatteryAlertIsSwitchedOnAndOff() {
        prefs().setValue("circle_subscribed", true);
        RecyclerView list = batteryList();
        row(list, 0).findViewById(R.id.switchEnable).performClick();
        waitFor("alert stored", () -> batteryAlerts().size() == 1);
        assertEquals(member.getId(), batteryAlerts().get(0).getTrackedUid());

        // batteryList builds a fresh activity, so the checked state here comes from the server and
        // not from the earlier tap.
        Switch reopened = row(batteryList(), 0).findViewById(R.id.switchEnable);
        assertTrue("a stored alert loads as on", reopened.isChecked());
        reopened.performClick();
        waitFor("alert deleted", () -> batteryAlerts().isEmpty());
    }

    /**
     * Without "circle_subscribed", speed alerts, battery alerts and the steps goal each lead to
     * the premium screen and store nothing.
     */
    @Test
    public void freeCircleGetsPremiumScreenForAlertsAndStepsGoal() {
        SpeedLimitsActivity speed = Robolectric.buildActivity(SpeedLimitsActivity.class).setup().get();
        RecyclerView speedList = speed.findViewById(R.id.rcUsers);
        waitFor("member rows", () -> speedList.getAdapter() != null);
        Switch speedSwitch = row(speedList, 0).findViewById(R.id.switchEnable);
        speedSwitch.performClick();
        // assertPremiumOnce also requires that exactly one activity start is queued, so a double
        // start fails.
        assertPremiumOnce(speed);
        // The tap is undone: the switch stays off when premium is required.
        assertFalse(speedSwitch.isChecked());

        Switch batterySwitch = row(batteryList(), 0).findViewById(R.id.switchEnable);
        batterySwitch.performClick();
        assertPremiumOnce((Activity) batterySwitch.getContext());
        assertFalse(batterySwitch.isChecked());
        assertTrue(batteryAlerts().isEmpty());

        // Only "user_steps_status" is set, not "circle_subscribed", so the goal button is tapped
        // on a free circle.
        prefs().setValue("user_steps_status", true);
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        steps.findViewById(R.id.cvBtnSetGoal).performClick();
        assertPremiumOnce(steps);
    }

    /**
     * member turns on step sharing, reports 4200 steps and sets the circle goal to 10000 through
     * the API. The observer then joins from the steps screen and must see both values.
     */
    @Test
    public void joiningTheStepChallengeEnablesStepsAndShowsMembersSteps() throws IOException {
        assertTrue(api.updateStepPermission(member.getApiKey(), member.getId(), 1).execute().body().getSuccess());
        // The last argument is the current time in whole seconds (milliseconds / 1000). The 4200
        // given here reappears as member's step count in row 1.
        assertTrue(api.editUser(member.getApiKey(), null, null, null, null, null, null, null, 54.68, 25.27, 80, 5, 0, 0,
                4200, (int) (System.currentTimeMillis() / 1000)).execute().body().getSuccess());
        assertTrue(api.setStepsGoal(member.getApiKey(), circleId, 10000).execute().body().getSuccess());

        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        // With "user_steps_status" unset, the steps screen opens a confirm dialog asking for
        // Google Fit first.
        Dialog fit = dialogWith(R.id.cvBtnConfirm);
        assertEquals("If you want to continue, please enable Google Fit.", ((TextView) fit.findViewById(R.id.tvSubtitle)).getText().toString());
        fit.findViewById(R.id.cvBtnYes).performClick();
        // Yes starts an activity for result. Returning RESULT_OK with an empty intent lets the
        // screen carry on and switch steps on.
        Intent chooser = shadowOf(steps).getNextStartedActivityForResult().intent;
        shadowOf(steps).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        // The step permission is written to the server asynchronously, so the test polls the
        // observer's own entry in the circle.
        waitFor("my step permission on the server", () -> circleUser(me.getId()).getStepsPermission());
        assertTrue(prefs().getBoolanValue("user_steps_status", false));

        RecyclerView list = steps.findViewById(R.id.rcUsers);
        waitFor("members' steps", () -> list.getAdapter() != null);
        // The goal member set for the circle is shown on the observer's screen, so the goal
        // belongs to the circle and not to one user.
        assertEquals("10000", ((TextView) steps.findViewById(com.family.locator.familylocator.mr.digital.R.id.tvStepsNumber)).getText().toString());
        assertEquals(member.getEmail(), text(row(list, 1), R.id.tvUserName));
        assertEquals("4200", text(row(list, 1), R.id.tvStepsNumber));
    }

    /**
     * Checks the goal dialog's input rules before a valid goal of 8000 is stored for the circle.
     */
    @Test
    public void dailyStepsGoalIsSetAfterTheInputIsChecked() {
        prefs().setValue("circle_subscribed", true);
        prefs().setValue("user_steps_status", true);
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        RecyclerView list = steps.findViewById(R.id.rcUsers);
        waitFor("members", () -> list.getAdapter() != null);

        steps.findViewById(R.id.cvBtnSetGoal).performClick();
        Dialog dialog = dialogWith(R.id.tvJoin);
        EditText input = dialog.findViewById(R.id.etInput);
        // A fractional value is refused with a message telling the user the goal must be at least
        // 1.
        input.setText("7.5");
        dialog.findViewById(R.id.cvBtnYes).performClick();
        assertTrue(sneaker(steps).contains("Step goal must be at least 1"));
        // "0" is below the minimum, and the 20-digit value exceeds even the long maximum, which
        // has 19 digits; the dialog must stay open for both.
        for (String refused : new String[]{"0", "99999999999999999999"}) {
            input.setText(refused);
            dialog.findViewById(R.id.cvBtnYes).performClick();
            assertTrue(refused, dialog.isShowing());
        }
        input.setText("8000");
        dialog.findViewById(R.id.cvBtnYes).performClick();
        waitFor("goal set", () -> sneaker(steps).contains("8000 is set"));
        // The goal is read back with member's key, so it is stored per circle and visible to every
        // member.
        assertEquals(8000L, call(() -> api.getStepsGoal(circleId, member.getApiKey()).execute().body().getStepsGoalData().getStepsGoal()).longValue());
    }

    /** The shared dialogs: a password input is masked, and an image dialog opened as not cancelable stays on back. */
    @Test
    public void passwordInputIsMaskedAndNotCancelableImageDialogStaysOnBack() {
        // A plain Activity is enough to host the shared helper dialogs, since they only need a
        // context to show in.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DialogsToatSnackbarsHelper.showConfirmDialogWithInput(screen, new String[]{"Join", "Cancel", "Code", "Type it"}, null, 3);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.etInput);
        assertTrue(input.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The final false opens the dialog as not cancelable, which the back press below must not
        // undo.
        DialogsToatSnackbarsHelper.showConfirmWithImageDialog(screen, "Title", "Subtitle", "OK", R.drawable.ic_location, null, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    /**
     * A member who never enabled steps gets an "Ask … for Step permission" row, and tapping its
     * message icon sends an invitation.
     */
    @Test
    public void memberWithoutStepsIsAskedToEnableThem() {
        prefs().setValue("user_steps_status", true);
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        RecyclerView list = steps.findViewById(R.id.rcUsers);
        waitFor("members", () -> list.getAdapter() != null);
        assertEquals("Ask " + member.getEmail() + " for Step permission", text(row(list, 1), R.id.tvAskUserPermission));
        row(list, 1).findViewById(R.id.llMessageIconContainer).performClick();
        waitFor("invite sent", () -> sneaker(steps).contains(member.getEmail() + " was invited to competition"));
        // Exactly one "EncourageEnableSteps" notification must reach member, so the tap sends the
        // invitation once.
        assertEquals(1, notificationsOf(member, "EncourageEnableSteps").size());
    }

    // ---------------- helpers ----------------

    private static SharedPreferenceUtils prefs() {
        // The application context gives the same SharedPreferenceUtils instance that the app's
        // screens read.
        return SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a new BatteryAlertsActivity, so its rows and switch states are loaded from
     * the server again.
     */
    private RecyclerView batteryList() {
        RecyclerView list = Robolectric.buildActivity(BatteryAlertsActivity.class).setup().get().findViewById(R.id.rcUsers);
        waitFor("member rows", () -> list.getAdapter() != null);
        return list;
    }

    private List<BatteryAlertData> batteryAlerts() {
        return call(() -> api.getBatteryAlertsUsers(me.getApiKey(), circleId).execute().body().getData());
    }

    /**
     * Searches the circle's users fetched with my key and fails the test with an AssertionError
     * when the id is absent.
     */
    private User circleUser(int id) {
        for (User u : call(() -> api.getAllCircleUsers(circleId, me.getApiKey()).execute().body().getData().getUsers()))
            if (u.getId() == id) return u;
        throw new AssertionError("no member " + id);
    }

    /**
     * Keeps only the user's notifications whose payload type equals type, so other notifications
     * do not change the count.
     */
    private List<NotificationData> notificationsOf(User user, String type) {
        List<NotificationData> out = new ArrayList<>();
        for (NotificationData n : call(() -> api.getNotifications(user.getApiKey()).execute().body().getData().getData()))
            if (type.equals(n.getData().getType())) out.add(n);
        return out;
    }

    /**
     * Dismissed dialogs stay in the shown list, so checking isShowing() keeps an old dialog with
     * the same layout from being picked.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        throw new AssertionError("no dialog shown");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a null on the second call proves
     * PremiumActivity was started only once. If nothing was started, next is null and the test
     * fails on it.
     */
    private static void assertPremiumOnce(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        assertNull("PremiumActivity opened twice", shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Lets request lambdas throw IOException inside waitFor conditions and assertions, turning any
     * exception into an AssertionError that keeps its cause.
     */
    private static <T> T call(Callable<T> request) {
        try {
            return request.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
