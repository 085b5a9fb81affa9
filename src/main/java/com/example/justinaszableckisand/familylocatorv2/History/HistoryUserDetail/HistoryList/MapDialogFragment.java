/*
 * Full-screen dialog that shows one history entry on a map. A stop entry gets a single user marker
 * and a zoom; a drive entry gets a route line through all positions, with the marker at the last
 * one and the camera fitted to the route. The entry and user come from the arguments bundle read
 * in onCreateView, and the map arrives later through onMapReady. The host context must implement
 * OnMapMoveListener or attaching throws. The dialog closes on back and on pause, and it removes
 * its map fragment when its view is destroyed.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerImageHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MapDialogFragment extends DialogFragment implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; the display methods draw on it.
     */
    private GoogleMap mMap;
    private User mUser;
    private HistoryUser mHistoryUser;
    private MarkerImageHelper markerImageHelper;
    /**
     * Host callback, set in onAttach; it is told when zoomIn starts and finishes a camera move.
     */
    private OnMapMoveListener mapMoveListener;

    @BindView(R.id.tv_back)
    TextView backTextView;

    /**
     * Implemented by the host context; onAttach rejects any context that doesn't implement it.
     */
    public interface OnMapMoveListener{
        void onMapFinishMove();
        void onMapStartedMove();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_dialog, container, false);
        ButterKnife.bind(this, view);

        // The map fragment is looked up by id in this fragment's manager and loads asynchronously,
        // then calls onMapReady on this fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);

        markerImageHelper = new MarkerImageHelper();

        // The arguments must hold the HistoryUser under "AAA" and the User under "ZZZ"; both map
        // display paths read them.
        Bundle mArgs = getArguments();
        mHistoryUser = mArgs.getParcelable("AAA");
        mUser = mArgs.getParcelable("ZZZ");

        // Tapping back hides and dismisses the dialog.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().hide();
                getDialog().dismiss();
            }
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so the fields read from the
        // arguments survive.
        setRetainInstance(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that doesn't implement the listener throws here, so the dialog can only be
        // attached to a host that does.
        if(context instanceof OnMapMoveListener){
            mapMoveListener = (OnMapMoveListener) context;
        }else{
            throw new RuntimeException(context.toString() + " must implement OnUserInfroChangedListener");
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("fdsfdsfsdf", "onDestroyView");

        super.onDestroyView();
        // The map fragment is removed through the activity's manager after the view goes away, so
        // it does not stay behind once this dialog's view is gone.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.mapView);
        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Only the statuses "stop" and "drive" draw anything; any other status leaves the map
        // empty.
        if (mHistoryUser.getStatus().equals("stop")){
            displayUserStop();
        }else if (mHistoryUser.getStatus().equals("drive")){
            displayUserDriving();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

    }

    private void displayUserDriving() {
        ArrayList<LatLng> coordList = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();

        // Positions are parsed from strings to doubles for the line and the bounds. The list must
        // hold at least one point, since LatLngBounds.Builder.build() throws on an empty builder.
        for (int i = 0; i < mHistoryUser.getPositions().size(); i++){

            HistoryUserPositions historyUserPositions = mHistoryUser.getPositions().get(i);

            Double latD = Double.parseDouble(historyUserPositions.getLat());
            Double lngD = Double.parseDouble(historyUserPositions.getLng());

            coordList.add(new LatLng(latD, lngD));
        }

        polylineOptions.addAll(coordList);
        polylineOptions.width(getContext().getResources().getInteger(R.integer.line_width)).color(getContext().getResources().getColor(R.color.colorPrimary));

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : coordList) {
            builder.include(latLng);
        }

        final LatLngBounds bounds = builder.build();


        if (bounds != null) {
            // 100 px of padding keeps the route away from the map's edges.
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);

            if (cu != null) {
                List<HistoryUserPositions> historyUserPositionsList = mHistoryUser.getPositions();

                if (historyUserPositionsList != null) {
                    HistoryUserPositions historyLastUserDrivingPosition = historyUserPositionsList.get(historyUserPositionsList.size() - 1);

                    if (historyLastUserDrivingPosition != null) {

                        LatLng lastDrivingPosition = new LatLng(Float.valueOf(historyLastUserDrivingPosition.getLat()), Float.valueOf(historyLastUserDrivingPosition.getLng()));

                        // Clears earlier shapes so that only this route and its marker remain.
                        mMap.clear();
                        mMap.addPolyline(polylineOptions);

                        View view = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());

                        // The marker icon is a bitmap rendered from the user's picture, name and
                        // email, and the marker carries its position object as a tag.
                        Marker userMarker = mMap.addMarker(new MarkerOptions().position(lastDrivingPosition).icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), view))));
                        userMarker.setTag(historyLastUserDrivingPosition);

                        if (mMap != null) {
                            // A bounds update without a size throws if the map has not been laid
                            // out yet, so a failed first attempt is retried once after 500 ms, and
                            // a second failure is ignored.
                            try {
                                mMap.animateCamera(cu);
                            }
                            catch (Exception ignored) {
                                new Handler().postDelayed(() -> {
                                    try {
                                        mMap.animateCamera(cu);
                                    } catch (Exception ignored1) { }
                                }, 500);
                            }
                        }
                    }
                }
            }
        }


    }

    private void displayUserStop() {
        View view = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());

        // Stop entries use only the first position.
        HistoryUserPositions historyUserPositions = mHistoryUser.getPositions().get(0);

        LatLng position = new LatLng(Float.valueOf(historyUserPositions.getLat()), Float.valueOf(historyUserPositions.getLng()));

        Marker userMarker = mMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), view))));
        userMarker.setTag(historyUserPositions);

        zoomIn(position);
    }

    // Zooms the map to the given position and notifies the listener about the move
    private void zoomIn(final LatLng zoomCordinates){
        // The listener hears a start before the animation and a finish only when the animation
        // completes; a cancelled animation sends no finish.
        if (mapMoveListener != null && mMap != null){
                mapMoveListener.onMapStartedMove();

                mapMoveListener.onMapStartedMove();

                // The zoom level comes from the zoomInValue integer resource.
                final CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(zoomCordinates)
                        .zoom(getResources().getInteger(R.integer.zoomInValue))
                        .build();

                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                        mapMoveListener.onMapFinishMove();
                    }

                    @Override
                    public void onCancel() { }
                });
        }else{
            zoomIn(zoomCordinates);
        }
    }

    @Override
    public void onResume() {
        // The window's layout is set to fill the screen on each resume, before the superclass
        // resumes.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing, for example leaving the app, closes the dialog rather than keeping it open for
        // the user's return.
        getDialog().hide();
        getDialog().dismiss();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("fdsfdsfsdf", "onStop");


        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i("fdsfdsfsdf", "onDestroy");

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.i("fdsfdsfsdf", "onDetach");


        super.onDetach();
    }
}
