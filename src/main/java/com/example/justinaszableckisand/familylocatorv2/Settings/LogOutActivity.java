package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

/**
 * Target of the settings "Log Out" row. SettingsActivity handles that row itself (with the server
 * calls); opened directly, this screen does the local part: stops the location service, clears the
 * stored user and returns to the introduction.
 */
public class LogOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent stopService = new Intent(getApplication(), BackgroundService.class);
        stopService.setAction("stop_foreground_service");
        startService(stopService);
        SharedPreferenceUtils.getInstance(this).clear();
        Intent loginIntent = new Intent(this, IntroductionActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        finish();
    }
}
