// Stand-in for Play services Maps (CameraUpdateFactory): builds camera changes; bounds are fitted with Web Mercator zoom arithmetic (256 dp tiles).
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    /** Fits the bounds into the map's own size (the screen's while the map has no size yet). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return fit(bounds, width, height, padding);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
                return fit(bounds, width, height, padding);
            }
        };
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For the two-argument newLatLngBounds before layout, Google Maps throws
        // IllegalStateException; this stub measures against the screen instead.
        if (width <= 0 || height <= 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        double tile = 256.0 * metrics.density;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoomX = zoomFor(Math.max(1, width - 2 * padding), tile, lngSpan / 360.0);
        double zoomY = zoomFor(Math.max(1, height - 2 * padding), tile, latFraction);
        return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomX, zoomY), 0f, 0f);
    }

    private static double zoomFor(double pixels, double tile, double worldFraction) {
        if (worldFraction <= 0) {
            return GoogleMap.MAX_ZOOM;
        }
        return Math.log(pixels / (tile * worldFraction)) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }
}
