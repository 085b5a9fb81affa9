// Stand-in for Play services Maps (Marker): a marker kept on the map (position, tag); it is not drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final GoogleMap map;
    private LatLng position;
    private Object tag;

    public Marker(MarkerOptions options, List<Marker> owner, GoogleMap map) {
        this.owner = owner;
        this.map = map;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Asks the map's info window adapter for the window, as the map does before showing it. */
    public void showInfoWindow() {
        map.infoWindowFor(this);
    }

    public void hideInfoWindow() {
    }

    public void remove() {
        owner.remove(this);
    }
}
