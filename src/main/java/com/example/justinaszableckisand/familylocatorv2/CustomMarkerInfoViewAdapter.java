/*
 * Supplies the Google Maps info window for markers, using one view inflated once in the
 * constructor and refilled for every marker. Type 2 picks the notification layout and lets
 * notification tags be drawn; any other type picks the place layout. rendowWindowText reads the
 * marker's tag to decide what to fill in, and both adapter callbacks run it and return that same
 * view.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomMarkerInfoViewAdapter implements GoogleMap.InfoWindowAdapter {

    private final View mWindow;
    private final Context mContext;
    /**
     * Stays 0 unless the constructor gets 2, and only 2 enables the notification branch.
     */
    private int viewType = 0;

    public CustomMarkerInfoViewAdapter(int type, Context context) {
        mContext = context;

        if (type == 2) {

            viewType = 2;

            mWindow = LayoutInflater.from(context).inflate(R.layout.custom_marker_notification_layout, null);

        } else {

            mWindow = LayoutInflater.from(context).inflate(R.layout.custom_marker_info_layout, null);
        }
    }

    /**
     * A tag that is neither a place nor, under type 2, a notification leaves the view as the
     * previous marker filled it.
     */
    private void rendowWindowText(Marker marker, View view) {

        if (marker.getTag() instanceof CirclePlaceData) {

            CirclePlaceData lCirclePlaceData = (CirclePlaceData) marker.getTag();

            TextView tvTitle = view.findViewById(R.id.tvPlaceName);
            ImageView ivEditIcon = view.findViewById(R.id.ivEditIcon);

            tvTitle.setText(lCirclePlaceData.getName());

            ivEditIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, AddPlaceActivity.class));
                }
            });

        } else if (marker.getTag() instanceof NotificationData && viewType == 2) {

            NotificationData lNotificationData = (NotificationData) marker.getTag();

            TextView tvNotificationTitle = view.findViewById(R.id.tvNotificationTitle);
            TextView tvNotificationSubtitle = view.findViewById(R.id.tvNotificationSubtitle);

            tvNotificationTitle.setText(lNotificationData.getData().getTitle());
            tvNotificationSubtitle.setText(lNotificationData.getData().getBody());


        }

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a non-null view here makes the map use it as the whole window, so
        // getInfoContents is not consulted.
        rendowWindowText(marker, mWindow);
        return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        rendowWindowText(marker, mWindow);
        return mWindow;
    }
}
