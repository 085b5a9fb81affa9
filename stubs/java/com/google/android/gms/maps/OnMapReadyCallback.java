// Stand-in for Play services Maps (OnMapReadyCallback): told the GoogleMap once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
