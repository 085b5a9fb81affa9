/*
 * Collects a name for a new circle, asks the presenter to create it, and then moves on according
 * to how the screen was opened. The save card becomes active only while the typed name is longer
 * than two characters, and its click listener carries the text as it was at the last change. Once
 * the presenter reports an invitation code, a screen opened from the first flow returns to the
 * main screen; otherwise the code is shown on the invite code screen.
 */
package com.example.justinaszableckisand.familylocatorv2.CreateCircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import org.jetbrains.annotations.NotNull;

public class CreateCircleActivity extends AppCompatActivity implements CreateCircleContract.View {

    CreateCircleContract.Presenter mPresenter;
    /**
     * True only when the starting intent carries createFirstFlow set to fromFirstFlow; it decides
     * both the back behavior and where a successful creation leads.
     */
    boolean firstFlow = false;
    CardView btnSave;
    EditText etCircleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        if (getIntent() != null) {
            if (getIntent().getStringExtra("createFirstFlow") != null && getIntent().getStringExtra("createFirstFlow").equals("fromFirstFlow")) {
                firstFlow = true;
            }
        }
        init();
        setUpActionBar("Create Circle");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Default back handling runs first; in the first flow the activity just closes, otherwise
        // the main screen is opened.
        if (firstFlow) {
            finish();
        } else {
            UIHelper.backToMainScreen(this);
        }
    }

    public void setUpActionBar(String title) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });
        tvAppBarTitle.setText(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart, after init in onCreate has looked up the text field.
        setListeners();
    }

    private void init() {
        btnSave = findViewById(R.id.cv_save_btn);
        etCircleName = findViewById(R.id.et_circle_name);
        // The presenter constructor also calls setPresenter, which assigns the same object again.
        mPresenter = new CreateCirclePresenter(this, this);
    }

    private void setListeners() {
        etCircleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-checks the whole text and rebuilds the save button state.
                handleButtonState(isCircleNameValid(s.toString()), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean isCircleNameValid(String name) {
        // Names need at least three characters: "Ab" is rejected and "Abc" is accepted.
        return name.length() > 2;
    }

    private void handleButtonState(boolean active, String circleName) {
        if (active) {
            btnSave.setClickable(true);
            btnSave.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // The listener captures circleName, so every valid edit replaces it with one that
            // sends the current text with the stored API key.
            btnSave.setOnClickListener(v -> mPresenter.createNewCircle(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), circleName));
        } else {
            btnSave.setClickable(false);
            btnSave.setCardBackgroundColor(getResources().getColor(R.color.disable_gray));
        }
    }

    @Override
    public void setPresenter(CreateCircleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {
    }

    @Override
    public void onError(String errorMessage) {
        DialogsToatSnackbarsHelper.showToast(this, errorMessage);
    }

    @Override
    public void showInvitationCodeActivity(@NotNull String invitationCode) {
        // In the first flow the invitation code is not shown; the main screen is brought up with
        // CLEAR_TOP and a firstFlow extra.
        if (firstFlow) {
            Intent mainActivity = new Intent(this, MainScreenActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.putExtra("firstFlow", "firstFlow");
            startActivity(mainActivity);
        } else {
            Intent showInviteCode = new Intent(this, InviteCodeActivity.class);
            showInviteCode.putExtra("invite_code", invitationCode);
            startActivity(showInviteCode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is consumed without any action.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
