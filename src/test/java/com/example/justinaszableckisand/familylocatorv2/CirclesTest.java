/*
 * Exercises the circle screens under Robolectric against the server that BackendTestRunner starts:
 * creating, joining by invitation code, sharing the code, switching, renaming, kicking, handing
 * over ownership and leaving. Each test registers its own users through TestAccounts. It builds
 * each screen from the intent the previous one started, then confirms the result through the REST
 * API and the "current_circle_id" preference. bindableService registers BackgroundService's binder
 * so the screens' bindService calls connect. storeCircles has to run before CirclesActivity opens,
 * because that screen reads the circle list from preferences.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers.CircleMembersActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity.CirclesActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm.JoinCircleConfirmActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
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

import static com.example.justinaszableckisand.familylocatorv2.TestSupport.next;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.rowWith;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendTestRunner.class)
public class CirclesTest {
    /**
     * The application context is the one SharedPreferenceUtils keeps, so the preferences read here
     * are the ones the screens write.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void bindableService() {
        // Robolectric does not bind services by itself; mapping the component to the binder of a
        // created BackgroundService gives binding screens a real connection.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, BackgroundService.class),
                Robolectric.buildService(BackgroundService.class).create().get().onBind(null));
    }

    private MainApiInterface api() {
        return NetworkingManager.getMainApi(context, 2);
    }

    private List<CircleData> circlesOf(User user) throws IOException {
        return api().getCircleInfo(user.getApiKey()).execute().body().getData();
    }

    /**
     * Returns null when the user is not in that circle; memberIds would then fail on it.
     */
    private CircleData circle(User user, int circleId) throws IOException {
        for (CircleData c : circlesOf(user)) if (c.getId() == circleId) return c;
        return null;
    }

    /**
     * Lists member ids as the viewer's circle data shows them, so a membership check reads the
     * server's current state.
     */
    private List<Integer> memberIds(User viewer, int circleId) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (User u : circle(viewer, circleId).getUsers()) ids.add(u.getId());
        return ids;
    }

    /**
     * Returns the code as the server stores it; tests uppercase it and insert a dash after the
     * third character to match what the screens show.
     */
    private String code(User user, int circleId) throws IOException {
        return api().getInvitationCode(circleId, user.getApiKey()).execute().body().getData().getInvitationCode();
    }

    private void join(User user, String code) throws IOException {
        assertTrue(api().addUserToCircle(code, user.getApiKey()).execute().body().getSuccess());
    }

    /**
     * 0 is returned when no circle is stored, which is also the value passed for a signed-in user
     * without a circle.
     */
    private int currentCircle() {
        return SharedPreferenceUtils.getInstance(context).getIntValue("current_circle_id", 0);
    }

    /** What the main screen stores before Settings can open the Circles screen. */
    private void storeCircles(User user) throws IOException {
        // The whole getCircleInfo response body is stored as JSON under
        // "all_current_user_circles".
        SharedPreferenceUtils.getInstance(context).setValue("all_current_user_circles",
                new Gson().toJson(api().getCircleInfo(user.getApiKey()).execute().body()));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Opens the main screen from the given intent and waits until it shows the circle's name. */
    private MainScreenActivity mainScreenShows(Intent intent, String circleName) {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, intent).setup().get();
        TestSupport.waitFor("main screen on " + circleName, () -> circleName.equals(text(main, R.id.tv_circle_name)));
        return main;
    }

    /** Settings -> Circles -> tap on the circle: its members screen. */
    private CircleMembersActivity membersScreen(User user, String circleName) throws IOException {
        // Stores the circle list first, because CirclesActivity reads it from preferences. The
        // intent the row click starts is then used, so the members screen receives that circle's
        // data.
        storeCircles(user);
        CirclesActivity circles = Robolectric.buildActivity(CirclesActivity.class).setup().get();
        rowWith(circles.findViewById(R.id.rcSelections), circleName).performClick();
        Intent members = shadowOf(circles).getNextStartedActivity();
        return Robolectric.buildActivity(CircleMembersActivity.class, members).setup().get();
    }

    /** A new user creates the first circle from the create-or-join screen and lands on it. */
    @Test
    public void createFirstCircle() throws Exception {
        // The user is signed in with circle id 0, so the create-or-join screen is the starting
        // point.
        User user = TestAccounts.register(context, "first");
        TestAccounts.signIn(context, user, 0);
        CreateOrJoinCircleActivity start = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().get();
        start.findViewById(R.id.cv_btn_create_new_circle).performClick();
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_circle_name)).setText("Home");
        create.findViewById(R.id.cv_save_btn).performClick();
        // next supplies the intent that starts MainScreenActivity once the create request has
        // finished.
        Intent main = next(MainScreenActivity.class);

        // The "firstFlow" extra marks the first-circle path, which ends with the "Welcome!" dialog
        // checked below.
        assertEquals("firstFlow", main.getStringExtra("firstFlow"));
        List<CircleData> circles = circlesOf(user);
        assertEquals("Home", circles.get(0).getName());
        // The new circle becomes current in preferences as well as on the server.
        assertEquals(circles.get(0).getId().intValue(), currentCircle());
        mainScreenShows(main, "Home");
        TestSupport.waitFor("welcome dialog", () -> ShadowDialog.getLatestDialog() != null
                && "Welcome!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString()));
    }

    /** Circles -> "+" creates a second circle, makes it current and shows its invite code. */
    @Test
    public void createAnotherCircle() throws Exception {
        // The user already has "Family"; "Work" is added from the Circles screen's add button.
        User user = TestAccounts.register(context, "another");
        int family = TestAccounts.signedInWithCircle(context, user);
        storeCircles(user);
        CirclesActivity circles = Robolectric.buildActivity(CirclesActivity.class).setup().get();
        circles.findViewById(R.id.fabBtnAdd).performClick();
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class,
                shadowOf(circles).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_circle_name)).setText("Work");
        create.findViewById(R.id.cv_save_btn).performClick();
        Intent invite = next(InviteCodeActivity.class);

        List<CircleData> all = circlesOf(user);
        assertEquals(2, all.size());
        // The order of the server's circle list is not assumed; whichever circle is not family
        // must be "Work".
        CircleData work = all.get(0).getId() == family ? all.get(1) : all.get(0);
        assertEquals("Work", work.getName());
        assertEquals(work.getId().intValue(), currentCircle());
        InviteCodeActivity shown = Robolectric.buildActivity(InviteCodeActivity.class, invite).setup().get();
        // The code is shown uppercased with a dash after the third character: a code such as
        // abcd12 is shown as ABC-D12.
        String code = work.getInvitationCode().toUpperCase();
        // The code view exists only once the code has arrived from the server and its part of the
        // screen is shown.
        TestSupport.waitFor("Work's code", () -> shown.findViewById(R.id.tv_invitation_code) != null);
        assertEquals(code.substring(0, 3) + "-" + code.substring(3), text(shown, R.id.tv_invitation_code));
    }

    /** A second circle of the same name is refused. */
    @Test
    public void circleNameTakenSaysAlreadyExist() throws Exception {
        // signedInWithCircle leaves the user with a circle named "Family", so the same name is
        // requested again here.
        User user = TestAccounts.register(context, "twice");
        TestAccounts.signedInWithCircle(context, user);
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_circle_name)).setText("Family");
        create.findViewById(R.id.cv_save_btn).performClick();
        TestSupport.waitFor("toast", () -> "Already exist".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal no screen is started and the user still has exactly one circle.
        assertNull(shadowOf(create).getNextStartedActivity());
        assertEquals(1, circlesOf(user).size());
    }

    /** A create request the server refuses (the key is no longer valid) is reported, not dropped. */
    @Test
    public void refusedCreateRequestShowsError() throws Exception {
        TestAccounts.signedInWithCircle(context, TestAccounts.register(context, "stale"));
        // Overwriting the stored key makes the server refuse the create request; the test expects
        // a generic error toast.
        SharedPreferenceUtils.getInstance(context).setValue("api_key", "stale-key");
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_circle_name)).setText("Work");
        create.findViewById(R.id.cv_save_btn).performClick();
        TestSupport.waitFor("toast", () -> "Error happened".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The invite screen shows the current circle's code and shares it with the store link. */
    @Test
    public void shareInviteCode() throws Exception {
        // The expected code is computed with the same uppercase-and-dash rule before the invite
        // screen is opened from the members screen.
        User user = TestAccounts.register(context, "invite");
        int circleId = TestAccounts.signedInWithCircle(context, user);
        String code = code(user, circleId).toUpperCase();
        String shown = code.substring(0, 3) + "-" + code.substring(3);
        CircleMembersActivity members = membersScreen(user, "Family");
        members.findViewById(R.id.ll_btn_invite_new_members).performClick();
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("code", () -> invite.findViewById(R.id.tv_invitation_code) != null);
        assertEquals(shown, text(invite, R.id.tv_invitation_code));

        invite.findViewById(R.id.cv_bt_submit).performClick();
        // The Android option in the share dialog starts a chooser whose wrapped intent carries the
        // message text.
        click(ShadowDialog.getLatestDialog(), R.id.cvBtnAndroid);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared message has to contain both the shown code and the store link string.
        assertTrue(message, message.contains(shown) && message.contains(context.getString(R.string.android_link)));
    }

    /** The invite screen says so when the server gives no code (here the current circle is not the user's). */
    @Test
    public void refusedInviteCodeShowsError() throws Exception {
        // outsider is signed in on keeper's circle without joining it, so no code is returned for
        // that circle.
        int club = TestAccounts.createCircle(context, TestAccounts.register(context, "keeper"), "Club").getData().getId();
        TestAccounts.signIn(context, TestAccounts.register(context, "outsider"), club);
        Robolectric.buildActivity(InviteCodeActivity.class).setup();
        TestSupport.waitFor("toast", () -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Left (state saved) before the code arrives, the invite screen still takes it. */
    @Test
    public void inviteCodeArrivingAfterLeavingIsTaken() throws Exception {
        TestAccounts.signedInWithCircle(context, TestAccounts.register(context, "away"));
        // The screen is stopped with its state saved before the code arrives. The test passes only
        // once a fragment is added after that point.
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).create().start().resume()
                .pause().saveInstanceState(new Bundle()).stop().get();
        TestSupport.waitFor("code fragment", () -> !invite.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** A new user types the code as shared, confirms, and the main screen opens on that circle. */
    @Test
    public void joinCircleWithInviteCode() throws Exception {
        // owner creates the circle; joiner starts with no circle and types the code in the dashed
        // form people share.
        User owner = TestAccounts.register(context, "owner");
        int circleId = TestAccounts.createCircle(context, owner, "Family").getData().getId();
        String code = code(owner, circleId).toUpperCase();
        User user = TestAccounts.register(context, "joiner");
        TestAccounts.signIn(context, user, 0);
        CreateOrJoinCircleActivity start = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.etInvitationCode)).setText(code.substring(0, 3) + "-" + code.substring(3));
        start.findViewById(R.id.cv_btn_join_circle).performClick();
        Intent confirm = next(JoinCircleConfirmActivity.class);
        JoinCircleConfirmActivity confirmScreen = Robolectric.buildActivity(JoinCircleConfirmActivity.class, confirm).setup().get();
        // The confirm screen shows the circle's owner before the user agrees to join.
        assertEquals(owner.getEmail(), text(confirmScreen, R.id.name_text_one));
        confirmScreen.findViewById(R.id.cv_bt_join).performClick();
        Intent main = next(MainScreenActivity.class);

        // Membership is checked with owner's key, from the circle's side.
        assertTrue(memberIds(owner, circleId).contains(user.getId()));
        assertEquals(circleId, currentCircle());
        mainScreenShows(main, "Family");
    }

    /** Joining with an unknown code shows the server's reason and goes nowhere. */
    @Test
    public void unknownInviteCodeShowsServerError() throws Exception {
        User user = TestAccounts.register(context, "lost");
        TestAccounts.signIn(context, user, 0);
        CreateOrJoinCircleActivity start = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.etInvitationCode)).setText("ZZZ-999");
        start.findViewById(R.id.cv_btn_join_circle).performClick();
        TestSupport.waitFor("toast", () -> "No circle with this invitation code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** Opened with a circle id, the Circles screen goes straight to that circle's members. */
    @Test
    public void circleIdOpensThatCirclesMembers() throws Exception {
        // work is created first and family is the circle the user is signed in on, so the two ids
        // differ.
        User user = TestAccounts.register(context, "direct");
        int work = TestAccounts.createCircle(context, user, "Work").getData().getId();
        int family = TestAccounts.signedInWithCircle(context, user);
        storeCircles(user);
        CirclesActivity circles = Robolectric.buildActivity(CirclesActivity.class,
                new Intent(context, CirclesActivity.class).putExtra("circleId", family)).setup().get();
        Intent members = shadowOf(circles).getNextStartedActivity();
        // The circle is passed to the members screen as JSON in "circle_data_for_members".
        assertEquals(family, new Gson().fromJson(members.getStringExtra("circle_data_for_members"), CircleData.class).getId().intValue());
        // The other circle's id, as a string, goes along under "if_leave_circle_id".
        assertEquals(String.valueOf(work), members.getStringExtra("if_leave_circle_id"));
    }

    /** A tap on another circle in the drawer makes it current and reopens the main screen on it. */
    @Test
    public void switchCurrentCircle() throws Exception {
        // The drawer lists both circles; tapping "Work"'s checkbox switches to it.
        User user = TestAccounts.register(context, "switch");
        int work = TestAccounts.createCircle(context, user, "Work").getData().getId();
        TestAccounts.signedInWithCircle(context, user);
        MainScreenActivity main = mainScreenShows(new Intent(context, MainScreenActivity.class), "Family");
        RecyclerView drawer = main.findViewById(R.id.rcCircles);
        // The test waits for two rows so that rowWith can find "Work" in the drawer.
        TestSupport.waitFor("circle list", () -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() == 2);
        rowWith(drawer, "Work").findViewById(R.id.customCheckBox).performClick();

        assertEquals(work, currentCircle());
        // The old main screen finishes, and a new one built from the started intent has to show
        // "Work".
        assertTrue(main.isFinishing());
        mainScreenShows(next(MainScreenActivity.class), "Work");
        // The server's current circle is updated asynchronously, so the test polls it; the lambda
        // cannot throw IOException and wraps it.
        TestSupport.waitFor("server's current circle", () -> {
            try {
                return api().getUserInfo(user.getId(), user.getApiKey()).execute().body().getData().getCurrentCircleId() == work;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The creator renames the circle from its members screen. */
    @Test
    public void creatorRenamesCircle() throws Exception {
        // The add icon is visible only to the creator; it opens the rename dialog.
        User user = TestAccounts.register(context, "rename");
        int circleId = TestAccounts.signedInWithCircle(context, user);
        CircleMembersActivity members = membersScreen(user, "Family");
        assertEquals(View.VISIBLE, members.findViewById(R.id.ivAdd).getVisibility());
        members.findViewById(R.id.ivAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("Smiths");
        click(dialog, R.id.cvBtnYes);
        // The members screen closes once the rename has been sent.
        TestSupport.waitFor("screen closes", members::isFinishing);
        assertEquals("Smiths", circle(user, circleId).getName());
    }

    /** The creator kicks one member, then hands the circle to another. */
    @Test
    public void creatorKicksAndMakesOwner() throws Exception {
        // Both users join through admin's code before the members screen is loaded, so the list
        // holds three rows.
        User admin = TestAccounts.register(context, "admin");
        int circleId = TestAccounts.signedInWithCircle(context, admin);
        User kid = TestAccounts.register(context, "kid");
        User spouse = TestAccounts.register(context, "spouse");
        join(kid, code(admin, circleId));
        join(spouse, code(admin, circleId));

        CircleMembersActivity members = membersScreen(admin, "Family");
        RecyclerView list = members.findViewById(R.id.rcCircleMembers);
        // A single detached row of view type 0 is bound to positions 0, 1, 2, 0, 1, 2 (i % 3), so
        // leftover state from any earlier binding would show.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        for (int i = 0; i < 6; i++) { // one row recycled down the list twice: the owner label only on the creator
            list.getAdapter().bindViewHolder(row, i % 3);
            assertEquals(TestSupport.texts(row.itemView).contains(admin.getEmail()),
                    row.itemView.findViewById(R.id.tvMemberDuties).getVisibility() == View.VISIBLE);
        }
        rowWith(list, kid.getEmail()).performClick();
        // Kick opens a second confirmation dialog, which is then the latest one.
        click(ShadowDialog.getLatestDialog(), R.id.cvBtnKick);
        click(ShadowDialog.getLatestDialog(), R.id.cvBtnYes);
        TestSupport.waitFor("kick toast", () -> "Now user is kicked from circle".equals(ShadowToast.getTextOfLatestToast()));
        // After the kick the app returns to the Circles screen.
        next(CirclesActivity.class);
        assertFalse(memberIds(admin, circleId).contains(kid.getId()));

        members = membersScreen(admin, "Family");
        rowWith(members.findViewById(R.id.rcCircleMembers), spouse.getEmail()).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.cvBtnMakeOwner);
        click(ShadowDialog.getLatestDialog(), R.id.cvBtnYes);
        TestSupport.waitFor("owner toast", () -> "Now user is Admin".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the creator as a string id, hence the string comparison.
        assertEquals(String.valueOf(spouse.getId()), circle(admin, circleId).getCreatorUid());
    }

    /** Only the creator manages the circle; here the creator's right moved away (from another phone). */
    @Test
    public void onlyCreatorManagesCircle() throws Exception {
        // member joins, and admin's screen is loaded before ownership moves to member through the
        // API.
        User admin = TestAccounts.register(context, "boss");
        int circleId = TestAccounts.signedInWithCircle(context, admin);
        User member = TestAccounts.register(context, "member");
        join(member, code(admin, circleId));
        CircleMembersActivity stale = membersScreen(admin, "Family");
        // The screen loaded earlier still offers renaming because it has not reloaded.
        assertTrue(api().makeUserAdmin(circleId, admin.getApiKey(), member.getId()).execute().body().getSuccess());

        stale.findViewById(R.id.ivAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("Mine");
        click(dialog, R.id.cvBtnYes);
        // The server refuses the rename, and the stored name stays "Family".
        TestSupport.waitFor("rename refused", () -> "Only the creator can update the circle".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Family", circle(admin, circleId).getName());

        CircleMembersActivity members = membersScreen(admin, "Family");
        // A freshly loaded screen hides the add icon for a non-creator.
        assertEquals(View.INVISIBLE, members.findViewById(R.id.ivAdd).getVisibility());
        rowWith(members.findViewById(R.id.rcCircleMembers), member.getEmail()).performClick();
        // No waitFor is used: tapping a member as a non-creator shows this toast at once.
        assertEquals("Only Circle Admin can do this", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving a circle removes the user and makes the next circle current. */
    @Test
    public void leaveCircle() throws Exception {
        // The user owns "Family", also joins friend's "Club", and has "Club" set as the current
        // circle.
        User friend = TestAccounts.register(context, "friend");
        int club = TestAccounts.createCircle(context, friend, "Club").getData().getId();
        User user = TestAccounts.register(context, "leaver");
        int family = TestAccounts.signedInWithCircle(context, user);
        join(user, code(friend, club));
        SharedPreferenceUtils.getInstance(context).setValue("current_circle_id", club);

        CircleMembersActivity members = membersScreen(user, "Club");
        members.findViewById(R.id.cvBtnLeave).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.cvBtnYes);
        next(CirclesActivity.class);
        // After leaving "Club", "Family" becomes current; this is asynchronous, so the test polls.
        TestSupport.waitFor("next circle current", () -> currentCircle() == family);
        assertFalse(memberIds(friend, club).contains(user.getId()));
    }
}
