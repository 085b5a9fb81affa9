/*
 * Robolectric tests of the profile, location sharing, account, premium and upgrade screens, plus
 * the main screen's premium card and sharing prompt, all against the test backend. Before each
 * test, signedIn registers and signs in an account with a circle. Each test drives screens by
 * tapping views found by their text. It follows each started intent with next() and builds the
 * next activity from that intent itself. Outcomes are checked both in SharedPreferenceUtils prefs
 * and by querying the server through MainApiInterface. Every test runs with a 1200dp-high screen
 * qualifier. The helpers at the end bind a real BackgroundService for the main screen, read the
 * user's sharing flag and return HTTP status codes.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium.UpgradePremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.AccountActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.ChangePasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.DeleteAccountActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.DriverDetectionActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.SettingsActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import static com.example.justinaszableckisand.familylocatorv2.TestSupport.find;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.next;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.reused;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.tap;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.text;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, location sharing, account screens, log out, premium purchase and upgrade; the premium gate of the drawer card. */
@RunWith(BackendTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsPremiumTest {
    private Context context;
    /**
     * API client with mode 2, used to read server state directly and to set up server state before
     * screens open.
     */
    private MainApiInterface api;
    private User me;
    /**
     * The circle created in signedIn. Used for membership, invitation and subscription queries.
     */
    private int circleId;

    /**
     * Each test gets a fresh account registered with the "settings" suffix, so server state does
     * not carry over between tests.
     */
    @Before
    public void signedIn() throws IOException {
        context = RuntimeEnvironment.getApplication();
        api = NetworkingManager.getMainApi(context, 2);
        me = TestAccounts.register(context, "settings");
        circleId = TestAccounts.signedInWithCircle(context, me);
    }

    @Test
    public void profileEditWithPickedPhotoIsSavedOnBack() throws IOException {
        // The camera permission is granted first, so the Camera choice starts the capture instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.llEditPhoto).performClick();
        waitFor("pick dialog", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera") != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera"));
        // The camera request is answered with a 300x200 bitmap in the "data" extra, the thumbnail
        // form a capture result carries.
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        ((EditText) settings.findViewById(R.id.etFirstName)).setText("Ann Smith");
        ((EditText) settings.findViewById(R.id.etEmail)).setText("ann-" + me.getId() + "@example.com");
        ((EditText) settings.findViewById(R.id.etMobile)).setText("+370600");
        // Leaving the screen saves the edits. The test then expects the main screen to be started.
        settings.findViewById(R.id.ivExit).performClick();

        next(MainScreenActivity.class);
        // "user_emai" is the key as the app spells it. Waiting for it shows that the save finished
        // on the phone.
        waitFor("stored email", () -> prefs().getStringValue("user_emai", "").startsWith("ann-"));
        User saved = api.getUserInfo(me.getId(), me.getApiKey()).execute().body().getData();
        assertEquals("Ann Smith", saved.getName());
        assertEquals("ann-" + me.getId() + "@example.com", saved.getEmail());
        assertEquals("+370600", saved.getPhoneNumber());
        // An uploaded photo is stored under the server's avatars path. The message shows the
        // actual value on failure.
        assertTrue(saved.getPicture(), saved.getPicture().contains("/uploads/avatars/"));
        // A new instance must show the saved name, proving the edit persisted beyond the first
        // activity.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Ann Smith", ((EditText) reopened.findViewById(R.id.etFirstName)).getText().toString());
    }

    /** An edit the server refuses (the email is another user's) is shown and not kept on the phone. */
    @Test
    public void profileEditRefusedByServerIsNotStored() throws IOException {
        // A second account's email is reused, so the server refuses the edit.
        User other = TestAccounts.register(context, "taken");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.etEmail)).setText(other.getEmail());
        ((EditText) settings.findViewById(R.id.etMobile)).setText("+370611");
        settings.findViewById(R.id.ivExit).performClick();

        waitFor("refusal toast", () -> "This email is already used".equals(ShadowToast.getTextOfLatestToast()));
        // The phone keeps the original email and no mobile number after the refusal.
        assertEquals(me.getEmail(), prefs().getStringValue("user_emai", ""));
        assertEquals("", prefs().getStringValue("user_mobile_number", ""));
    }

    /** With no name and no email stored, the driver detection screen still opens. */
    @Test
    public void driverDetectionOpensWithoutNameOrEmail() {
        // Only the email pref is blanked. The freshly registered account is relied on to have no
        // name.
        prefs().setValue("user_emai", "");
        assertFalse(Robolectric.buildActivity(DriverDetectionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void locationSharingSwitchTurnsSharingOffOnTheServer() throws IOException {
        api.updateLocationPermission(me.getApiKey(), 1).execute(); // as the map reports it once started
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Tapping records the started intent. next() returns it, and the activity is built from it
        // by hand.
        tap(find(settings.getWindow().getDecorView(), "Location Sharing"));
        LocationSharingActivity screen = Robolectric.buildActivity(LocationSharingActivity.class,
                next(LocationSharingActivity.class)).setup().get();
        Switch sharing = screen.findViewById(R.id.switchUserLocation);
        // The switch is loaded from the server asynchronously, so the test waits until it reflects
        // the sharing set above.
        waitFor("switch on", sharing::isChecked);

        sharing.performClick();
        // The explanation text changes as soon as the switch is clicked.
        assertEquals("Unless you Check In or send Emergency Alert, your location will not be shared with this Circle.",
                ((TextView) screen.findViewById(R.id.tvLocationSharing)).getText().toString());
        // The pref becomes 0 at once, while the server value is only polled for afterwards.
        assertEquals(0, prefs().getIntValue("user_location_sharing", -1));
        waitFor("sharing off on the server", () -> mySharing() == 0);
    }

    /** A row reused for a member who doesn't share offers to ask them, without the last member's place and time. */
    @Test
    public void reusedMemberRowOffersToAskAMemberWhoDoesNotShare() throws IOException {
        // Both new accounts join through the circle's invitation code. The quiet one then sets its
        // own sharing to 0.
        String code = api.getInvitationCode(circleId, me.getApiKey()).execute().body().getData().getInvitationCode();
        User sharer = TestAccounts.register(context, "sharer"), quiet = TestAccounts.register(context, "quiet");
        for (User u : new User[]{sharer, quiet}) assertTrue(api.addUserToCircle(code, u.getApiKey()).execute().isSuccessful());
        assertTrue(api.askForLocationSharing(circleId, quiet.getApiKey(), 0).execute().body().success);
        LocationSharingActivity screen = Robolectric.buildActivity(LocationSharingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcUsers);
        waitFor("member rows", () -> list.getAdapter() != null);

        // The row is read after it shows the quiet member. Its name falls back to the email, and
        // its address must be empty rather than left over.
        View row = reused(list, 0, 1);
        assertEquals(quiet.getEmail(), text(row, R.id.tvUserName));
        assertEquals("", text(row, R.id.tvUserAddress));
        assertEquals("Location sharing is off", text(row, R.id.tvLocationPermission));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cvBtnShareLocation).getVisibility());
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndSavesTheNew() throws IOException {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tap(find(account.getWindow().getDecorView(), "Change Password"));
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                next(ChangePasswordActivity.class)).setup().get();
        View save = screen.findViewById(R.id.cvBtnSave);
        // Save stays disabled while the current password is empty or wrong. It enables only once
        // the current field matches the account's password.
        assertFalse(save.isClickable());
        ((EditText) screen.findViewById(R.id.etCurrentPassword)).setText("wrong-one");
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("newsecret9");
        assertFalse(save.isClickable());
        ((EditText) screen.findViewById(R.id.etCurrentPassword)).setText(TestAccounts.PASSWORD);
        assertTrue(save.isClickable());

        save.performClick();
        waitFor("closed", screen::isFinishing);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());
        // The new password replaces the stored one.
        assertEquals("newsecret9", prefs().getStringValue("user_password", ""));
        assertTrue(NetworkingManager.getLoginApi(context).loginCheck(me.getEmail(), "newsecret9").execute().isSuccessful());
        // The server rejects the old password with 401, showing the change reached it and not just
        // the phone.
        assertEquals(401, NetworkingManager.getLoginApi(context).loginCheck(me.getEmail(), TestAccounts.PASSWORD).execute().code());
    }

    @Test
    public void deleteAccountRemovesTheUserAndOpensIntroduction() throws IOException {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tap(find(account.getWindow().getDecorView(), "Delete Account"));
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class,
                next(DeleteAccountActivity.class)).setup().get();
        screen.findViewById(R.id.cvBtnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();

        // The introduction screen is opened with CLEAR_TASK, so no signed-in screens remain behind
        // it.
        assertTrue((next(IntroductionActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", prefs().getStringValue("api_key", ""));
        // Deletion is polled until logging in with the original password gets 401.
        waitFor("user deleted", () -> code(NetworkingManager.getLoginApi(context).loginCheck(me.getEmail(), TestAccounts.PASSWORD)) == 401);
    }

    /** A deletion the server refuses is shown, and the user stays signed in on this screen. */
    @Test
    public void deleteAccountRefusedKeepsTheUserSignedIn() {
        // A stale api key makes the server refuse the deletion.
        prefs().setValue("api_key", "stale-key");
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        screen.findViewById(R.id.cvBtnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();

        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(screen.isFinishing());
        // The stored user id is kept, showing the account was not cleared on the phone after the
        // refusal.
        assertEquals(me.getId().intValue(), prefs().getIntValue("user_id", 0));
    }

    @Test
    public void managePurchasesOpensStoreAndFeedbackOpensMail() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tap(find(account.getWindow().getDecorView(), "Manage Purchases"));
        Intent store = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());

        tap(find(account.getWindow().getDecorView(), "Send Location Feedback"));
        // The feedback row starts a chooser. The mail intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(account).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + context.getString(R.string.email_mail_location_feedback), mail.getDataString());
        assertEquals(context.getString(R.string.email_subject_location_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void promoCodeConfirmWaitsForEightCharactersAndTheRefusalIsShown() throws IOException {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tap(find(account.getWindow().getDecorView(), "Promotions"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.etInput);
        // Seven characters leave confirm without a click listener. The nine-character code below
        // gets one.
        code.setText("SHORT12");
        assertFalse(dialog.findViewById(R.id.cvBtnConfirm).hasOnClickListeners());
        code.setText("PROMO2024");
        dialog.findViewById(R.id.cvBtnConfirm).performClick();

        // The server does not know the code. Its "Not Found" answer is shown as a toast, and the
        // circle stays unsubscribed.
        waitFor("refusal toast", () -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(api.getAllCircleUsers(circleId, me.getApiKey()).execute().body().getData().getSubscribed());
    }

    @Test
    public void notificationsRowOpensTheAppsSystemSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(find(settings.getWindow().getDecorView(), "Notifications"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The system app-details settings page is opened for this app's package.
        assertEquals("package:" + context.getPackageName(), next.getDataString());
    }

    @Test
    public void logOutStopsSharingClearsTheAccountAndOpensIntroduction() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(find(settings.getWindow().getDecorView(), "Log Out"));
        // Log out asks for confirmation first. The Yes button on that dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();

        Intent intro = next(IntroductionActivity.class);
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The user id pref is reset to 0 on the phone.
        assertEquals(0, prefs().getIntValue("user_id", 0));
        assertTrue(settings.isFinishing());
        // Logging out also turns this user's sharing off on the server.
        waitFor("sharing off on the server", () -> mySharing() == 0);
    }

    @Test
    public void unpaidBillingAnswerGrantsNothing() throws IOException {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        View start = premium.findViewById(R.id.cvBtnStartFreeTrail);
        // The start button gets its listener only after the plans have loaded.
        waitFor("the start button takes the plans", start::hasOnClickListeners);
        start.performClick();

        // The billing answer in this environment is not a paid purchase. The screen shows the
        // error and stays open.
        waitFor("billing error", () -> find(premium.getWindow().getDecorView(), "Something went wrong...") != null);
        assertFalse(premium.isFinishing());
        assertFalse(api.getAllCircleUsers(circleId, me.getApiKey()).execute().body().getData().getSubscribed());
    }

    /** The stand-in made paid from here: the server still refuses, so nothing is granted and the refusal is shown. */
    @Test
    public void paidPurchaseRefusedByServerIsReportedAsAnError() throws Exception {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // A purchase built from order JSON and a signature is passed straight to
        // onPurchasesUpdated with OK, skipping the billing UI.
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"plan_a_six_months\",\"purchaseToken\":\"tok\"}", "sig");
        premium.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(paid));

        View screen = premium.getWindow().getDecorView();
        // The wait accepts either message. The check below then rules out the connection one, so
        // the server did answer and refused.
        waitFor("an answer", () -> find(screen, "Something went wrong...") != null || find(screen, "Check your Internet connection!") != null);
        assertNull(find(screen, "Check your Internet connection!"));
        assertFalse(premium.isFinishing());
        assertFalse(api.getAllCircleUsers(circleId, me.getApiKey()).execute().body().getData().getSubscribed());
    }

    @Test
    public void upgradeWithoutAPurchaseOfThisCircleShowsTheAdminDialog() {
        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        View button = upgrade.findViewById(R.id.cvBtnUpgrade);
        // The click is repeated on each poll, so it lands once the screen has loaded its circle
        // data.
        waitFor("admin dialog", () -> {
            button.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.tvSubtitle) != null;
        });
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tvSubtitle);
        assertTrue(text.getText().toString().contains("only admin can upgrade this Circle"));
        // No purchase screen is started alongside the admin dialog.
        assertNull(shadowOf(upgrade).getNextStartedActivity());
    }

    /** Leaving the upgrade screen ends the timer that turns its pages. */
    @Test
    public void upgradeScreenEndsItsPageTimerWhenClosed() {
        // Threads are snapshotted first, so only Timer threads started by this screen are waited
        // on. "Timer-" is java.util.Timer's default thread name prefix.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildActivity(UpgradePremiumActivity.class).setup().destroy();
        waitFor("timer thread ended", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
    }

    /** The server's answer, not a stale pref, decides the drawer card; a free circle gets the premium screen. */
    @Test
    public void freeCircleDrawerCardOpensPremium() {
        // A stale true is stored first. The wait uses a default of true, so only the server's
        // refresh to false passes it.
        prefs().setValue("circle_subscribed", true);
        MainScreenActivity main = mainScreen(null);
        waitFor("subscription refreshed", () -> !prefs().getBoolanValue("circle_subscribed", true));
        // With the circle free, the drawer card must start the premium screen.
        main.findViewById(R.id.cvBtnBuyPremium).performClick();
        next(PremiumActivity.class);
    }

    /** Location sharing from the main screen's prompt (first flow, alone, not sharing): Back returns to the main screen. */
    @Test
    public void sharingPromptOfTheMainScreenLeadsThereAndBack() throws IOException {
        // The user's own sharing is set to 0 on the server, so the main screen offers the sharing
        // prompt.
        api.askForLocationSharing(circleId, me.getApiKey(), 0).execute();
        mainScreen(new Intent(context, MainScreenActivity.class).putExtra("firstFlow", "firstFlow"));
        // The welcome dialog comes first. "Not Now" on it leads to the location dialog, whose
        // confirm opens location sharing.
        waitFor("welcome", () -> "Welcome!".equals(dialogTitle()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNotNow).performClick();
        assertEquals("Location", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnConfirm).performClick();
        LocationSharingActivity screen = Robolectric.buildActivity(LocationSharingActivity.class,
                next(LocationSharingActivity.class)).setup().get();
        // Exit from a screen reached this way must return to the main screen.
        screen.findViewById(R.id.ivExit).performClick();
        next(MainScreenActivity.class);
    }

    /**
     * Returns null when no dialog is shown or it has no title, so waitFor can poll before any
     * dialog exists.
     */
    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null ? null : d.findViewById(R.id.tvTitle);
        return title == null ? null : title.getText().toString();
    }

    private MainScreenActivity mainScreen(Intent start) {
        // The real BackgroundService binder is registered for bindService, so the main screen's
        // bind gets a LocationServiceBinder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(context, BackgroundService.class),
                Robolectric.buildService(BackgroundService.class).create().get().onBind(null));
        // A null start intent lets Robolectric build its default launch intent.
        return Robolectric.buildActivity(MainScreenActivity.class, start).setup().get();
    }

    private SharedPreferenceUtils prefs() {
        return SharedPreferenceUtils.getInstance(context);
    }

    /**
     * Reads this user's sharing flag from the circle member list, returning -1 if the user is not
     * listed.
     */
    private int mySharing() {
        try {
            for (User u : api.getAllCircleUsers(circleId, me.getApiKey()).execute().body().getData().getUsers()) {
                if (u.getId().equals(me.getId())) return u.getLocationSharing();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return -1;
    }

    /**
     * Returns only the HTTP status, wrapping IOException unchecked, so it can be used inside
     * waitFor lambdas.
     */
    private static int code(retrofit2.Call<?> call) {
        try {
            return call.execute().code();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
