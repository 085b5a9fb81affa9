// Stand-in for Play services Places (PlaceAutocomplete): reads the picked place, or the error status, from a picker's result Intent extras.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int RESULT_ERROR = 2;
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";
    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    private PlaceAutocomplete() {
    }

    /** Null when the Intent carries no position. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_LATITUDE) || !intent.hasExtra(EXTRA_PLACE_LONGITUDE)) {
            return null;
        }
        final CharSequence name = intent.getCharSequenceExtra(EXTRA_PLACE_NAME);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /** The status the picker reported; the message defaults to naming the code. */
    public static Status getStatus(Context context, Intent intent) {
        int code = intent != null ? intent.getIntExtra(EXTRA_STATUS_CODE, 13) : 13;
        String message = intent != null ? intent.getStringExtra(EXTRA_STATUS_MESSAGE) : null;
        return new Status(message != null ? message : "status code " + code);
    }
}
