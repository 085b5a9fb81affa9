package com.example.justinaszableckisand.familylocatorv2.zUtils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the position between a and b at a fraction (0 is a, 1 is b) of a marker move.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight line in latitude and longitude.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
