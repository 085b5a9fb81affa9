/*
 * Robolectric tests of where the splash screen routes at launch and of what the application sets
 * up when it starts. The three splash tests differ only in the account state stored beforehand: no
 * account, an account with a circle, an account without a circle, and an account whose stored
 * `api_key` the server refuses. Only the main-screen case and the refused-key case wait for the
 * next screen, so in those two the choice is made after an asynchronous check. The last test reads
 * the notification channels and broadcast receivers the application has registered.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Intent;

import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.location.LocationManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BootGPSBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(BackendTestRunner.class)
public class LaunchTest {
    @Test
    public void splashWithoutAccountOpensIntroduction() {
        // `setup()` runs the activity through create, start and resume, and the next started
        // activity is read straight away without waiting.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashWithStoredAccountOpensMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = TestAccounts.register(context, "splash");
        TestAccounts.signedInWithCircle(context, user);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The route is decided asynchronously here. `peekNextStartedActivity` polls without taking
        // the intent off the queue, so `getNextStartedActivity` below still finds it.
        TestSupport.waitFor("main screen", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainScreenActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutCircleOrWithRejectedKeyOpensIntroduction() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = TestAccounts.register(context, "stale");
        // The test name treats circle id 0 as the signed-in-without-a-circle case, which must
        // route to the introduction.
        TestAccounts.signIn(context, user, 0);
        SplashActivity noCircle = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntroductionActivity.class.getName(),
                Shadows.shadowOf(noCircle).getNextStartedActivity().getComponent().getClassName());

        // The same user is then given a circle, and its stored key is overwritten with one the
        // server will refuse. Only the key check can then send the splash back to the
        // introduction.
        TestAccounts.signedInWithCircle(context, user);
        SharedPreferenceUtils.getInstance(context).setValue("api_key", "revoked-key");
        SplashActivity rejected = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor("next screen", () -> Shadows.shadowOf(rejected).peekNextStartedActivity() != null);
        assertEquals(IntroductionActivity.class.getName(),
                Shadows.shadowOf(rejected).getNextStartedActivity().getComponent().getClassName());
    }

    /** The application creates every notification channel under its own id and listens for GPS switches. */
    @Test
    public void applicationCreatesItsNotificationChannels() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row pairs a channel id with the display name that channel is expected to have.
        String[][] channels = {
                {MainApplication.PRIMARY_CHANNEL, "Background Services"},
                {context.getString(R.string.notification_channel_check_in), "Check In"},
                {context.getString(R.string.notification_channel_request_check_in), "Request Check In"},
                {context.getString(R.string.notification_channel_emergency), "Emergency"},
                {context.getString(R.string.notification_channel_in_out), "In / Out"},
                {context.getString(R.string.notification_channel_join_circle), "Join Circle"},
                {context.getString(R.string.notification_channel_low_battery), "Low Battery"},
                {context.getString(R.string.notification_channel_messages), "Messages"},
                {context.getString(R.string.notification_channel_speed), "Speed"},
                {context.getString(R.string.notification_channel_steps_winner), "Steps Winner"}};
        for (String[] channel : channels) {
            // The channel id is the assertion message, so a failure names the channel whose
            // display name is wrong.
            assertEquals(channel[0], channel[1], manager.getNotificationChannel(channel[0]).getName().toString());
        }
        // One channel more than the table lists is expected. The loop below requires that some
        // channel is named "Premium", though its id is not checked.
        assertEquals(channels.length + 1, manager.getNotificationChannels().size());
        boolean premium = false;
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            // `getName()` returns a CharSequence, so `contentEquals` compares its characters
            // rather than its object identity.
            premium |= "Premium".contentEquals(channel.getName());
        }
        assertTrue(premium);
        boolean gps = false;
        // Asks the shadow application which registered receivers would get a
        // location-providers-changed broadcast; one of them must be a `BootGPSBroadcastReceiver`.
        for (BroadcastReceiver receiver : Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION))) {
            gps |= receiver instanceof BootGPSBroadcastReceiver;
        }
        assertTrue(gps);
    }
}
