/*
 * Shows the join-circle confirmation screen. It reads a parcelable join response from the
 * launching intent, builds the fragment and its presenter, adds the fragment to the frame and
 * passes the response to the fragment as arguments. The order in onCreate matters: the extras must
 * be read before sendObjects copies them, and init must create the fragment before loadFragments
 * adds it and sendObjects sets its arguments. commit only schedules the transaction, so the
 * fragment's onCreateView, which reads the arguments, runs after sendObjects.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;

import java.util.Objects;

public class JoinCircleConfirmActivity extends BaseActivity {
    FragmentTransaction mFragmentTransaction;
    JoinCircleConfirmFragment mJoinCircleConfirmFragment;
    JoinCircleConfirmPresenter mJoinCircleConfirmPresenter;
    JoinCircleResponse mCircleResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_circle_confirm);

        getIntentExtras();
        init();
        loadFragments();
        sendObjects();
    }

    /**
     * The save button is made INVISIBLE rather than GONE, so it keeps its space in the bar. The
     * exit icon behaves like the back button.
     */
    private void setupActionBar(String tvAppBarText) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSave = findViewById(R.id.tvSaveButton);

        tvSave.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });

        tvAppBarTitle.setText(tvAppBarText);
    }

    private void init() {
        mJoinCircleConfirmFragment = new JoinCircleConfirmFragment();
        // The presenter's constructor calls setPresenter on the fragment, so this line is what
        // gives the fragment its presenter.
        mJoinCircleConfirmPresenter = new JoinCircleConfirmPresenter(this, mJoinCircleConfirmFragment);
        setupActionBar("Join Circle");
    }

    private void loadFragments() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        mFragmentTransaction.add(R.id.fl_confirm_section, mJoinCircleConfirmFragment);

        mFragmentTransaction.commit();
    }

    private void getIntentExtras() {
        // requireNonNull throws if the activity was started with no extras at all. A bundle that
        // lacks the key yields null, and the fragment checks for that.
        mCircleResponse = Objects.requireNonNull(getIntent().getExtras()).getParcelable("circle_response_call");
    }


    private void sendObjects() {
        Bundle passInformation = new Bundle();
        passInformation.putParcelable("circle_response_call", mCircleResponse);
        mJoinCircleConfirmFragment.setArguments(passInformation);
    }

}
