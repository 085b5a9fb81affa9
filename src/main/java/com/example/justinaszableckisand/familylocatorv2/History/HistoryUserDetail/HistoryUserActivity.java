/*
 * Shows one user's location history for a single day, with a map fragment in the top container, a
 * list fragment in the bottom sheet, and arrows that step the day back and forward. onCreate reads
 * the user id and hands it to HistoryUserPresenter. The presenter fetches the data and calls back
 * into showListFragment, showMapFragment, updateDate and the button and progress-bar methods.
 * Fragment callbacks for item clicks and step display come back through this activity, either to
 * the presenter or to the bottom sheet. Both the system back action and the exit icon go through
 * refreshActivity, which returns to HistoryActivity.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListFragment;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListPresenter;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap.HistoryMapFragment;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap.HistoryMapFragmentPresenter;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepMapDisplayListener;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;

public class HistoryUserActivity extends BaseActivity implements HistoryUserContract.View, HistoryMapFragment.OnMapReadyListener,
        HistoryMapFragment.OnMapMoveListener, OnUserHistoryStepMapDisplayListener, HistoryMapFragment.OnHistoryItemClickListener {
    /**
     * Log tag used only in onDestroy.
     */
    public static final String TAG = "HistoryUserActivity";

    /**
     * Intent extra keys; of these, only EXTRA_USER_ID is read in this class, as an int that
     * defaults to 0.
     */
    public static final String EXTRA_USER_ID = "USER_ID";
    public static final String EXTRA_HISTORY_DATA = "HISTORY_DATA";

    @BindView(R.id.tv_history_date)
    TextView mDateTextView;

    @BindView(R.id.tv_left)
    ImageView leftButton;

    @BindView(R.id.tv_right)
    ImageView rightButton;

    @BindView(R.id.ivExit)
    ImageView exitButton;

    /**
     * Attached to fl_bottom_sheet in onCreate; the arrow buttons and map item clicks set it to
     * STATE_COLLAPSED.
     */
    private AnchorBottomSheetBehavior mAnchorBottomSheetBehavior;
    @BindView(R.id.fl_bottom_sheet)
    FrameLayout fl_bottom_sheet;

    private HistoryUserContract.Presenter mPresenter;

    /**
     * Starts null and is assigned only by showMapFragment, so updateMap needs showMapFragment to
     * have run first.
     */
    private HistoryMapFragment historyMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_user);
        // Binding must come before the bottom-sheet setup, because fl_bottom_sheet is one of the
        // bound views.
        ButterKnife.bind(this);

        // setup bottom sheet view
        mAnchorBottomSheetBehavior = AnchorBottomSheetBehavior.from(fl_bottom_sheet);
        getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet);

        // get Data
        Intent intent = getIntent();
        // A missing extra yields user id 0, which is still passed on to the presenter.
        int userID = intent.getIntExtra(EXTRA_USER_ID, 0);

        // The activity is passed both as the Context and as the View that the presenter reports
        // to.
        mPresenter =
                new HistoryUserPresenter(this, this);

        // Starts the first request, for today; results arrive later through the View callbacks.
        mPresenter.getCallData(userID);

        // Listeners are set after mPresenter exists, because the arrow handlers call it.
        buttonClicks();
    }

    @Override
    public void mapReadyListener() {
    }

    @Override
    public void onMapStartedMove() {
    }

    @Override
    public void onMapFinishMove() {
    }

    @Override
    public void showListFragment(History history, User user) {
        // Either branch installs a newly built HistoryListFragment with these arguments: an
        // existing fragment in the bottom sheet is replaced, otherwise one is added. commit() only
        // schedules the transaction, so the fragment is not yet attached when this method returns.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_map_history_constant", history);
        bundle.putParcelable("bundle_map_user_constant", user);
        bundle.putInt("bundle_history_list_fragment_recognize", 0);
        HistoryListFragment historyListFragment = (HistoryListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet);

        if (historyListFragment == null) {
            Log.i("dsfdsfs", "null");
            historyListFragment =
                    HistoryListFragment.newInstance();
            historyListFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_bottom_sheet, historyListFragment);
            transaction.commit();

        } else {
            Log.i("dsfdsfs", " NE null");
            historyListFragment =
                    HistoryListFragment.newInstance();
            historyListFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_bottom_sheet, historyListFragment);
            transaction.commit();
        }
        // Create presenter
        new HistoryListPresenter(
                this, historyListFragment);
    }

    @Override
    public void showMapFragment(HistoryUser historyUser, User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_map_history_user_data", historyUser);
        bundle.putParcelable("bundle_map_user_constant", user);
        // Same add-or-replace pattern as the list, but for the top container; the new instance is
        // kept in historyMapFragment for later updateMap calls.
        historyMapFragment = (HistoryMapFragment) getSupportFragmentManager().findFragmentById(R.id.fl_top_sheet);
        if (historyMapFragment == null) {
            Log.i("dsfsfdsfsdf3242342", "historyMapFragment yra null");
            historyMapFragment =
                    HistoryMapFragment.newInstance();
            historyMapFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_top_sheet, historyMapFragment);
            transaction.commit();
        } else {
            Log.i("dsfsfdsfsdf3242342", "historyMapFragment not null");
            historyMapFragment =
                    HistoryMapFragment.newInstance();
            historyMapFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_top_sheet, historyMapFragment);
            transaction.commit();
        }

        // Create presenter
        new HistoryMapFragmentPresenter(
                this, historyMapFragment);
        // On the success path the presenter calls showListFragment and then showMapFragment, so
        // the progress bar it showed ends here.
        cancelSmallProgressBar();
    }

    @Override
    public void updateDate(String date) {
        mDateTextView.setText(date);
    }

    @Override
    public void updateMap(HistoryUser historyUser) {
        // Fails with a null reference if no map fragment has been shown yet.
        historyMapFragment.updateMap(historyUser);
    }

    @Override
    public void hideRightButton() {
        // INVISIBLE hides the arrow but keeps its layout space, so the other header views do not
        // shift.
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressBar() {
        showSmallProgressBar();
    }

    @Override
    public void hideProgressBar() {
        cancelSmallProgressBar();
    }

    @Override
    public void onUserStepsHistoryMapDisplay(HistoryUser historyUserDetail) {
        // The presenter calls updateMap back only when the step is non-null.
        mPresenter.getUserHistoryStep(historyUserDetail);
        Log.i("fdsfsdfsdfsf", "Is HistoryUserActivity");
    }

    private void buttonClicks() {
        leftButton.setOnClickListener(v -> {
            Log.i("dsfsdfsfds", "just click");
            // Only premium accounts can step to earlier days; otherwise PremiumActivity opens with
            // extra "history", and the presenter's window does not move.
            if (HelperUtilitys.isCirclePremium(this)) {
                Log.i("dsfsdfsfds", "Premium acc");
                // The sheet is collapsed before the previous day's request starts.
                mAnchorBottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                mPresenter.pressBack();
            } else {
                Log.i("dsfsdfsfds", "NE Premium acc");
                Intent premiumActivityIntent = new Intent(this, PremiumActivity.class);
                premiumActivityIntent.putExtra("extraStringBack", "history");
                startActivity(premiumActivityIntent);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward has no premium check; the presenter shows or hides this button
                // based on whether the new day is today.
                mAnchorBottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                mPresenter.pressStraight();
            }

        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the exit icon also restarts
                // HistoryActivity.
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemClicked() {
        mAnchorBottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onBackPressed() {
        // Starts HistoryActivity and finishes this activity before the default back handling runs.
        refreshActivity();
        super.onBackPressed();
    }

    public void refreshActivity() {
        Intent i = new Intent(this, HistoryActivity.class);
        // If HistoryActivity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: history destroyed");
        super.onDestroy();
    }
}
