/*
 * Lets the user create or edit a circle place: a name, an address and a radius zone drawn as a
 * circle centred on the map camera. onCreate decodes an optional place from the intent JSON and
 * decides whether the user may edit it, then initViews requests the map; all UI wiring happens in
 * onMapReady, because it needs the map. The camera centre is the place's location. Camera idle
 * redraws the circle and reverse-geocodes the address, and the seek bar and plus/minus buttons
 * change the radius. Save hands the values to the presenter, whose callbacks close the screen or
 * return to the place list.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponseData;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view and listens to the map's readiness and camera events.
 */
public class AddPlaceActivity extends BaseActivity implements AddPlaceContract.View,
        OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener {

    public static final String TAG = AddPlaceActivity.class.getSimpleName();
    private AddPlaceContract.Presenter mPresenter;

    // Google API & MAPS
    int PLACE_PICKER_REQUEST = 1;
    /**
     * Null until onMapReady, so every method that touches it must only run after the map is ready.
     */
    GoogleMap mGoogleMap;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * The single zone circle on the map; it is removed before each redraw, so at most one is
     * shown.
     */
    Circle mCircle;
    CircleOptions mCircleOptions;
    MapFragment mMapFragment;

    // UI widgets
    TextView tvAppBarTitle, tvSaveButton, tvMeters;
    EditText etAddress, etPlaceName;
    ImageView ivAdd, ivExit, ivPlus, ivMinus;
    LinearLayout llPlaceAddressContainer;
    RelativeLayout rlControlsContainer;

    SeekBar mSeekBar;

    // Deciders
    CirclePlaceData mCirclePlaceData;
    /**
     * progressInt drives the plus/minus steps, while mLastKnowingRadius is the radius saved and
     * redrawn on camera idle. Both start at 300 metres, and onProgressChanged sets both to the
     * same value.
     */
    int progressInt = 300, mLastKnowingRadius = 300;
    /**
     * canUdate is true only when the loaded place's creator id matches the stored user_id;
     * fromMain makes back navigation reopen the main screen.
     */
    boolean canUdate = false, fromMain = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
        // The presenter registers itself through setPresenter
        new AddPlacePresenter(this, this);

        // Without this extra the screen is in create mode and mCirclePlaceData stays null, which
        // onMapReady uses to choose between create and edit setup.
        if (getIntent().getStringExtra("place_intent_extras") != null) {
            mCirclePlaceData = new Gson().fromJson(getIntent().getStringExtra("place_intent_extras"), CirclePlaceData.class);

            // A null creator id, or a missing user_id (defaulting to 0) that does not match,
            // leaves the place read-only.
            if (mCirclePlaceData.getCreatorId() != null && mCirclePlaceData.getCreatorId().intValue() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                canUdate = true;
            }
        }


        if (getIntent().getStringExtra("typeOfCome") != null
                && (getIntent().getStringExtra("typeOfCome").equals("main"))) {
            fromMain = true;
        }
        // Only finds views and starts the async map load; the remaining setup waits for
        // onMapReady.
        initViews();
    }

    private void setListeners() {
        // Opens the Play Services place picker; the result comes back in onActivityResult under
        // PLACE_PICKER_REQUEST. If Play Services is missing or needs repair, only the stack trace
        // is printed and nothing opens.
        etAddress.setOnClickListener((v) -> {
            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

            try {
                startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);

            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        });
    }

    private void setupAppBar(CirclePlaceData placeData) {
        ivAdd.setVisibility(View.GONE);


        // Exit ImageView click - go back
        ivExit.setOnClickListener((v) -> {
            onBackPressed();
        });

        // Three modes: a place the user did not create is shown read-only, a place the user
        // created gets an Update button, and no place means a new one is saved.
        if (placeData != null) {
            tvAppBarTitle.setText(placeData.getName());
            if (!canUdate) {
                // A disabled EditText does not deliver clicks, so the picker listener on the
                // address field does not open here.
                etAddress.setEnabled(false);
                etPlaceName.setEnabled(false);
                tvSaveButton.setVisibility(View.GONE);
                // Freezing the camera also freezes the place location, since the saved centre is
                // the camera target.
                mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
                mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                rlControlsContainer.setVisibility(View.GONE);
            } else {
                tvSaveButton.setText("Update");
                tvSaveButton.setOnClickListener((v) -> {
                    // A non-zero id routes savePlace to the presenter's edit call.
                    savePlace(placeData.getId());
                });
            }

        } else {
            tvAppBarTitle.setText("Add Place");
            tvSaveButton.setText("Save");
            tvSaveButton.setOnClickListener((v) -> {
                // Id 0 marks a new place in savePlace.
                savePlace(0);
            });
        }

    }

    /**
     * Validates in order (address, then name, then radius) and shows a snackbar for the first
     * failure only. For example, an address "A" fails as "No address", because it needs at least 2
     * characters. The centre sent is the current camera target, not the picked place, and the API
     * key and circle id come from shared preferences, defaulting to an empty string and 0.
     */
    private void savePlace(int id) {
        // Check if address is provided
        if (etAddress.getText() != null && etAddress.getText().toString().length() > 1) {
            // Check if user provided places name
            if (etPlaceName.getText() != null && etPlaceName.getText().toString().length() > 1) {
                // Check if radius is selected
                if (mLastKnowingRadius != 0) {
                    if (id != 0) {
                        // Call edit if All ok
                        mPresenter.editPlace(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                                id,
                                etPlaceName.getText().toString(),
                                SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0),
                                etAddress.getText().toString(),
                                mLastKnowingRadius,
                                mGoogleMap.getCameraPosition().target
                        );
                    } else {
                        // Call save if All ok
                        mPresenter.savePlace(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                                etPlaceName.getText().toString(),
                                SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0),
                                etAddress.getText().toString(),
                                mLastKnowingRadius,
                                mGoogleMap.getCameraPosition().target
                        );
                    }
                } else {
                    DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,
                            this, "Error", "Radius can't be 0",
                            2000,
                            R.drawable.ic_error, R.color.md_red_500);
                }
            } else {
                DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,
                        this, "Error", "Place name must be at least 2 symbols",
                        2000,
                        R.drawable.ic_error, R.color.md_red_500);
            }

        } else {
            DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,
                    this, "Error", "No address",
                    2000,
                    R.drawable.ic_error, R.color.md_red_500);
        }

    }


    /**
     * Animates to a fixed zoom of 14 with a slight bearing and tilt. When the animation ends,
     * onCameraIdle redraws the circle and refills the address.
     */
    private void initZoom(LatLng place) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(place)
                .zoom(14.0F)
                .bearing(10)
                .tilt(10)
                .build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void initViews() {
        llPlaceAddressContainer = findViewById(R.id.llPlaceAddressContainer);
        etAddress = findViewById(R.id.etAddress);
        etPlaceName = findViewById(R.id.etPlaceName);
        mSeekBar = findViewById(R.id.seekBar);
        tvMeters = findViewById(R.id.tvMeters);
        tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        tvSaveButton = findViewById(R.id.tvSaveButton);
        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);
        ivMinus = findViewById(R.id.ivMinus);
        ivPlus = findViewById(R.id.ivPlus);
        rlControlsContainer = findViewById(R.id.rlControlsContainer);
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called on this activity once the map is available.
        mMapFragment.getMapAsync(this);

    }

    /**
     * Used on camera move start, so the circle disappears while the map is dragged and reappears
     * on idle.
     */
    private void refreshCircle() {
        if (mCircle != null) {
            mCircle.remove();
        }
    }

    /**
     * Radius range is 0 to 1000 metres. The plus/minus buttons step by 25 and clamp: at 990, plus
     * gives 1000 rather than 1015; at 10, minus gives 0. Each button calls setProgress, which
     * fires onProgressChanged to update the radius fields, circle and label.
     */
    private void setSeekBar(CirclePlaceData placeData) {
        ivPlus.setOnClickListener((v) -> {
            if (progressInt + 25 < 1000) {
                progressInt += 25;
            } else {
                progressInt = 1000;
            }
            mSeekBar.setProgress(progressInt);
        });

        ivMinus.setOnClickListener((v) -> {
            if (progressInt - 25 > 0) {
                progressInt -= 25;
            } else {
                progressInt = 0;
            }
            mSeekBar.setProgress(progressInt);
        });

        // Max must be set before the progress, otherwise the progress is clamped to the default max
        mSeekBar.setMax(1000);

        // The listener is attached only below, so this setProgress does not fire
        // onProgressChanged. The circle, label and both radius fields are therefore set by hand
        // for an existing place.
        if (placeData != null) {
            // Stored coordinates are strings; an unparsable value throws NumberFormatException
            // here.
            LatLng latLng = new LatLng(Double.valueOf(placeData.getLat()), Double.valueOf(placeData.getLng()));
            mSeekBar.setProgress(placeData.getRadius());
            drawCircleOnMap(latLng, placeData.getRadius());
            updateTextView(String.valueOf(placeData.getRadius()));
            progressInt = placeData.getRadius();
            mLastKnowingRadius = placeData.getRadius();
        } else {
            mSeekBar.setProgress(progressInt);
        }


        mSeekBar.incrementProgressBy(50);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for drags and for the button-driven setProgress calls, keeping both radius
                // fields in step. The circle is redrawn at the current camera centre.
                mLastKnowingRadius = progress;
                progressInt = progress;
                drawCircleOnMap(mGoogleMap.getCameraPosition().target, progress);
                updateTextView(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void updateTextView(String value) {
        tvMeters.setText(value + " m zone");
    }

    /**
     * Removes the previous circle first, because a Circle's radius is not changed here; a fresh
     * one is added each time. Returns the options it built.
     */
    private CircleOptions drawCircleOnMap(LatLng latLng, int radius) {

        // Refresh every time to change radius
        refreshCircle();
        mCircleOptions = new CircleOptions();
        mCircleOptions.center(latLng);
        mCircleOptions.radius(radius);
        mCircleOptions.strokeColor(getResources().getColor(R.color.colorPrimaryTransparent));
        mCircleOptions.fillColor(getResources().getColor(R.color.colorPrimarySoftTransparent));
        mCircleOptions.strokeWidth(1);
        mCircle = mGoogleMap.addCircle(mCircleOptions);
        return mCircleOptions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The picked place only moves the camera; the address field is filled later by
                // onCameraIdle from the new centre.
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i(TAG, "Place: " + place.getName());
                initZoom(place.getLatLng());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // Picker returned an error
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
                DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,
                        this, "Error", "Please try again later",
                        2000,
                        R.drawable.ic_error, R.color.md_red_500);
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Only the idle and move-start listeners are registered; onCameraMove is never attached to
        // the map.
        mGoogleMap.setOnCameraIdleListener(this);
        mGoogleMap.setOnCameraMoveStartedListener(this);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);


        // Create mode: centre on the device's last known location if one exists, otherwise the
        // camera stays at the map default. The app bar, seek bar and address click are wired with
        // no place data.
        if (mCirclePlaceData == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    initZoom(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            });
            setupAppBar(null);
            setSeekBar(null);
            setListeners();
        } else {
            // Edit or view mode: centre on the stored coordinates and fill the UI from the decoded
            // place.
            initZoom(new LatLng(Double.valueOf(mCirclePlaceData.getLat()), Double.valueOf(mCirclePlaceData.getLng())));
            setupAppBar(mCirclePlaceData);
            setSeekBar(mCirclePlaceData);
            setListeners();
            // Once the camera settles, onCameraIdle replaces this address text with the geocoded
            // address of the centre.
            setEditTexts(mCirclePlaceData);

        }

    }

    private void setEditTexts(CirclePlaceData placeData) {
        if (placeData != null) {
            etPlaceName.setText(placeData.getName());
            etAddress.setText(placeData.getAddress());
        }
    }

    /**
     * Runs after every drag or animation. It redraws the circle at the new centre with
     * mLastKnowingRadius and sets the address from HelperUtilitys.getAddress for that point.
     */
    @Override
    public void onCameraIdle() {
        LatLng locationOfCameraCenter = mGoogleMap.getCameraPosition().target;
        drawCircleOnMap(locationOfCameraCenter, mLastKnowingRadius);
        etAddress.setText(HelperUtilitys.getAddress(this, locationOfCameraCenter));
    }

    @Override
    public void onCameraMoveStarted(int i) {
        refreshCircle();
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void setPresenter(AddPlaceContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onSuccess(@NotNull String message) {

    }

    /**
     * After a successful create, shows a toast and leaves through onBackPressed, so the fromMain
     * routing applies here too.
     */
    @Override
    public void onSuccess(@NotNull PlaceResponseData response) {
        DialogsToatSnackbarsHelper.showToast(this, response.getName() + " created successful");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // When opened from the main screen, start a fresh main screen and finish.
        // super.onBackPressed still runs afterwards.
        if (fromMain) {
            startActivity(new Intent(this, MainScreenActivity.class));
            finish();
        }

        super.onBackPressed();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: if a PlacesActivity is already in the task, the activities above
     * it, including this one, are cleared and the list is shown again.
     */
    @Override
    public void onSuccessUpdateView() {
        Intent intent = new Intent(this.getApplicationContext(), PlacesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
