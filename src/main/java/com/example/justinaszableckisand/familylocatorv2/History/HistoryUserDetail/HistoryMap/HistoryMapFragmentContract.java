/*
 * Declares the view and presenter interfaces that the history map fragment and its presenter use
 * to talk to each other. The presenter takes the user and a history entry, and the view draws one
 * of three states: a single stopped place, a driving route, or an empty map centred on a point.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

public class HistoryMapFragmentContract {

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface Presenter extends BasePresenter {

        void updateMap(HistoryUser mHistoryUser);
        void getUserData(User mUser);
        /**
         * Shows the empty-map state from the user passed earlier to getUserData.
         */
        void emptyUserHistory();
    }

    public interface View extends BaseView<HistoryMapFragmentContract.Presenter> {

        void showUserHistoryPlace(HistoryUserPositions mHistoryUserPositions, LatLng lastParkingPosition);

        /**
         * scu is expected to frame the whole route; the last two arguments describe the point
         * where the marker goes.
         */
        void showUserDrivingHistory(PolylineOptions vPolylineOptions, CameraUpdate scu, HistoryUserPositions historyLastUserDrivingPosition, LatLng lastDrivingPosition);

        void showEmptyMap(LatLng latLng);
    }
}
