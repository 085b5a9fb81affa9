/*
 * Shows a driver detection screen with the user's profile image. onCreate sets an exit icon as the
 * up indicator and the title, then init finds the views and calls prepareUserInfo. That method
 * builds the image from the first letter of the stored name and the stored picture URL.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Switch;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.Objects;

public class DriverDetectionActivity extends AppCompatActivity {

    NameInitialsCircleImageView nicUseImage;
    TextView tvUserName;
    Switch switchDriverDetection;

    NameInitialsCircleImageView.ImageInfo mUserPhotoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detection);
        // requireNonNull throws a NullPointerException if the theme gives this activity no support
        // action bar.
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_exit);
        setTitle("Driver Detection");

        init();
    }

    private void init() {
        nicUseImage = findViewById(R.id.nicUseImage);
        tvUserName = findViewById(com.family.locator.familylocator.mr.digital.R.id.tvUserName);
        switchDriverDetection = findViewById(R.id.switchDriverDetection);
        prepareUserInfo();
    }

    private void prepareUserInfo() {
        mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo.Builder(
                getUserName().isEmpty() ? "" : String.valueOf(getUserName().charAt(0))) // Set Initial letter for your Profile
                .setTextColor(android.R.color.primary_text_dark) // Set Initial letter color
                .setImageUrl(getUserImageUrl()) // Set URL for your Profile image
                .build();

        nicUseImage.setImageInfo(mUserPhotoInfo);
    }

    private String getUserName() {
        // Falls back to the value under "user_emai", and to "" if neither key is stored, so the
        // initial comes from that value when no name is saved.
        return SharedPreferenceUtils.getInstance(this).getStringValue("user_name", SharedPreferenceUtils.getInstance(this).getStringValue("user_emai", ""));
    }

    private String getUserImageUrl() {
        // Returns "" when no picture is stored.
        return SharedPreferenceUtils.getInstance(this).getStringValue("user_picture", "");
    }
}
