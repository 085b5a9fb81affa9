/*
 * Robolectric tests that walk the account screens from the introduction through email entry to the
 * password screen, and then on to sign-up, log-in, password reset and the terms and privacy links.
 * `passwordScreen` drives the shared first steps, and each test goes on from the screen it
 * returns. Outcomes are checked in two places: the values `SharedPreferenceUtils` stores, and
 * fresh login calls made through `NetworkingManager` to the server the app talks to. The reset
 * test reads the server's reset code from captured standard output, and the link tests read the
 * ACTION_VIEW intents queued on the application.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.ForgotPassword.ForgotPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.ResetPassword.ResetPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.SettingsActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password.LoginPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

import static com.example.justinaszableckisand.familylocatorv2.TestSupport.find;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.next;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.tap;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.text;
import static com.example.justinaszableckisand.familylocatorv2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Introduction choice, sign up, log in, password reset, terms and privacy links. */
@RunWith(BackendTestRunner.class)
public class OnboardingTest {
    /**
     * Application context shared by the tests and by `prefs()`.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signUpCreatesTheAccountAndOpensCreateOrJoin() throws IOException {
        String email = TestAccounts.newEmail("signup");
        LoginPasswordActivity screen = passwordScreen(R.id.tv_sign_up, email);
        assertEquals("Sign up", text(screen, R.id.tvAppBarTitle));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_welcome_section).getVisibility());
        type(screen, R.id.et_password, "short");
        // A five-letter password leaves Next unclickable; only the full test password makes the
        // click below go through.
        assertFalse(screen.findViewById(R.id.cv_next_btn).isClickable());

        type(screen, R.id.et_password, TestAccounts.PASSWORD);
        screen.findViewById(R.id.cv_next_btn).performClick();
        assertNotNull(next(CreateOrJoinCircleActivity.class));
        // Logs in directly through the API to learn the id and key the server gave the new
        // account. Those values are then compared with what the screen stored in preferences.
        Response<UserLoginResponse> login = NetworkingManager.getLoginApi(context)
                .loginCheck(email, TestAccounts.PASSWORD).execute();
        assertTrue(login.isSuccessful());
        assertEquals(login.body().getData().getId().intValue(), prefs().getIntValue("user_id", 0));
        assertEquals(login.body().getData().getApiKey(), prefs().getStringValue("api_key", ""));
    }

    @Test
    public void logInNeedsTheRightPasswordThenOpensTheMainScreenOnItsCircle() throws IOException {
        User user = TestAccounts.register(context, "login");
        // The account gets exactly one circle, so the id the screen should store as current is
        // known in advance.
        int circleId = TestAccounts.createCircle(context, user, "Home").getData().getId();
        LoginPasswordActivity screen = passwordScreen(R.id.cv_bt_login, user.getEmail());
        assertEquals("Log in", text(screen, R.id.tvAppBarTitle));
        assertEquals("Welcome back !", text(screen, R.id.tv_username));

        type(screen, R.id.et_password, "not-the-password");
        screen.findViewById(R.id.cv_next_btn).performClick();
        // A wrong password leaves the user on this screen with a toast. The toast appears only
        // after the request returns, hence the polling.
        waitFor("wrong password toast", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.et_password, TestAccounts.PASSWORD);
        screen.findViewById(R.id.cv_next_btn).performClick();
        Intent main = next(MainScreenActivity.class);
        // The main-screen intent must carry CLEAR_TOP, checked as one bit of the flags.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(user.getId().intValue(), prefs().getIntValue("user_id", 0));
        assertEquals(user.getApiKey(), prefs().getStringValue("api_key", ""));
        assertEquals(circleId, prefs().getIntValue("current_circle_id", 0));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeFromTheServer() throws IOException {
        User user = TestAccounts.register(context, "forgot");
        // The login screen belongs to a different account, so the reset must apply to the email
        // typed on the forgot-password screen, not to the account the login screen was opened for.
        LoginPasswordActivity login = passwordScreen(R.id.cv_bt_login, TestAccounts.register(context, "other").getEmail());
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                next(ForgotPasswordActivity.class)).setup().get();
        type(forgot, R.id.etEmail, user.getEmail());

        String code;
        // The reset code is only available as a line printed to standard output ("reset code for
        // <email>: <digits>"), so System.out is swapped for an auto-flushing in-memory stream
        // while the request runs.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            forgot.findViewById(R.id.cvNextBtn).performClick();
            Intent reset = next(ResetPasswordActivity.class);
            // `Pattern.quote` makes the dots and plus signs of the email match literally.
            Matcher m = Pattern.compile("reset code for " + Pattern.quote(user.getEmail()) + ": (\\d+)")
                    .matcher(log.toString());
            // The captured output is the failure message, so a missing code line shows what was
            // printed instead.
            assertTrue(log.toString(), m.find());
            code = m.group(1);
            ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
            type(screen, R.id.etResetCode, code);
            type(screen, R.id.etNewPassword, "brandnew99");
            screen.findViewById(R.id.cvNextBtn).performClick();
            waitFor("Password saved", () -> find(screen.getWindow().getDecorView(), "Password saved") != null);
        } finally {
            System.setOut(out);
            out.print(log.toString());
        }
        assertEquals("brandnew99", prefs().getStringValue("user_password", ""));
        assertTrue(NetworkingManager.getLoginApi(context).loginCheck(user.getEmail(), "brandnew99").execute().isSuccessful());
        // The old password must now be refused with HTTP 401, not just the new one accepted.
        assertEquals(401, NetworkingManager.getLoginApi(context).loginCheck(user.getEmail(), TestAccounts.PASSWORD).execute().code());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void termsAndPrivacyLinksOpenTheirPages() throws IOException {
        String terms = context.getString(R.string.termsOfUse);
        String privacy = context.getString(R.string.privacyPolicy);
        LoginCheckEmailActivity email = Robolectric.buildActivity(LoginCheckEmailActivity.class).setup().get();
        TextView links = email.findViewById(R.id.tv_terms_conditions);
        type(email, R.id.et_email, TestAccounts.newEmail("links")); // back from the password screen, the links still open their pages
        email.findViewById(R.id.cv_next_btn).performClick();
        next(LoginPasswordActivity.class);
        // The email screen's links are clicked after it has already started the password screen.
        // `viewed()` skips intents that are not ACTION_VIEW.
        clickSpan(links, "Terms");
        assertEquals(terms, viewed());
        clickSpan(links, "Privacy");
        assertEquals(privacy, viewed());

        // Settings is only reachable with a signed-in account that has a circle, so one is set up
        // first.
        TestAccounts.signedInWithCircle(context, TestAccounts.register(context, "links"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(find(settings.getWindow().getDecorView(), "Privacy Policy"));
        assertEquals(privacy, viewed());
        tap(find(settings.getWindow().getDecorView(), "Terms Of Use"));
        assertEquals(terms, viewed());

        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        premium.findViewById(R.id.tvTermsBtn).performClick();
        assertEquals(terms, viewed());
        premium.findViewById(R.id.tvPrivacyPolicyBtn).performClick();
        assertEquals(privacy, viewed());
    }

    /** Introduction button -> email screen with the email typed -> Next -> the password screen it opens. */
    private LoginPasswordActivity passwordScreen(int introButton, String email) {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        intro.findViewById(introButton).performClick();
        // Choosing an option must close the introduction, not leave it on the back stack.
        assertTrue(intro.isFinishing());
        LoginCheckEmailActivity check = Robolectric.buildActivity(LoginCheckEmailActivity.class,
                next(LoginCheckEmailActivity.class)).setup().get();
        // A malformed address disables Next entirely (`isEnabled`), unlike the short-password
        // check, which tests `isClickable`.
        type(check, R.id.et_email, "not-an-email");
        assertFalse(check.findViewById(R.id.cv_next_btn).isEnabled());
        type(check, R.id.et_email, email);
        check.findViewById(R.id.cv_next_btn).performClick();
        // The password screen is built from the intent the email screen started, so it gets the
        // extras the flow really passes.
        return Robolectric.buildActivity(LoginPasswordActivity.class, next(LoginPasswordActivity.class)).setup().get();
    }

    private SharedPreferenceUtils prefs() {
        return SharedPreferenceUtils.getInstance(context);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The address of the next page opened with ACTION_VIEW. */
    private static String viewed() {
        // Takes intents off the application's started-activity queue, skipping and using up any
        // that are not ACTION_VIEW. It returns the data URI of the first view intent, or null once
        // the queue runs dry.
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i.getDataString();
        }
        return null;
    }

    private static void clickSpan(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        // Uses only the first occurrence of the word, and the span covering its first character.
        int at = text.toString().indexOf(word);
        // Throws if the word is absent or not covered by a ClickableSpan, since the span array is
        // then empty.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }
}
