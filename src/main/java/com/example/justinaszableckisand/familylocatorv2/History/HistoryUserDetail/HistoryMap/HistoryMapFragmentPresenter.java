/*
 * Turns a history entry into drawing commands on the map view. updateMap branches on the entry's
 * status: "stop" shows its last position as a single place, "drive" turns all positions into a
 * polyline with camera bounds and a marker at the end, and a null entry falls back to
 * emptyUserHistory. Any other status shows nothing. emptyUserHistory uses the user stored by
 * getUserData, so getUserData must be called first for the fallback to draw anything.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class HistoryMapFragmentPresenter implements HistoryMapFragmentContract.Presenter {

    @NonNull
    private final HistoryMapFragmentContract.View mView;
    private User mUser;
    private Context mContext;

    /**
     * Registers itself on the view, which is how the fragment's mPresenter gets set.
     */
    public HistoryMapFragmentPresenter(@NonNull Context cnxt, @NonNull HistoryMapFragmentContract.View mHistoryActivityViewView){
        mContext = cnxt;
        mView = Preconditions.checkNotNull(mHistoryActivityViewView, "mHistoryActivityViewView cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void updateMap(HistoryUser mHistoryUser) {
        Log.i("fdsfdsfsdfs", "updateMap");
        if (mHistoryUser != null){
            // Statuses are compared as exact strings; any other value leaves the map as it was.
            if (mHistoryUser.getStatus().equals("stop")){
                Log.i("dfsfsdfsdfdsfdsf", "Stop cia");
                HistoryUserPositions mHistoryUserPosition = null;
                List<HistoryUserPositions> allItems = mHistoryUser.getPositions();
                if (allItems != null){
                    // Leaves the last list element in mHistoryUserPosition, e.g. positions [A, B,
                    // C] give C; an empty list leaves it null, and nothing is shown.
                    for(int i = 0; i<allItems.size(); i++){
                        mHistoryUserPosition = allItems.get(i);
                    }
                    if (mHistoryUserPosition != null){
                        // Coordinates are strings parsed as floats; a non-numeric value throws
                        // NumberFormatException.
                        LatLng position = new LatLng(Float.valueOf(mHistoryUserPosition.getLat()),  Float.valueOf(mHistoryUserPosition.getLng()));
                        mView.showUserHistoryPlace(mHistoryUserPosition, position);
                    }
                }
            } else if(mHistoryUser.getStatus().equals("drive")){
                Log.i("dfsfsdfsdfdsfdsf", "Drive cia");
                ArrayList<LatLng> coordList = new ArrayList<>();
                PolylineOptions vPolylineOptions = new PolylineOptions();
                // List order becomes the polyline's drawing order; every point is parsed as a
                // double.
                for (int i=0; i < mHistoryUser.getPositions().size(); i++) {
                    HistoryUserPositions mHistoryUserPoint = mHistoryUser.getPositions().get(i);
                    Double lat = Double.parseDouble(mHistoryUserPoint.getLat());
                    Double lng = Double.parseDouble(mHistoryUserPoint.getLng());
                    coordList.add(new LatLng(lat, lng));
                }

                vPolylineOptions.addAll(coordList);
                // Width is in screen pixels; the colour comes from the colorPrimary resource.
                vPolylineOptions.width(6f).color(mContext.getResources().getColor(R.color.colorPrimary));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                // The bounds become the smallest box containing every route point.
                for (LatLng latLng : coordList) {
                    builder.include(latLng);
                }
                // build() throws IllegalStateException when no point was included, so an empty
                // route gets no bounds and, as in the stop branch, nothing is shown.
                LatLngBounds bounds = coordList.isEmpty() ? null : builder.build();
                if (bounds!= null){
                    // Keeps the route 100 pixels inside each edge of the map when the camera fits
                    // the bounds.
                    int padding = 100; // offset from edges of the map in pixels
                    CameraUpdate scu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                    if (scu!=  null){
                        List<HistoryUserPositions>  historyUserPositionsList = mHistoryUser.getPositions();
                        if (historyUserPositionsList != null){
                            // The last list entry is where the route ends, e.g. index 2 of three
                            // points, and the marker is placed there.
                            HistoryUserPositions historyLastUserDrivingPosition = historyUserPositionsList.get(historyUserPositionsList.size() - 1);
                            if (historyLastUserDrivingPosition != null){
                                LatLng lastDrivingPosition = new LatLng(Float.valueOf(historyLastUserDrivingPosition.getLat()),  Float.valueOf(historyLastUserDrivingPosition.getLng()));
                                mView.showUserDrivingHistory(vPolylineOptions, scu, historyLastUserDrivingPosition, lastDrivingPosition);
                            }
                        }
                    }

                }

            }
        } else {
            Log.i("dfsfsdfsdfdsfdsf", "HistoryMapFragmentPresenter kvieciamas updateMap ir gaunamas emptyUserHistory");
            emptyUserHistory();
        }

    }

    @Override
    public void getUserData(User mUser) {
        // Only stores the user; nothing is drawn until emptyUserHistory runs.
        this.mUser = mUser;
    }

    @Override
    public void emptyUserHistory() {
        // Needs a stored user with both coordinates present; otherwise nothing is shown, and a
        // non-numeric coordinate makes parseDouble throw.
        if (mUser != null){
            if (mUser.getLat() != null && mUser.getLng() != null){
                double lat = Double.parseDouble(mUser.getLat());
                double lng = Double.parseDouble(mUser.getLng());
                LatLng latLng = new LatLng(lat, lng);
                mView.showEmptyMap (latLng);
            }
        }
    }
}
