// Stand-in for Play services Maps (PolylineOptions): what a polyline is made with (the line is not drawn, so nothing is kept).
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
