package com.example.justinaszableckisand.familylocatorv2;

import android.content.Intent;

import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(BackendTestRunner.class)
public class LaunchTest {
    @Test
    public void splashWithoutAccountOpensIntroduction() {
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
        TestSupport.waitFor("main screen", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainScreenActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
