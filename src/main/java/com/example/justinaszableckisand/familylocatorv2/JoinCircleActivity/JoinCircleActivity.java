/*
 * Hosts the join-circle fragment and its presenter under a custom top bar titled "Join Circle".
 * onCreate builds the fragment and presenter, adds the fragment to fl_join_circle, then sets up
 * the bar. The bar's back arrow and the system back key both lead through onBackPressed to the
 * main screen. The action bar's home item instead opens CreateCircleActivity and finishes this
 * one.
 */
package com.example.justinaszableckisand.familylocatorv2.JoinCircleActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.JoinCircleFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.JoinCirclePresenter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

public class JoinCircleActivity extends AppCompatActivity {
    JoinCircleFragment mJoinCircleFragment;
    JoinCirclePresenter mJoinCirclePresenter;
    FragmentTransaction mFragmentTransaction;
    String mInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_circle);
        // init must come before loadFragments, which adds the fragment that init creates.
        init();
        loadFragments();

        setUpActionBar("Join Circle");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIHelper.backToMainScreen(this);
    }

    public void setUpActionBar(String title){
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });
        tvAppBarTitle.setText(title);
    }

    private void init() {
        mJoinCircleFragment = new JoinCircleFragment();
        // The presenter is built with the fragment before the fragment is added, so the two are
        // linked before the fragment is shown.
        mJoinCirclePresenter = new JoinCirclePresenter(this, mJoinCircleFragment);
    }

    private void loadFragments() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.fl_join_circle, mJoinCircleFragment);
        // A plain commit is enough here because it runs during onCreate, before any state is
        // saved.
        mFragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()){
            // The home item leads to creating a circle rather than to the main screen, and finish
            // removes this screen from the back stack.
            case android.R.id.home:  // back button
                startActivity(new Intent(this, CreateCircleActivity.class));
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
