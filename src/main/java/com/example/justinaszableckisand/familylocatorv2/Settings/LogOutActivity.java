package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.support.v7.app.AppCompatActivity;

/** Named by the manifest and by the settings "Log Out" row, which SettingsActivity handles itself; nothing opens it. */
public class LogOutActivity extends AppCompatActivity {
}
