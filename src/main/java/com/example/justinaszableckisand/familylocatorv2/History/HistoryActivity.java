/*
 * Hosts the circle-member history list under a collapsing app bar and swaps in an empty-state
 * screen when the circle has no members. onCreate reuses a HistoryFragment already in flContainer
 * or adds a new one, then builds a HistoryFragmentPresenter that attaches itself to that fragment.
 * When the list is empty, the fragment calls back through
 * EmptyFragmentListener.onChangeFragmentClicked. The activity then replaces the fragment with a
 * WhiteScreenFragment, configured through JSON arguments. Back navigation first routes to the main
 * screen.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;

public class HistoryActivity extends BaseActivity implements EmptyFragmentListener {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.appBarTopTitle)
    TextView mAppBarTitle;
    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.toollbarImage)
    ImageView toollbarImage;
    @BindView(R.id.tvAdTitle)
    TextView tvAdTitle;
    @BindView(R.id.tvAdSubtitle)
    TextView tvAdSubtitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Binding must follow setContentView, so that the @BindView fields resolve against the
        // inflated layout.
        ButterKnife.bind(this);

        // After recreation the fragment manager restores the fragment into flContainer, so looking
        // it up first avoids adding a second copy.
        HistoryFragment historyFragment =
                (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);

        if(historyFragment == null) {
            historyFragment = HistoryFragment.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.flContainer, historyFragment);
            transaction.commit();
        }
        // The presenter registers itself with the fragment
        new HistoryFragmentPresenter(this, historyFragment);

        setupAppBar();
    }

    private void setupAppBar() {
        // INVISIBLE keeps the icon's space in the toolbar.
        ivAdd.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener(view -> {
            onBackPressed();
        });

        toollbarImage.setImageResource(R.drawable.image_history);

        tvAdTitle.setText("Detail History");
        tvAdSubtitle.setText("Track movement of your circle members over past 30 days");

        // Show the top title only while the app bar is fully collapsed.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the range when collapsed. For
                // example, a range of 300 with an offset of -300 sums to 0 and shows the title.
                if (scrollRange + verticalOffset == 0) {
                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText("Detail History");
                    isShow = true;
                } else if (isShow ) {
                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });

    }

    @Override
    public void onChangeFragmentClicked() {

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        WhiteScreenFragment mWhiteScreenFragment = new WhiteScreenFragment();
        // The screen's icon, number and texts are serialized with Gson into a JSON string, which
        // travels in the arguments under "white_screen_bundle_data".
        WhiteScreenData lWhiteScreenData = new WhiteScreenData(R.drawable.ic_add_person, 1, getString(R.string.ws_history_title), getString(R.string.ws_history_subtitle), getString(R.string.ws_history_btn_text));
        Gson gson = new Gson();
        String dataJSON = gson.toJson(lWhiteScreenData);
        Bundle arguments = new Bundle();
        arguments.putString("white_screen_bundle_data", dataJSON);
        mWhiteScreenFragment.setArguments(arguments);
        // replace removes the HistoryFragment from flContainer, so the member list is gone until
        // the activity is recreated.
        mFragmentTransaction.replace(R.id.flContainer, mWhiteScreenFragment);
        mFragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {
        // backToMainScreen runs first; super.onBackPressed then finishes this activity.
        UIHelper.backToMainScreen(this);
        super.onBackPressed();
    }
 }
