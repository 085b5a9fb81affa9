package com.example.justinaszableckisand.familylocatorv2;

import android.content.Intent;

import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
}
