// Stand-in for Play services Maps (Circle): a circle the map was given; it is not drawn.
package com.google.android.gms.maps.model;

public final class Circle {
    public void remove() {
    }
}
