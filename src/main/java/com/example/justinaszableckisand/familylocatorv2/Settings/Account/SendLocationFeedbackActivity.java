/*
 * Shows the location-feedback layout and nothing more; for this entry the account list opens a
 * mail composer instead of this screen.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.justinaszableckisand.familylocatorv2.R;

public class SendLocationFeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location_feedback);
    }
}
