/*
 * Builds the settings screen, where the user edits their profile, picks a photo, opens the other
 * settings screens or logs out. onCreate creates a SettingsPresenter, which reads the saved
 * profile from preferences and calls prepareUserInfo before onCreate returns. Pressing back checks
 * the email and sends the edited fields to the presenter's update request. Log out makes several
 * server calls, stops the background service, clears preferences and restarts at the introduction
 * screen. Its order matters, because the calls read the stored api key before the preferences are
 * cleared.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.Logger;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.AccountActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity.CirclesActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ButtonsSelectionsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SettingsActivity extends BaseActivity implements SettingsContract.View, IPickResult {

    /**
     * View fields are filled by ButterKnife.bind in onCreate and must not be touched before it
     * runs.
     */
    @BindView(R.id.rvSelections) RecyclerView rvSelections;
    @BindView(R.id.llEditPhoto) LinearLayout mEditPhoto;
    @BindView(R.id.etFirstName) EditText mEtFirstName;
    @BindView(R.id.etEmail) EditText mEtemail;
    @BindView(R.id.etMobile) EditText mEtPhone;

    /**
     * The photo view's id comes from a different R class than the other bindings.
     */
    @BindView(com.family.locator.familylocator.mr.digital.R.id.nicUserImage) NameInitialsCircleImageView mUserPhoto;

    private PermissionListener cameraPermissionListener;

    /**
     * Base64 text of the photo picked on this screen; it stays "" until a pick succeeds, and that
     * "" is what onBackPressed sends to the server.
     */
    String mPicture = "";
    /**
     * Last image info shown in mUserPhoto, set by prepareUserInfo and replaced on a picked photo;
     * onPickResult shows it again when it can't build new info.
     */
    NameInitialsCircleImageView.ImageInfo mUserPhotoInfo;
    ButtonsAdapter mButtonsAdapter;
    ButtonsSelectionsAdapter<Pair<String, Class>> mSelectionsAdapter;
    SettingsContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come before init and getUserInformation, since prepareUserInfo writes
        // straight into the bound views.
        ButterKnife.bind(this);
        showSmallProgressBar();
        // The presenter's constructor also assigns mPresenter through setPresenter, so the
        // presenter exists before the next line uses it.
        init();
        // Runs synchronously from preferences, so prepareUserInfo has already hidden the progress
        // bar and installed the photo listener when this returns.
        mPresenter.getUserInformation();
        initSelectionsList();
        setUpActionBar("Settings");

    }

    public void setUpActionBar(String title) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        // The save button is hidden because edits are saved by onBackPressed instead.
        tvSaveButton.setVisibility(View.INVISIBLE);
        // The exit icon goes through onBackPressed, so it also triggers the save.
        ivExit.setOnClickListener(v -> onBackPressed());
        tvAppBarTitle.setText(title);
    }

    private void init() {
        mPresenter = new SettingsPresenter(this, this);
    }

    private void initSelectionsList() {
        mButtonsAdapter = new ButtonsAdapter(
                this,
                getSelectionsList(),
                buttonPair -> {
                    // Buttons are matched by lower-cased title, so these four never reach the
                    // class-based launch below; their stored classes are not used.
                    if (buttonPair.getTitle().toLowerCase().equals("notifications")) {
                        SettingsActivity.this.openNeededActivity(1);
                    } else if (buttonPair.getTitle().toLowerCase().equals("privacy policy")) {
                        SettingsActivity.this.openNeededActivity(2);
                    } else if (buttonPair.getTitle().toLowerCase().equals("terms of use")) {
                        SettingsActivity.this.openNeededActivity(3);
                    } else if (buttonPair.getTitle().toLowerCase().equals("log out")) {
                        // Logging out only starts after the user confirms; the dialog is dismissed
                        // after logOutUser has started the new task.
                        DialogsToatSnackbarsHelper.showLogOutDialog(SettingsActivity.this, new ConfirmDialogListeners() {
                            @Override
                            public void onPositiveButtonClick(@NotNull Dialog dialog) {
                                SettingsActivity.this.logOutUser();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeButtonClick(@NotNull Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Any other button opens its own activity class; if starting it throws,
                        // the user sees "Coming soon!" instead of a crash.
                        try {
                            Intent intent = new Intent(SettingsActivity.this, buttonPair.getClassSelf());
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(SettingsActivity.this, "Coming soon!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        rvSelections.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSelections.setAdapter(mButtonsAdapter);
    }

    final void logOutUser() {
        // Steps run in this order because logoutCalls and resetFcm read "api_key" from
        // preferences, which the clear call below wipes.
        logoutCalls();
        resetFcm();
        Intent intentNew = new Intent(getApplication(), BackgroundService.class);
        intentNew.setAction("stop_foreground_service");
        // Sends the service the "stop_foreground_service" action rather than calling stopService.
        startService(intentNew);
        SharedPreferenceUtils.getInstance(this).clear();
        Intent loginIntent = new Intent(this, IntroductionActivity.class);
        // These flags clear the whole task, so back from the introduction screen can't return to
        // signed-in screens.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    private void logoutCalls() {
        // If there is no signed-in Google account, requireNonNull throws and the catch skips
        // disabling Fit without stopping the logout.
        try {
            GoogleSignInAccount gAccount = GoogleSignIn.getLastSignedInAccount(this);
            Fitness.getConfigClient(this, Objects.requireNonNull(gAccount)).disableFit();
        } catch (Exception ignored) {}

        mPresenter.logOutUser(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""));
        // Sets sharing status 0 for the stored current circle; the circle id defaults to 0 when
        // none is saved.
        mPresenter.setLocationSharing(
                SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0),
                0);
    }

    private void resetFcm() {
        mPresenter.logOutFromFcm();
        // deleteInstanceId blocks on network I/O, so it runs on its own thread; a failure is only
        // logged.
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                Log.e("fcmLogOut", "resetFcm: " + e.getMessage());
            }
        }).start();
    }

    /**
     * 1 opens the system's app-details settings page for this package, 2 and 3 open the privacy
     * policy and terms in a web view, and any other value does nothing.
     */
    private void openNeededActivity(int type) {
        switch (type) {
            case 1:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                break;
            case 2:
                UIHelper.openWebView(this, getString(R.string.privacyPolicy));
                break;
            case 3:
                UIHelper.openWebView(this, getString(R.string.termsOfUse));
                break;
        }
    }

    /**
     * Called from prepareUserInfo, so photo editing only responds after the profile has been
     * loaded.
     */
    private void setListeners() {
        mEditPhoto.setOnClickListener(v -> {
            Dexter.withActivity(SettingsActivity.this)
                    .withPermission(Manifest.permission.CAMERA)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            try {

                                PickImageDialog.build(getPickSetup()).show(SettingsActivity.this);

                            } catch (Exception e) {
                                Toast.makeText(SettingsActivity.this, "Something went wrong, try again...", Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // Only a permanent denial shows the explanation dialog; a plain denial
                            // does nothing, and the user can tap again to be asked again.
                            if (response.isPermanentlyDenied()) showPermissionExplanationDialog();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues the system prompt straight away without showing a separate
                            // rationale.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        });
    }

    final void showPermissionExplanationDialog() {
        String[] arr = new String[]{
                "Ok",
                "Delcine",
                "Permission Needed",
                "If you want use camera please enable this permission"
        };

        // The positive button runs the same camera request again; a second permanent denial
        // reopens this dialog, so it can show repeatedly until the user declines.
        DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(
                this,
                getString(R.string.app_name) + " needs get Camera Permission",
                "You can't set your photo unless you choose Allow",
                "Allow",
                R.drawable.image_intro_welccome,
                new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog dialog) {
                        dialog.dismiss();
                        Dexter.withActivity(SettingsActivity.this)
                                .withPermission(Manifest.permission.CAMERA)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        try {
                                            PickImageDialog.build(getPickSetup()).show(SettingsActivity.this);
                                        } catch (Exception e) {
                                            Toast.makeText(SettingsActivity.this, "Something went wrong, try again...", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                        if (response.isPermanentlyDenied()) showPermissionExplanationDialog();
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        token.continuePermissionRequest();
                                    }
                                })
                                .check();
                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog dialog) {
                        dialog.dismiss();
                    }
                },
                false, true
        );
    }

    /**
     * Order here is the order of the rows on screen; titles must keep matching the lower-case
     * strings checked in initSelectionsList.
     */
    private List<ButtonSelf> getSelectionsList() {
        List<ButtonSelf> array = new ArrayList<>();

        array.add(new ButtonSelf("Circles", CirclesActivity.class));
        array.add(new ButtonSelf("Location Sharing", LocationSharingActivity.class));
        array.add(new ButtonSelf("Account", AccountActivity.class));
        array.add(new ButtonSelf("Notifications", MainScreenActivity.class));
        array.add(new ButtonSelf("Privacy Policy", MainScreenActivity.class));
        array.add(new ButtonSelf("Terms Of Use", MainScreenActivity.class));
        array.add(new ButtonSelf("Log Out", LogOutActivity.class));

        return array;
    }

    /**
     * Shared by both permission paths so the picker always opens with the same setup: flip off and
     * 120 passed as the maximum size.
     */
    final PickSetup getPickSetup() {
        return new PickSetup()
                .setFlip(false)
                .setMaxSize(120);
    }

    public String getPicture() {
        return mPicture;
    }

    /**
     * Also saves the text to the "user_picture_base_64" preference, while getUserInformation loads
     * the photo from the "user_picture" key.
     */
    public void setPicture(String picture) {
        mPicture = picture;
        SharedPreferenceUtils.getInstance(this).setValue("user_picture_base_64", picture);
    }

    @Override
    public void onPickResult(PickResult pickResult) {
        // A non-null error skips every update and only shows the error message.
        if (pickResult.getError() == null) {
            Logger.Log(-1, "imagePicker", "URI :: " + pickResult.getUri());
            setPicture(HelperUtilitys.encodeTobase64(pickResult.getBitmap()));
            final String imageUrl = String.valueOf(pickResult.getUri());
            // Initials come from the name when one is typed, otherwise from the email; e.g. an
            // empty name with a typed email gives initials from the email.
            if (!mEtFirstName.getText().toString().equals("")) {
                final String name = UserHelper.getShortedName(mEtFirstName.getText().toString());
                mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo.Builder(name)
                        .setTextColor(android.R.color.primary_text_dark)
                        .setImageUrl(imageUrl)
                        .build();
            } else if (!mEtemail.getText().toString().equals("")) {
                final String name = UserHelper.getShortedName(mEtemail.getText().toString());
                mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo.Builder(name)
                        .setTextColor(android.R.color.primary_text_dark)
                        .setImageUrl(imageUrl)
                        .build();
            } else {
                // With name and email both empty, mUserPhotoInfo is not rebuilt, so the line below
                // shows the earlier info again without the new image, although the picture was
                // already saved above.
                Toast.makeText(getBaseContext(), "Email is requred! ", Toast.LENGTH_SHORT).show();
            }

            mUserPhoto.setImageInfo(mUserPhotoInfo);

        } else {
            Toast.makeText(this, pickResult.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {
    }

    @Override
    public void onError(String errorMessage) {
        cancelSmallProgressBar();
        DialogsToatSnackbarsHelper.showToast(this, errorMessage);
        finish();
    }

    @Override
    public void prepareUserInfo(String usePicture, String userName, String userEmail, String userMobile) {
        cancelSmallProgressBar();
        setListeners();
        mEtemail.setText(userEmail);
        mEtFirstName.setText(userName);
        mEtPhone.setText(userMobile);
        String lUserText;
        if (!userName.equals("")) {
            lUserText = userName;
        } else {
            lUserText = userEmail;
        }
        mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(lUserText))
                .setTextColor(android.R.color.primary_text_dark)
                .setImageUrl(usePicture)
                .build();

        mUserPhoto.setImageInfo(mUserPhotoInfo);
    }

    @Override
    public void onBackPressed() {
        // An invalid email only shows a toast and skips the update, but the screen still closes
        // below.
        if(HelperUtilitys.isEmailValid(mEtemail.getText().toString())) {
            // The request is queued asynchronously and the screen finishes right away without
            // waiting, so its result arrives after finish.
            mPresenter.updateUserInfo(
                    getPicture(),
                    mEtFirstName.getText().toString(),
                    mEtemail.getText().toString(),
                    mEtPhone.getText().toString()
            );

        } else {
            DialogsToatSnackbarsHelper.showToast(this,"Wrong email");
        }
        // Does not call super; leaving this screen always goes back to the main screen.
        UIHelper.backToMainScreen(this);
        finish();
    }

    @Override
    public void finishSettingsActivity(@NotNull String usePicture, @NotNull String userName, @NotNull String userEmail, @NotNull String userMobile) {

        // Runs after a successful update and saves only name and email, under "user_name" and
        // "user_emai"; the presenter saves the mobile number itself.
        SharedPreferenceUtils.getInstance(this).setValue("user_name", userName);
        SharedPreferenceUtils.getInstance(this).setValue("user_emai", userEmail);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
