/*
 * Hosts the create-circle and join-circle fragments in two containers of one screen. onCreate
 * first sets the layout so the container ids and toolbar views exist. It then builds each fragment
 * together with its presenter, so every fragment has its presenter before being added. Next,
 * getIntentExtras adds both fragments in one transaction, and last the toolbar is configured.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;

public class CreateOrJoinCircleActivity extends BaseActivity {

    CreateCircleFragment createCircleFragment;
    JoinCircleFragment joinCircleFragment;
    FragmentTransaction mFragmentTransaction;

    UserLoginResponse mUserLoginResponse;

    CreateCirclePresenter mCreateCirclePresenter;
    JoinCirclePresenter mJoinCirclePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede init and setupActionBar: fl_create_circle, fl_join_circle and the toolbar
        // views all come from this layout.
        setContentView(R.layout.activity_create_or_join_circle);
        init();
        getIntentExtras();

        setupActionBar("Crate or Join");
    }

    private void init() {
        createCircleFragment = new CreateCircleFragment();
        joinCircleFragment = new JoinCircleFragment();
        // Each presenter's constructor calls setPresenter on its fragment, so building them here
        // wires both fragments before the transaction adds them.
        mCreateCirclePresenter = new CreateCirclePresenter(this,createCircleFragment);
        mJoinCirclePresenter = new JoinCirclePresenter(this,joinCircleFragment);
    }

    @Override
    public void onBackPressed() {
        // finish() follows the default back handling, so this activity closes.
        super.onBackPressed();
        finish();
    }


    private void setupActionBar(String titleText) {

        ImageView iv_exit = findViewById(R.id.ivExit);
        // The exit icon and save button are hidden; only the title is shown on this screen.
        iv_exit.setVisibility(View.INVISIBLE);

        TextView tv_toolbar_title = findViewById(R.id.tvAppBarTitle);

        TextView tv_save = findViewById(R.id.tvSaveButton);
        tv_save.setVisibility(View.INVISIBLE);

        iv_exit.setOnClickListener(v -> onBackPressed());

        tv_toolbar_title.setText(titleText);

    }


    private void loadFragments() {
        // One transaction adds both fragments, so they appear together; commit() schedules the
        // transaction rather than running it immediately.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        mFragmentTransaction.add(R.id.fl_create_circle, createCircleFragment);

        mFragmentTransaction.add(R.id.fl_join_circle, joinCircleFragment);

        mFragmentTransaction.commit();
    }

    /**
     * Reads no extras; its only effect is loading the fragments.
     */
    private void getIntentExtras() {

        loadFragments();
    }

    /**
     * Puts the login response under "user_login_response" in a shared Bundle for both fragments;
     * Fragment.setArguments must run before the fragments are added and their state saved, or it
     * throws.
     */
    private void sendUserLoginResponseObject(){

        Bundle passInformation = new Bundle();
        passInformation.putParcelable("user_login_response", mUserLoginResponse);

        createCircleFragment.setArguments(passInformation);
        joinCircleFragment.setArguments(passInformation);

    }
}
