/*
 * Shows the members of one circle, which arrives as JSON in the launching Intent. The circle's
 * creator can rename the circle and promote or remove members, and any member can leave it.
 * onCreate builds the presenter, which hands itself back through setPresenter, before init runs,
 * because init and the click handlers ask the presenter for the user id and API key. Each
 * confirmed action goes to the presenter, which makes the request and calls back into this view to
 * show errors or move to the circles or main screen. Creator status comes from comparing the
 * stored user id, as text, with the circle's creator uid.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.OnMemberClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity.CirclesActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.CircleSettingsMembersAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.gson.Gson;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CircleMembersActivity extends BaseActivity implements CircleMembersContract.View {
    /**
     * Built in prepareMembersRecyclerView and passed to the adapter, which reports a tapped member
     * through it.
     */
    OnMemberClickListener mOnMemberClickListener;
    CircleSettingsMembersAdapter mCircleSettingsMembersAdapter;
    /**
     * Set by the presenter's constructor through setPresenter, so it is non-null from the end of
     * that constructor call onward.
     */
    CircleMembersContract.Presenter mPresenter;

    RecyclerView rcCircleMembers;
    LinearLayout ll_btn_invite_new_members;
    /**
     * Holds the app bar's add icon, which setUpActionBar turns into the edit icon so
     * prepareMembersRecyclerView can show or hide it.
     */
    ImageView ivEdit;
    CardView cvBtnLeave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_circle_members);

        // The presenter registers itself with this view through setPresenter
        new CircleMembersPresenter(this, this);
        // init must come after the presenter exists, since prepareMembersRecyclerView calls
        // mPresenter.getUserId().
        init();
    }

    private void  onInviteClick() {
        Intent inviteCodeActivity = new Intent(this, InviteCodeActivity.class);
        startActivity(inviteCodeActivity);
    }

    /**
     * Reuses the shared app bar layout: exit goes back, and the save button is made INVISIBLE, so
     * it still keeps its space in the layout.
     */
    public void setUpActionBar(String title){
        ImageView ivExit = findViewById(R.id.ivExit);
        ivEdit = findViewById(R.id.ivAdd);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);

        tvSaveButton.setVisibility(View.INVISIBLE);
        ivEdit.setImageResource(R.drawable.ic_edit);

        ivExit.setOnClickListener(view -> onBackPressed());

        tvAppBarTitle.setText(title);
    }

    /**
     * Finds the views and sets a vertical list. It then fills the list and action bar from the
     * Intent's circle data and attaches the leave and invite listeners.
     */
    private void init() {
        ll_btn_invite_new_members = findViewById(R.id.ll_btn_invite_new_members);
        cvBtnLeave = findViewById(R.id.cvBtnLeave);
        rcCircleMembers = findViewById(R.id.rcCircleMembers);
        cvBtnLeave =  findViewById(R.id.cvBtnLeave);
        RecyclerView.LayoutManager mCircleMemberRecyclerViewLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcCircleMembers.setLayoutManager(mCircleMemberRecyclerViewLayout);

        prepareMembersRecyclerView(getCircleData());
        setListeners();
    }

    /**
     * On confirm, the typed name is sent with the API key read from the same "api_key" preference
     * that getApiKey uses. The small progress bar stays up until the presenter calls
     * updateCircleName or onError, and both of those cancel it.
     */
    private void editCircleName(CircleData circleData) {
        DialogsToatSnackbarsHelper.showInputDialog(this, "Change circle name", "Circle name must be at least 3 symbols", "Change", new ConfirmDialogWithInputListeners() {
            @Override
            public void onPositiveClick(@NotNull Dialog dialog, @NotNull String input) {
                mPresenter.updateCircleName(SharedPreferenceUtils.getInstance(CircleMembersActivity.this).getStringValue("api_key", ""), circleData.getId(), input);
                dialog.dismiss();
                showSmallProgressBar();
            }

            @Override
            public void onNegativeClick(@NotNull Dialog dialog) {
                dialog.cancel();
            }
        });
    }

    private void prepareMembersRecyclerView(CircleData circleData) {
        // The circle name becomes the app bar title. setUpActionBar also assigns ivEdit, which the
        // lines below depend on.
        setUpActionBar(circleData.getName());


        // getUserId returns an int, 0 when none is stored, so it is turned into text before
        // comparing with the creator uid; for example, id 42 matches creator uid "42".
        if (String.valueOf(mPresenter.getUserId()).equals(circleData.getCreatorUid())) {
            ivEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.tvEditLabel).setVisibility(View.VISIBLE);

            ivEdit.setOnClickListener(v -> editCircleName(circleData));
        } else {
            ivEdit.setVisibility(View.INVISIBLE);
            findViewById(R.id.tvEditLabel).setVisibility(View.INVISIBLE);
        }

        // The creator check is repeated on each tap, so a non-creator only gets a toast and never
        // sees the actions dialog.
        mOnMemberClickListener = new OnMemberClickListener() {
            @Override
            public void onSelectedMemberClick(User user, View view, int position) {
                if (String.valueOf(mPresenter.getUserId()).equals(circleData.getCreatorUid())) {
                    final Dialog lDialog = new Dialog(CircleMembersActivity.this);
                    lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    lDialog.setContentView(R.layout.dialog_circles_user_duties);
                    Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

                    TextView tvTitle = lDialog.findViewById(R.id.tvCircleName);
                    CardView cvMakeOwner = lDialog.findViewById(R.id.cvBtnMakeOwner);
                    CardView cvKick = lDialog.findViewById(R.id.cvBtnKick);
                    CardView cvCancel = lDialog.findViewById(R.id.cvBtnCancel);

                    // Reads the name again from the Intent extra, which is the same source that
                    // circleData came from.
                    tvTitle.setText(getCircleData().getName());

                    // Confirmation dialog shared by the "make owner" and "kick" actions
                    final Dialog dialog = new Dialog(CircleMembersActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_confirmation);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    CardView cvYes = dialog.findViewById(R.id.cvBtnYes);
                    CardView cvNo = dialog.findViewById(R.id.cvBtnNo);
                    TextView title = dialog.findViewById(R.id.tvTitle);
                    TextView explain = dialog.findViewById(R.id.tvSubtitle);

                    // Each action rebinds cvYes and cvNo on the shared confirmation dialog. Yes
                    // therefore runs whichever action, promote or kick, was picked last.
                    cvMakeOwner.setOnClickListener(v -> {
                        lDialog.dismiss();

                        title.setText("Make User Admin");

                        explain.setText("Are you sure you want " + getUserName(user) + " to be owner of " + circleData.getName() + "?");

                        dialog.show();

                        cvYes.setOnClickListener(v1 -> {
                            // Passes the tapped member's id, not the current user's, together with
                            // this circle's id.
                            mPresenter.makeUserAdmin(mPresenter.getApiKey(), circleData.getId(), user.getId());
                            dialog.dismiss();
                        });

                        cvNo.setOnClickListener(v12 -> dialog.dismiss());
                    });

                    cvKick.setOnClickListener(v -> {
                        lDialog.dismiss();

                        title.setText("Kick");

                        explain.setText("Are you sure that you want to kick " + getUserName(user) + " from " + circleData.getName());

                        dialog.show();

                        cvYes.setOnClickListener(v1 -> {
                            mPresenter.kickUserFromCircle(mPresenter.getApiKey(), circleData.getId(), user.getId());
                            dialog.dismiss();
                        });

                        cvNo.setOnClickListener(v12 -> dialog.dismiss());
                    });

                    cvCancel.setOnClickListener(v -> lDialog.dismiss());

                    lDialog.show();
                } else {
                    Toast.makeText(CircleMembersActivity.this, "Only Circle Admin can do this", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The adapter also gets the creator uid along with the member list and the click listener.
        mCircleSettingsMembersAdapter = new CircleSettingsMembersAdapter(CircleMembersActivity.this, circleData.getUsers(), circleData.getCreatorUid(), mOnMemberClickListener);
        rcCircleMembers.setAdapter(mCircleSettingsMembersAdapter);
    }

    final String getUserName(User user) {
        String userName = "";

        if (user != null) {
            if (user.getName() != null && !user.getName().equals("")) {
                userName = user.getName();
            } else {
                userName = user.getEmail();
            }
        }

        return userName;
    }

    private void setListeners() {
        // Parsed once here and captured by the leave listener, so every tap uses this same object.
        final CircleData lCircleData = getCircleData();

        cvBtnLeave.setOnClickListener(v -> {
            final Dialog lDialog = new Dialog(CircleMembersActivity.this);
            lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lDialog.setContentView(R.layout.dialog_confirmation);
            Objects.requireNonNull(lDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            CardView cvYes = lDialog.findViewById(R.id.cvBtnYes);
            CardView cvNo = lDialog.findViewById(R.id.cvBtnNo);

            cvYes.setOnClickListener(v1 -> {
                // Leaves with the current user's own id. On success the presenter calls
                // updateCurrentCircleId and then loadCirclesActivity on this view.
                mPresenter.leaveCircle(mPresenter.getApiKey(), lCircleData.getId(), mPresenter.getUserId() );
                lDialog.dismiss();
            });

            cvNo.setOnClickListener(v12 -> lDialog.dismiss());

            lDialog.show();
        });

        ll_btn_invite_new_members.setOnClickListener(v -> onInviteClick());
    }

    /**
     * Parses the "circle_data_for_members" extra with Gson, which returns a new object on each
     * call.
     */
    final CircleData getCircleData() {
        String circleDataJson = getIntent().getStringExtra("circle_data_for_members");

        return new Gson().fromJson(circleDataJson, CircleData.class);
    }

    /**
     * Id of the circle to switch to after leaving, kept as a string extra under
     * "if_leave_circle_id".
     */
    private String getNextCircleId() {
        return getIntent().getStringExtra("if_leave_circle_id");
    }

    @Override
    public void setPresenter(CircleMembersContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    /**
     * Cancels the progress bar started by editCircleName before showing the message as a short
     * toast.
     */
    @Override
    public void onError(String errorMessage) {
        cancelSmallProgressBar();
        Toast.makeText(CircleMembersActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateCurrentCircleId(@NotNull String apiKey) {
        // The extra must hold a decimal integer, because Integer.valueOf throws
        // NumberFormatException for any other text.
        mPresenter.updateCurrentCircleId(Integer.valueOf(getNextCircleId()), apiKey);
    }

    @Override
    public void loadMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainScreenActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing main screen in the task is brought forward
        // with the activities above it cleared, and this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void loadCirclesActivity() {
        Intent intent = new Intent(getApplicationContext(), CirclesActivity.class);
        // Same navigation as loadMainActivity, but to the circles list, which is where leave,
        // promote and kick go after they succeed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hides any progress bar from a pending rename before the screen closes.
        cancelSmallProgressBar();
        finish();
        super.onBackPressed();
    }

    @Override
    public void updateCircleName(@NotNull String newName) {
        onBackPressed();
    }
}
