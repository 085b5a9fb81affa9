/*
 * Shows one saved place as a circle and marker on a locked map, then loads the members of the
 * current circle and their in/out notification records, and hands the merged list to a
 * PlaceUsersFragment in the content container. Control runs as a chain: onCreate builds the
 * presenter and asks for the map, onMapReady reads the place from the intent extra and requests
 * all users, setupUsersList drops the signed-in user and requests in/out records for the place,
 * and setupInOuts pairs each remaining user with a record or a default one. mUsersList and
 * mCirclePlaceData are filled by earlier steps of that chain and read by later ones.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment.PlaceUsersFragment;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment.PlaceUsersFragmentPresenter;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Datum;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlaceUsersActivity extends BaseActivity implements OnMapReadyCallback, PlaceUsersActivityContract.View {
    GoogleMap mGoogleMap;
    MapFragment mMapFragment;
    FragmentTransaction mFragmentTransaction;
    PlaceUsersActivityContract.Presenter mPresenter;
    PlaceUsersFragment mPlaceUsersFragment;
    WhiteScreenFragment mWhiteScreenFragment;
    PlaceUsersFragmentPresenter mPlaceUsersFragmentPresenter;
    /**
     * Circle members without the signed-in user; set in setupUsersList and read by setupInOuts and
     * getEmptyInOutUserList, so those need it filled first.
     */
    List<User> mUsersList;
    /**
     * Place decoded from the intent in onMapReady; its id and creator id are stamped onto every
     * UserInOut passed to the fragment.
     */
    CirclePlaceData mCirclePlaceData;

    FrameLayout mContentContainer;
    TextView tvAppBarTitle, tvAddButton;
    ImageView ivExit;

    public static final String TYPE_EXIST_USERS = "users_exist";
    public static final String TYPE_EMPTY_USERS = "no_users";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_users);
        showSmallProgressBar();
        // The new object is not kept here; mPresenter is filled only by setPresenter, so this
        // presenter has to pass itself in through that method before onMapReady calls getAllUsers.
        new PlaceUsersActivityPrsenter(this, this);
        initViews();
    }

    private void initViews() {
        mContentContainer = findViewById(R.id.llContentContainer);
        tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        tvAddButton = findViewById(R.id.tvSaveButton);
        ivExit = findViewById(R.id.ivExit);
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously, and all place loading waits for onMapReady, so the views
        // found above are bound before that callback can use them.
        mMapFragment.getMapAsync(this);
    }

    /**
     * Creates the fragment and its presenter; this has to happen before setupInOuts sets arguments
     * on mPlaceUsersFragment and adds it, and onMapReady calls it ahead of the first request.
     */
    private void init() {
        mWhiteScreenFragment = new WhiteScreenFragment();
        mPlaceUsersFragment = new PlaceUsersFragment();
        mPlaceUsersFragmentPresenter = new PlaceUsersFragmentPresenter(this, mPlaceUsersFragment);

    }

    /**
     * Puts the place name in the bar and wires the exit icon; the creator gets an Edit button that
     * sends the whole place as JSON to AddPlaceActivity, while anyone else, including a stored
     * user_id that falls back to 0, gets the button hidden. A null place leaves the bar untouched.
     */
    private void setAppBarListeners(CirclePlaceData circlePlaceData) {
        if (circlePlaceData != null) {
            tvAppBarTitle.setText(circlePlaceData.getName());
            ivExit.setOnClickListener(v -> {
                finish();
            });
            //Check if current user is place creator and can edit it
            if (mCirclePlaceData.getCreatorId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                tvAddButton.setText("Edit");
                tvAddButton.setOnClickListener(v -> {
                    UIHelper.openActivity(this, AddPlaceActivity.class, "place_intent_extras", new Gson().toJson(mCirclePlaceData));
                });
            } else {
                tvAddButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // With every gesture disabled the camera stays where initZoom puts it.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        // Without this extra nothing loads, and the progress bar shown in onCreate stays up, since
        // only setupInOuts or onError cancels it.
        if (getIntent().getStringExtra("place_users_activity_extra") != null) {
            mCirclePlaceData = new Gson().fromJson(getIntent().getStringExtra("place_users_activity_extra"), CirclePlaceData.class);
            init();
            setAppBarListeners(mCirclePlaceData);
            loadCircleOnMap(mCirclePlaceData);
            // Asks for the members of the stored current circle; setupUsersList handles the answer
            // and in turn requests the in/out records.
            mPresenter.getAllUsers(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0),
                    SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""));
        }
    }

    /**
     * Latitude and longitude are strings parsed with Double.valueOf, which throws
     * NumberFormatException on non-numeric text; the circle radius is in metres, as CircleOptions
     * defines it.
     */
    private void loadCircleOnMap(CirclePlaceData circlePlaceData) {
        mGoogleMap.addCircle(new CircleOptions()
                .center(new LatLng(Double.valueOf(circlePlaceData.getLat()), Double.valueOf(circlePlaceData.getLng())))
                .radius(circlePlaceData.getRadius())
                .strokeColor(getResources().getColor(R.color.colorPrimaryTransparent))
                .strokeWidth(1f)
                .fillColor(getResources().getColor(R.color.colorPrimarySoftTransparent)));
        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(Double.valueOf(circlePlaceData.getLat()), Double.valueOf(circlePlaceData.getLng())))
                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.drawableToBitmap(getResources().getDrawable(R.drawable.ic_location)))));
        initZoom(new LatLng(Double.valueOf(circlePlaceData.getLat()), Double.valueOf(circlePlaceData.getLng())));
    }

    /**
     * Zoom level 14 with a 10 degree bearing and tilt, centred on the place; animateCamera moves
     * there with an animation rather than jumping.
     */
    private void initZoom(LatLng latLng) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(14)
                .bearing(10)
                .tilt(10)
                .build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }


    @Override
    public void setPresenter(PlaceUsersActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {
        // Loading stops here, so the progress bar goes and the user sees why no list came.
        cancelSmallProgressBar();
        DialogsToatSnackbarsHelper.showToast(this, errorMessage);
    }

    @Override
    public void setupUsersList(@NotNull CircleUsers circleUsers) {
        int currentUserId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        Log.e("currentUserId", String.valueOf(currentUserId));
        // A null or empty member list ends the chain here: no in/out request is made, mUsersList
        // keeps its earlier value and setupInOuts is not reached from this path.
        if (circleUsers.getData().getUsers() != null && circleUsers.getData().getUsers().size() > 0) {
            mUsersList = circleUsers.getData().getUsers();
            //iterate user list and remove current user from place list map in bottom fragment
            for (int i = 0; i < mUsersList.size(); i++) {
                if (mUsersList.get(i).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                    Log.e("removedUser", mUsersList.get(i).getEmail());
                    // Only the first entry with the signed-in user's id is removed, and the break
                    // ends the loop right after remove, so the shifted indices are never read.
                    mUsersList.remove(i);
                    break;
                }
            }
            // In/out records are requested only once mUsersList is ready, because setupInOuts
            // iterates that list.
            mPresenter.getInOutUsers(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), mCirclePlaceData.getId());
        }
    }

    @Override
    public void setupInOuts(@NotNull InOutUsers inOutUsers) {
        Log.e("inOutUser", String.valueOf(inOutUsers.getData() != null ? inOutUsers.getData().size() : 0));
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        List<UserInOut> lInOutUsers = new ArrayList<>();
        //If list not null
        if (inOutUsers.getData() != null) {
            //if list is not 0
            if (inOutUsers.getData().size() > 0) {
                // Each user gets exactly one entry: the first record whose tracked uid equals the
                // user id, or a default one if none matches. Example: users 5 and 7 with a single
                // record tracking 7 give a default entry for 5, built at the last index, and the
                // real record for 7.
                for (User user : mUsersList) {
                    for (int i = 0; i < inOutUsers.getData().size(); i++) {

                        //checking tracker id if equal to out data passing user info to fragment
                        if (user.getId().equals(inOutUsers.getData().get(i).getTrackedUid())) {
                            Log.e("userShort", user.getEmail() + " user added with data");
                            UserInOut lUserInOut = new UserInOut(inOutUsers.getData().get(i), user, mCirclePlaceData.getCreatorId());
                            lUserInOut.setPlaceId(mCirclePlaceData.getId());
                            lInOutUsers.add(lUserInOut);
                            break;
                        } else {
                            Log.e("userShort", String.valueOf(i) + " index i");
                            Log.e("userShort", String.valueOf(inOutUsers.getData().size()) + " data list size");
                            // The default Datum is built only after the last record fails to
                            // match; its id 0 is what PlaceUsersFragment reads as no saved record,
                            // so a switch change there calls createInOut instead of editInOut.
                            if (i == inOutUsers.getData().size() - 1) {
                                if (user.getId().equals(inOutUsers.getData().get(i).getTrackedUid())) {
                                    Log.e("userShort", user.getEmail() + "user added with data");
                                    UserInOut lUserInOut = new UserInOut(inOutUsers.getData().get(i), user, mCirclePlaceData.getCreatorId());
                                    lUserInOut.setPlaceId(mCirclePlaceData.getId());
                                    lInOutUsers.add(lUserInOut);
                                } else {
                                    Log.e("userShort", user.getEmail() + "no data");
                                    //if no data creating default userInOut with no data
                                    Datum lInOut = new Datum();
                                    lInOut.setId(0);
                                    lInOut.setPlaceId(mCirclePlaceData.getId());
                                    lInOut.setTrackedUid(user.getId());
                                    UserInOut lUserInOut = new UserInOut(lInOut, user, mCirclePlaceData.getCreatorId());
                                    lUserInOut.setPlaceId(mCirclePlaceData.getId());
                                    lInOutUsers.add(lUserInOut);
                                }
                            }
                        }
                    }
                }
            } else {
                // An empty record list, like a null one below, gives every user a default entry
                // through getEmptyInOutUserList.
                lInOutUsers = getEmptyInOutUserList();
            }
        } else {
            lInOutUsers = getEmptyInOutUserList();
        }

        // The list reaches the fragment as JSON under places_bundle_for_fragment, the key
        // PlaceUsersFragment reads in onCreateView.
        String dataJSON = new Gson().toJson(lInOutUsers);
        Bundle arguments = new Bundle();
        arguments.putString("places_bundle_for_fragment", dataJSON);
        mPlaceUsersFragment.setArguments(arguments);
        mFragmentTransaction.add(R.id.llContentContainer, mPlaceUsersFragment);
        mFragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, where a plain commit would throw IllegalStateException; the cost is that
        // this transaction can be lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();
        cancelSmallProgressBar();
    }

    /**
     * Builds the no-record form for each member: a Datum with id 0 carrying the place id and the
     * user id as tracked uid, wrapped together with the place creator id. An empty mUsersList
     * yields an empty list.
     */
    private List<UserInOut> getEmptyInOutUserList() {
        List<UserInOut> lInOutUsers = new ArrayList<>();
        for (User user : mUsersList) {
            Datum lInOut = new Datum();
            lInOut.setId(0);
            lInOut.setPlaceId(mCirclePlaceData.getId());
            lInOut.setTrackedUid(user.getId());
            UserInOut lUserInOut = new UserInOut(lInOut, user, mCirclePlaceData.getCreatorId());
            lUserInOut.setPlaceId(mCirclePlaceData.getId());
            lInOutUsers.add(lUserInOut);
        }
        return lInOutUsers;
    }

    @Override
    public void onBackPressed() {
        // finish is requested first, so back closes the activity rather than only popping the
        // fragment added with addToBackStack.
        finish();
        super.onBackPressed();
    }
}
