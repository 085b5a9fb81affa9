/*
 * Runs the step-challenge screen: it reads saved user and circle ids, gets Google Fit step
 * recording permitted and subscribed, and shows the circle's step goal, the last winner and a
 * member list with each member's steps. Presenter callbacks drive the data path: getStepsGoal
 * leads to setupUserGoal, which stores the per-user step map and asks for all users, and
 * setupUsersList then merges that map into the users before building the list adapter. The
 * preference "user_steps_status" records whether recording is set up, and on create it decides
 * between starting the Fit permission flow and only reporting permission to the server.
 * canSetGoal, derived from the goal data, decides whether the set-goal dialog opens.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.Parameters;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StepsActivity extends BaseActivity implements StepsContract.View, OnInviteUserToChalangeClick {

    String apiKey = "";
    /**
     * Id of the signed-in user, read from preferences; makeUserFirst and setupUserGoal compare
     * member ids against it.
     */
    private  int userId  = 0;
    int circleId = 0;
    /**
     * Mirrors the "user_steps_status" preference as read in onCreate; later changes are written to
     * the preference, not here.
     */
    private boolean userStepsStatus = false;
    /**
     * Whether this user may set a new goal; setupUserGoal and letSetStepsGoal set it, and the
     * set-goal click checks it.
     */
    private boolean canSetGoal = false;
    /**
     * Current circle goal, taken from setupUserGoal or from the dialog input, and handed to each
     * new list adapter.
     */
    long stepsGoal = 0;
    /**
     * Request code for the Fit permission request; onActivityResult only subscribes when the
     * result carries this code.
     */
    private static final int REQUEST_OAUTH_REQUEST_CODE = 0x1001;
    public static final String TAG = "StepCounter";
    /**
     * Today's step total from the Fit history read, also saved as "user_day_steps".
     */
    public long totalUserSteps;
    StepsContract.Presenter mPresenter;
    /**
     * Server map from user id to that user's steps, filled by setupUserGoal and read by
     * setupUsersList.
     */
    private HashMap<Integer, Integer> usersAndActualSteps;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toollbarImage)
    ImageView toollbarImage;
    @BindView(R.id.tvAdTitle)
    TextView tvAdTitle;
    @BindView(R.id.tvAdSubtitle)
    TextView tvAdSubtitle;
    @BindView(R.id.appBarTopTitle)
    TextView appBarTopTitle;
    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.cvBtnSetGoal)
    CardView cvBtnSetGoal;
    @BindView(com.family.locator.familylocator.mr.digital.R.id.tvStepsNumber)
    TextView tvStepsNumber;
    @BindView(R.id.rcUsers)
    RecyclerView rcUsers;
    @BindView(R.id.tvLastWinnerName)
    TextView tvLastWinnerName;
    @BindView(R.id.tvLastWinnerSteps)
    TextView tvLastWinnerSteps;
    @BindView(R.id.llLastWinnerContainer)
    LinearLayout llLastWinnerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        ButterKnife.bind(this);
        // The progress bar stays up until a member list adapter is set in setupUsersList or
        // setupUsersEmptyRc.
        showSmallProgressBar();
        // Must run before init, because init sends circleId and apiKey to the presenter.
        setupNeededPreferences();
        init();
        if (!userStepsStatus)//steps are not enabled on this device yet
            connectGoogleFitService();
        else
            mPresenter.updateStepPermission(apiKey, userId, 1);
        setupAppBar();
        setListeners();
    }

    private void setListeners() {
        StepsActivity activity = this;
        cvBtnSetGoal.setOnClickListener(v -> {
            // Non-premium circles are sent to the premium screen instead of the dialog.
            if (HelperUtilitys.isCirclePremium(activity)) {
                if (activity.canSetGoal) {
                    String[] dialogTexts = {"Set", "Cancel", "Steps Goal", "Set a new steps goal"};
                    DialogsToatSnackbarsHelper.showConfirmDialogWithInput(activity, dialogTexts, new ConfirmDialogWithInputListeners() {
                        @Override
                        public void onPositiveClick(@NotNull Dialog dialog, @NotNull String text) {
                            // Input is accepted only as 1 to 18 digits (so Long.valueOf
                            // cannot overflow) worth at least 1.
                            if (text.matches("[0-9]{1,18}") && Long.valueOf(text) > 0) {
                                activity.mPresenter.setStepGoal(activity.apiKey, activity.circleId, Long.valueOf(text));
                                // The goal is stored locally before the server answers, so
                                // notifyUserThatStepGoalIsSet can show this value.
                                activity.stepsGoal =Long.valueOf(text);
                                dialog.dismiss();
                            } else {
                                DialogsToatSnackbarsHelper.showSneakbar(14, activity, "", "Step goal must be at least 1",
                                        1000, R.drawable.ic_emoji_neutral_white, R.color.colorPrimary);
                            }
                        }

                        @Override
                        public void onNegativeClick(@NotNull Dialog dialog) {
                            dialog.cancel();
                        }
                    }, 1);
                } else
                    DialogsToatSnackbarsHelper.showSneakbar(14, activity, "Sorry...", "Step goal is already set"
                            , 1000, R.drawable.ic_emoji_neutral_white, R.color.md_grey_700);
            } else {
                Intent premiumActivityIntent = new Intent(activity, PremiumActivity.class);
                // Extra read by PremiumActivity; its effect there is not visible here.
                premiumActivityIntent.putExtra("extraStringBack", "history");
                activity.startActivity(premiumActivityIntent);
            }
        });
    }

    private void setupNeededPreferences() {
        userStepsStatus = SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false);
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        circleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupAppBar() {
        ivAdd.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });
        toollbarImage.setImageResource(R.drawable.image_steps_low);
        tvAdTitle.setText("Step Challenge");
        tvAdSubtitle.setText("Stay active by challenging your family members to achieve daily step goal");
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            // Cached on the first callback; -1 marks it as not yet measured.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to -scrollRange, so a sum of 0 means fully
                // collapsed, e.g. range 300 and offset -300 shows the title.
                if (scrollRange + verticalOffset == 0) {
                    appBarTopTitle.setVisibility(View.VISIBLE);
                    appBarTopTitle.setText("Step Challenge");
                    isShow = true;
                } else if (isShow) {
                    appBarTopTitle.setVisibility(View.INVISIBLE);
                    appBarTopTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens the main screen before the default back handling finishes this activity.
        UIHelper.backToMainScreen(this);
        super.onBackPressed();

    }

    private void init() {
        // The new presenter is not kept here; mPresenter is only assigned in setPresenter, which
        // must have run before the next line uses it.
        new StepsPresenter(this, this);
        // Starts the data chain: the presenter answers through setupUserGoal, which then requests
        // the member list.
        mPresenter.getStepsGoal(circleId, apiKey);
        rcUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void connectGoogleFitService() {
        // Asks for Google Fit permissions if missing, otherwise subscribes right away
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .build();
        // With no signed-in account or no granted step scopes, the user is asked to grant Fit
        // access; the result comes back in onActivityResult.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions)) {
            String[] texts = {"Accept", "Delcine", "Attention", "If you want to continue, please enable Google Fit."};
            DialogsToatSnackbarsHelper.showConfirmDialog(this, texts, new ConfirmDialogListeners() {
                @Override
                public void onPositiveButtonClick(@NotNull Dialog dialog) {
                    GoogleSignIn.requestPermissions(
                            StepsActivity.this,
                            REQUEST_OAUTH_REQUEST_CODE,
                            GoogleSignIn.getLastSignedInAccount(StepsActivity.this),
                            fitnessOptions);
                    dialog.dismiss();
                }

                @Override
                public void onNegativeButtonClick(@NotNull Dialog dialog) {
                    // Declining leaves the screen, since it needs Fit data.
                    StepsActivity.this.onBackPressed();
                }
            });

        } else {
            subscribe();
        }
    }

    /**
     * Subscribes to cumulative step recording for the last signed-in account; only a successful
     * subscription leads to readData, and the outcome is written to "user_steps_status".
     */
    public void subscribe() {
        // To create a subscription, invoke the Recording API. As soon as the subscription is
        // active,
        // fitness data will start recording.
        Fitness.getRecordingClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    readData();
                                    Log.i(TAG, "Successfully subscribed!");
                                    SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_steps_status", true);
                                } else {
                                    Log.w(TAG, "There was a problem subscribing.", task.getException());
                                    SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_steps_status", false);
                                }
                            }
                        });
    }

    /**
     * Reads today's step total from Fit history and stores it; with no signed-in account, or when
     * the read fails, it falls back to connectGoogleFitService, which asks for permission again if
     * it is missing.
     */
    private void readData() {
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                    .addOnSuccessListener(
                            new OnSuccessListener<DataSet>() {
                                @Override
                                public void onSuccess(DataSet dataSet) {
                                    // An empty data set means no steps today and gives 0;
                                    // otherwise the first data point's step field is the daily
                                    // total.
                                    long total =
                                            dataSet.isEmpty()
                                                    ? 0
                                                    : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                                    Log.i(TAG, "Total steps: " + total);
                                    StepsActivity.this.totalUserSteps = total;
                                    SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_steps_status", true);
                                    SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_day_steps", totalUserSteps);
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // A failed read resets the saved day total to 0 before
                                    // retrying the connection.
                                    SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_day_steps", 0);
                                    Log.w(TAG, "There was a problem getting the step count.", e);
                                    connectGoogleFitService();
                                }
                            });
        } else {
            connectGoogleFitService();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the Fit request code subscribes and reports permission; any other
        // result goes back through connectGoogleFitService, which shows the dialog again while
        // permission is still missing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                subscribe();
                // Tells the server step permission is now granted (flag 1), as onCreate does when
                // recording was already on.
                mPresenter.updateStepPermission(apiKey, userId, 1);
                SharedPreferenceUtils.getInstance(this).setValue("user_steps_status", true);
            } else {
                connectGoogleFitService();

            }
        } else
            connectGoogleFitService();
    }

    @Override
    public void setPresenter(StepsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Both error callbacks ignore the error and show nothing.
     */
    @Override
    public void onError(int errorsResourceId) {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void informUserAfterUpdate(boolean value) {
        if (value)
            DialogsToatSnackbarsHelper.showSneakbar(1, this, "Ok", "Status updated", 500, 0, 0);
        else
            DialogsToatSnackbarsHelper.showSneakbar(-1, this, "Bad", "Status returned false", 500, 0, 0);

    }

    /**
     * Resets every member's steps to "0", creating Parameters where missing, then overwrites them
     * with the matching value from usersAndActualSteps, e.g. map {7: 1200} gives member 7 "1200"
     * and member 9 stays "0". The list is then shown with the current user first.
     */
    @Override
    public void setupUsersList(@NotNull CircleUsers circleUsers) {
        // now since we got all users and all users steps, we wanna update all users parameters with real data
        for (int i = 0; i < circleUsers.getData().getUsers().size(); i++) {
            //first we set all users steps to 0
            if (circleUsers.getData().getUsers().get(i).getParameters() != null) {
                circleUsers.getData().getUsers().get(i).getParameters().setSteps(String.valueOf(0));
                Log.e("StepCounter", "setupUsersList: setting 0 ");
            } else {
                Parameters lParameters = new Parameters();
                lParameters.setSteps(String.valueOf(0));
                circleUsers.getData().getUsers().get(i).setParameters(lParameters);
                Log.e("StepCounter", "setupUsersList: null params, setting 0");

            }
            //now we populate parameters if there are any values from the steps goal map response
            if (usersAndActualSteps != null && usersAndActualSteps.size() > 0) {
                for (Map.Entry<Integer, Integer> entry : usersAndActualSteps.entrySet()) {
                    Log.e("StepCounter", "setupUsersList: userList " + circleUsers.getData().getUsers().get(i).getId() + " key: " + String.valueOf(entry.getKey()));
                    // Keys are compared to member ids with equals, so only boxed values of the
                    // same type and value match.
                    if (entry.getKey().equals(circleUsers.getData().getUsers().get(i).getId())) {
                        Log.e("StepCounter", "setupUsersList: !MATCH");
                        //double check if parameters are set
                        if (circleUsers.getData().getUsers().get(i).getParameters() != null) {
                            circleUsers.getData().getUsers().get(i).getParameters().setSteps(String.valueOf(entry.getValue()));
                            Log.e("StepCounter", "setupUsersList: setting parameter");

                        } else {
                            Parameters lParameters = new Parameters();
                            lParameters.setSteps(String.valueOf(entry.getValue()));
                            circleUsers.getData().getUsers().get(i).setParameters(lParameters);
                            Log.e("StepCounter", "setupUsersList: null params, setting parameter");

                        }
                        // One match per member is enough, so the scan of the map stops here.
                        break;
                    } else
                        Log.e("StepCounter", "setupUsersList: usersteps: " + circleUsers.getData().getUsers().get(i).getParameters().getSteps());
                }
            }
        }
        // members without a value in the users and steps map keep 0 steps
        // steps count is stored in the parameters object as String.valueOf(value)
        rcUsers.setAdapter(new StepsUsersAdapter(this, makeUserFirst(circleUsers.getData().getUsers()), this.stepsGoal, this));
        // Ends the loading state started in onCreate.
        cancelSmallProgressBar();
    }

    /**
     * Moves the current user to the first position of the list
     */
    private List<User> makeUserFirst(List<User> usersList) {
        List<User> usersTempList = usersList;
        User userSelf = new User();
        for (int i = 0; i < usersList.size(); i++) {
            if (usersList.get(i).getId().intValue() == this.userId) {
                userSelf = usersList.get(i);
                usersTempList.remove(i);
            }
        }
        usersTempList.add(userSelf);
        Collections.reverse(usersTempList);
        return usersTempList;
    }

    @Override
    public void onInviteClick(@NotNull User user) {
        mPresenter.encourageEnableSteps(user, apiKey);
    }

    @Override
    public void setupUserGoal(@NotNull StepsGoalData stepsGoalData) {
        usersAndActualSteps = stepsGoalData.getUsersSteps();
        mPresenter.getAllUsers(circleId, apiKey);
        String stepsNumber = "0";
        String preveiosWinnerName = "";
        if (stepsGoalData.getLastWinner() != null) {
            // A missing or zero winner step count keeps "0", and then the winner sentence is not
            // written, although the container is still shown.
            if (stepsGoalData.getLastWinnerSteps() != null && stepsGoalData.getLastWinnerSteps().intValue() != 0) {
                stepsNumber = String.valueOf(stepsGoalData.getLastWinnerSteps());
            }
            preveiosWinnerName = UserHelper.getUserName(stepsGoalData.getLastWinner());
            if (!stepsNumber.equals("0")) {
                tvLastWinnerName.setText(preveiosWinnerName + " first achieved " + stepsNumber + " steps and won the last challenge! ");
            }
            llLastWinnerContainer.setVisibility(View.VISIBLE);
            if (stepsGoalData.getLastWinner().getId().intValue() == this.userId) {
                if (stepsGoalData.getStepsGoal() == 0) this.canSetGoal = true;
                else this.canSetGoal = false;
            } else
                this.canSetGoal = false;
        } else
            canSetGoal = true;
        // Stored after getAllUsers is requested; the adapter gets whatever stepsGoal holds when
        // the user list arrives.
        stepsGoal = stepsGoalData.getStepsGoal();
        tvStepsNumber.setText(String.valueOf(stepsGoalData.getStepsGoal()));
    }

    @Override
    public void notifyUserThatStepGoalIsSet(boolean isStepSet) {
        if (isStepSet) {
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Steps Goal", stepsGoal + " is set", 3000, R.drawable.ic_emoji_smile_white, R.color.colorPrimary);
            tvStepsNumber.setText(String.valueOf(stepsGoal));
        } else
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Sorry...", "Step goal is already set", 3000, R.drawable.ic_emoji_neutral_white, R.color.md_grey_700);

    }

    @Override
    public void notifyUserThatMemberWasInvited(boolean isMemberInvited, User inviteduser) {
        if (isMemberInvited) {
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Member Invite", UserHelper.getUserName(inviteduser) + " was invited to competition", 3000, R.drawable.ic_emoji_smile_white, R.color.colorPrimary);
            // Redisplays the current goal after a successful invite.
            tvStepsNumber.setText(String.valueOf(stepsGoal));

        } else
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Sorry...", "Something went wrong...", 3000, R.drawable.ic_emoji_neutral_white, R.color.md_grey_700);

    }

    @Override
    public void letSetStepsGoal(boolean status) {

        // Any call lets the user set a goal, whatever status holds.
        this.canSetGoal = true;
    }

    @Override
    public void setupUsersEmpty() {
        // An empty steps result still needs the member list, so all users are requested.
        mPresenter.getAllUsers(circleId, apiKey);
    }

    @Override
    public void setupUsersEmptyRc(@NotNull List<? extends User> list) {
        // The cast lets makeUserFirst reorder the received list in place; members keep whatever
        // step values they came with.
        rcUsers.setAdapter(new StepsUsersAdapter(this, makeUserFirst((List<User>) list), this.stepsGoal, this));
        cancelSmallProgressBar();
    }
}
