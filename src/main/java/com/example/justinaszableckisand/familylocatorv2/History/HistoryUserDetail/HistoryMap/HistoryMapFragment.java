/*
 * Shows one recorded history entry of a user on a Google map. onCreateView reads a HistoryUser and
 * a User from the fragment arguments, binds the MapView, forwards lifecycle calls to it and asks
 * for the map asynchronously. When the map arrives, onMapReady tells the host, starts
 * LocationUpdateService, clears the map and hands the user and the entry to the presenter. The
 * presenter answers through showUserHistoryPlace, showUserDrivingHistory or showEmptyMap, which
 * draw markers, a route or a plain camera move. The host activity must implement the map-ready and
 * map-move listeners, and the presenter must be set through setPresenter before the map is ready.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.LocationUpdateService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerImageHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Objects;

public class HistoryMapFragment extends Fragment implements HistoryMapFragmentContract.View,
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnInfoWindowClickListener{


    /**
     * Static, so every instance shares it; init overwrites it on each view creation with the
     * "api_key" value from shared preferences.
     */
    public static String API_KEY = "";
    private HistoryMapFragmentContract.Presenter mPresenter;
    private MapView mMapView;
    private GoogleMap mGoogleMap;
    private View view;
    private User mUser;
    private HistoryUser mHistoryUser;
    /**
     * The next three listeners are all taken from the host context in onAttach; only the
     * history-item listener may stay null.
     */
    private OnMapReadyListener mapReadyListener;
    private MarkerImageHelper markerImageHelper;
    private OnHistoryItemClickListener mOnHistoryItemClickListener;
    private OnMapMoveListener mapMoveListener;


    public static HistoryMapFragment newInstance() {
        return new HistoryMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history_map, container, false);
        // Both reads throw NullPointerException when the fragment has no arguments; either
        // parcelable may still come back null, and a null history entry later leads the presenter
        // to the empty-map branch.
        mHistoryUser = Objects.requireNonNull(getArguments()).getParcelable("bundle_map_history_user_data");
        mUser = Objects.requireNonNull(getArguments()).getParcelable("bundle_map_user_constant");

        if (mUser != null){
            Log.i("dsfsfdsfsdf3242342", "mUser TURI REIKSME  cia HistoryMapFragment");
        } else {
            Log.i("dsfsfdsfsdf3242342", "mUser YRA NULL.... cia HistoryMapFragment");
        }
        if (mHistoryUser != null){
            Log.i("3424344234", "mHistoryUser TURI REIKSME cia HistoryMapFragment");
            Log.i("3424344234", "Duration: " + mHistoryUser.getDuration());
        } else {
            Log.i("3424344234", "mHistoryUser YRA NULL.... cia HistoryMapFragment");
        }


        // init must run before the MapView calls below, because it is what assigns mMapView from
        // the inflated layout.
        init();
        // onCreate must reach the MapView before getMapAsync; the later lifecycle calls are
        // forwarded by the overrides below.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        mMapView.getMapAsync(this);

        try {
            // A failure to initialise the maps library is only printed, and view creation goes on.
            MapsInitializer.initialize(Objects.requireNonNull(getActivity()).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void setPresenter(HistoryMapFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i("dfsfsdfsdfdsfdsf", "onMapReady pasauktas");
        this.mGoogleMap = googleMap;
        mapReadyListener.mapReadyListener();
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapClickListener(this);

        // From Android O (API 26), a service started while the app may be in the background has to
        // go through startForegroundService; older versions use plain startService.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Objects.requireNonNull(getActivity()).startService(new Intent(getContext(), LocationUpdateService.class));
        } else {
            Objects.requireNonNull(getActivity()).startForegroundService(new Intent(getContext(), LocationUpdateService.class));
        }
        mGoogleMap.clear();
        mPresenter.getUserData(mUser);
        mPresenter.updateMap(mHistoryUser);

    }

    /**
     * Called on the host once per onMapReady, after the map is stored but before any markers are
     * drawn.
     */
    public interface OnMapReadyListener {
        void mapReadyListener();
    }

    /**
     * Brackets the camera animations of zoomIn and zoomOut; onMapFinishMove comes only when an
     * animation completes, not when it is cancelled.
     */
    public interface OnMapMoveListener {
        void  onMapStartedMove();
        void onMapFinishMove();
    }

    /**
     * Optional host callback, fired at the start of showUserHistoryPlace and
     * showUserDrivingHistory.
     */
    public interface OnHistoryItemClickListener {
        void onItemClicked();
    }

    @Override
    public void onAttach(Context context) {
        Log.i("fdfsdfsdfdsfs", "onAttach");
        super.onAttach(context);
        if ( context instanceof OnMapReadyListener) {
            mapReadyListener = (OnMapReadyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUserInfroChangedListener");
        }
        if (context instanceof OnMapMoveListener) {
            mapMoveListener = (OnMapMoveListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUserInfroChangedListener");
        }

        try {
            mOnHistoryItemClickListener = (OnHistoryItemClickListener) context;
        } catch (Exception e) {
            Log.e(HistoryMapFragment.class.getSimpleName(), "onAttach: " + e.getMessage());
        }
    }

    /**
     * Runs from onCreateView after inflation, since findViewById needs the inflated view.
     */
    private void init() {

        API_KEY = SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", "");
        mMapView = view.findViewById(R.id.mapView);
        markerImageHelper = new MarkerImageHelper();
    }

    /**
     * Animates to the given point at the zoomUotValue integer resource, telling the move listener
     * when the animation starts and when it finishes.
     */
    private void zoomOut(LatLng zoomCordinates){
        mapMoveListener.onMapStartedMove();

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(zoomCordinates)
                .zoom(getResources().getInteger(R.integer.zoomUotValue)) // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                mapMoveListener.onMapFinishMove();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Same as zoomOut but with the zoomInValue integer resource; used to focus on a single stop
     * position.
     */
    private void zoomIn(LatLng zoomCordinates){
        mapMoveListener.onMapStartedMove();
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(zoomCordinates)
                .zoom(getResources().getInteger(R.integer.zoomInValue)) // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                mapMoveListener.onMapFinishMove();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Entry point for the host to show another history entry; the presenter answers through the
     * show methods, which use mGoogleMap, so this must only be called after onMapReady.
     */
    public void updateMap(HistoryUser historyUser){
        Log.i("dfsfsdfsdfdsfdsf", "updateMap click listeneri pasieke");
        mPresenter.updateMap(historyUser);
    }


    @Override
    public void showUserHistoryPlace(HistoryUserPositions historyUserPositions, LatLng position) {
        if (mOnHistoryItemClickListener != null) mOnHistoryItemClickListener.onItemClicked();
        Log.i("ddfsf324234", "showUserHistoryPlace");
        mGoogleMap.clear();
        View view = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());
        Marker userMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), view))));

        // The tag keeps the position object on the marker so marker callbacks can get the entry
        // back.
        userMarker.setTag(historyUserPositions);
        zoomIn(position);
    }


    @Override
    public void showUserDrivingHistory(PolylineOptions polylineOptions, CameraUpdate cu, HistoryUserPositions historyLastUserDrivingPosition, LatLng lastDrivingPosition) {
        if (mOnHistoryItemClickListener != null) mOnHistoryItemClickListener.onItemClicked();
        mGoogleMap.clear();
        mGoogleMap.addPolyline(polylineOptions);

        View view = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());
        Marker userMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(lastDrivingPosition)
                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), view))));
        userMarker.setTag(historyLastUserDrivingPosition);

        mGoogleMap.animateCamera(cu);
    }

    @Override
    public void showEmptyMap(LatLng latLng) {
        mGoogleMap.clear();
        zoomOut(latLng);
    }
}
