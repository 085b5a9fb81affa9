/*
 * Shows the current circle's places in a RecyclerView under a collapsing app bar, or an
 * empty-state fragment when the presenter returns no data. The presenter is created in init and
 * loads places for the stored circle id and API key. The result comes back through loadFragment,
 * which picks the list or the empty screen and hides the progress bar. onResume removes any
 * empty-state fragment and reloads, so the list refreshes after returning from other screens. The
 * FAB opens AddPlaceActivity, or PremiumActivity for a non-premium circle that already has a
 * place.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceClickListener;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.PlacesRcAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view and as the click target for list rows.
 */
public class PlacesActivity extends BaseActivity implements PlaceActivityContract.View, OnPlaceClickListener {

    PlaceActivityContract.Presenter mPresenter;

    FrameLayout mContentContainer;
    RecyclerView rcPlaces;
    TextView mAppBarTitle, tvAdTitle, tvAdSubtitle;
    ImageView ivAdd, ivExit, toollbarImage;
    LinearLayoutManager mLinearLayoutManager;
    PlacesRcAdapter mPlacesRcAdapter;
    WhiteScreenFragment mWhiteScreenFragment;
    FragmentTransaction mFragmentTransaction;
    FloatingActionButton fabBtnAdd;
    AppBarLayout mAppBarLayout;
    /**
     * Holds the last loaded places; it stays null until the first non-null load.
     */
    List<CirclePlaceData> mCirclePlaceDataList;
    boolean isCirclePremiuim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        // Shows the progress bar before loading starts; loadFragment cancels it.
        showSmallProgressBar();
        initViews();
        // Must come after initViews, because it wires listeners on the views found there.
        setupAppBar();
        init();

    }

    @Override
    protected void onResume() {
        // Removes empty-state fragments left from an earlier load, so a reload does not stack a
        // second one over the list. The FAB is shown again for each one removed.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WhiteScreenFragment) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                fabBtnAdd.show();
            }
        }
        // Reloads every time the screen returns to the foreground, for example after adding a
        // place.
        loadCall();

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        UIHelper.backToMainScreen(this);

        super.onBackPressed();
    }

    private void initViews() {
        mContentContainer = findViewById(R.id.llContentContainer);
        rcPlaces = findViewById(R.id.rcPlaces);
        mAppBarTitle = findViewById(R.id.appBarTopTitle);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);
        toollbarImage = findViewById(R.id.toollbarImage);
        tvAdTitle = findViewById(R.id.tvAdTitle);
        tvAdSubtitle = findViewById(R.id.tvAdSubtitle);
        fabBtnAdd = findViewById(R.id.fabBtnAdd);
        // Hidden until data arrives. prepareRecyclerView and onResume show it.
        fabBtnAdd.hide();
    }

    private void init() {
        // The presenter must exist before loadCall, which uses mPresenter.
        mWhiteScreenFragment = new WhiteScreenFragment();
        // The presenter registers itself through setPresenter
        new PlacesActivityPresenter(this, this);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        loadCall();
    }

    private void loadCall() {
        // The circle id defaults to 0 and the API key to an empty string when they are not stored.
        mPresenter.loadAllUserPlaces(SharedPreferenceUtils.getInstance(PlacesActivity.this).getIntValue("current_circle_id", 0), SharedPreferenceUtils.getInstance(PlacesActivity.this).getStringValue("api_key", ""));
    }

    private void setupAppBar() {
        ivAdd.setVisibility(View.INVISIBLE);

        // FAB ButtonClick
        fabBtnAdd.setOnClickListener((v) -> {

            // Premium circles always lead to AddPlace; free circles only until they have one place
            if (HelperUtilitys.isCirclePremium(this)) {
                UIHelper.openActivity(this, AddPlaceActivity.class);
            } else {
                // A null list, meaning nothing loaded yet, counts like an empty one and allows
                // adding.
                if (mCirclePlaceDataList != null && mCirclePlaceDataList.size() >= 1) {
                    Intent premiumActivityIntent = new Intent(this, PremiumActivity.class);
                    premiumActivityIntent.putExtra("extraStringBack", "history");
                    startActivity(premiumActivityIntent);
                } else {
                    UIHelper.openActivity(this, AddPlaceActivity.class);
                }
            }
        });

        // Exit ImageView click - go back
        ivExit.setOnClickListener((v) -> {
            onBackPressed();
        });

        toollbarImage.setImageResource(R.drawable.image_places_low);

        // Controlls the big texts in collapsing toolbar
        tvAdTitle.setText(getString(R.string.ws_place_title));
        tvAdSubtitle.setText(getString(R.string.ws_place_subtitle));


        // Appbar scrooling listener
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The flags persist across callbacks. scrollRange is read once, on the first offset
            // change, and isShow lets the title be hidden only once per expand.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) to minus the total range. For example,
                // with a range of 400, an offset of -400 sums to 0 and counts as fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    // Fully collapsed: show the title
                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText(getString(R.string.ws_place_title));
                    isShow = true;
                } else if (isShow) {
                    //hide
                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });

    }

    @Override
    public void setPresenter(PlaceActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }


    /**
     * The result of loadAllUserPlaces. A non-null Place with an empty data list still builds an
     * empty RecyclerView; only null shows the empty-state fragment. The progress bar is cancelled
     * in both cases.
     */
    @Override
    public void loadFragment(Place places) {
        if (places != null) {
            prepareRecyclerView(places.getData());
        } else {
            loadWhiteScreenFragment();
        }

        cancelSmallProgressBar();

    }

    private void prepareRecyclerView(List<CirclePlaceData> placesData) {
        fabBtnAdd.show();
        mCirclePlaceDataList = placesData;
        // A new adapter is built on every load, replacing the previous list contents.
        mPlacesRcAdapter = new PlacesRcAdapter(this, placesData, this);
        rcPlaces.setLayoutManager(mLinearLayoutManager);
        rcPlaces.setAdapter(mPlacesRcAdapter);
    }

    /**
     * Each call adds a new fragment over the content container. Its display data is passed as JSON
     * under "white_screen_bundle_data".
     */
    public void loadWhiteScreenFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData lWhiteScreenData = new WhiteScreenData(R.drawable.ic_location_white, 2,
                getString(R.string.ws_places_title), getString(R.string.ws_places_subtitle), getString(R.string.ws_places_btn_text));
        String dataJSON = new Gson().toJson(lWhiteScreenData);
        Bundle arguments = new Bundle();
        arguments.putString("white_screen_bundle_data", dataJSON);
        mWhiteScreenFragment.setArguments(arguments);
        mFragmentTransaction.add(R.id.llContentContainer, mWhiteScreenFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void onPlaceClick(@NotNull CirclePlaceData placeData) {
        // The clicked place is passed as JSON under "place_users_activity_extra".
        UIHelper.openActivity(this, PlaceUsersActivity.class, "place_users_activity_extra", new Gson().toJson(placeData));
    }
}
