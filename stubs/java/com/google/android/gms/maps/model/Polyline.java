// Stand-in for Play services Maps (Polyline): a line the map was given; it is not drawn.
package com.google.android.gms.maps.model;

public final class Polyline {
}
