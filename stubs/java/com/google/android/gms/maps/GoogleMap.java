// Stand-in for Play services Maps (GoogleMap): draws nothing; keeps the markers and camera the code gives it and runs its camera callbacks on the main thread.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private View host;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private CameraMove pendingMove;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraMoveCanceledListener cameraMoveCanceledListener;

    GoogleMap(View host) {
        this.host = host;
    }

    void setHost(View host) {
        this.host = host;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, this);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        // The options are dropped and the circle is neither kept nor drawn, unlike on Google Maps;
        // addPolyline below does the same with its line.
        return new Circle();
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public void clear() {
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        startMove(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        startMove(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        startMove(update, callback);
    }

    /**
     * The camera takes its new place at once; the listeners and the callback follow on the main
     * thread. A move still waiting there is cancelled (onCancel, then onCameraMoveCanceled).
     */
    private void startMove(CameraUpdate update, CancelableCallback callback) {
        CameraMove interrupted = pendingMove;
        pendingMove = null;
        if (interrupted != null) {
            if (interrupted.callback != null) {
                interrupted.callback.onCancel();
            }
            if (cameraMoveCanceledListener != null) {
                cameraMoveCanceledListener.onCameraMoveCanceled();
            }
        }
        int width = host != null ? host.getWidth() : 0;
        int height = host != null ? host.getHeight() : 0;
        CameraPosition next = update.apply(camera, width, height);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        // On Google Maps, animateCamera moves the camera over time and calls onCameraMove
        // repeatedly; here every move lands at once and onCameraMove runs once.
        camera = new CameraPosition(next.target != null ? next.target : camera.target, zoom, next.tilt, next.bearing);
        pendingMove = new CameraMove(callback);
        new Handler(Looper.getMainLooper()).post(pendingMove);
    }

    private final class CameraMove implements Runnable {
        final CancelableCallback callback;

        CameraMove(CancelableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (pendingMove != this) {
                return;
            }
            pendingMove = null;
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(3); // the code of a move the app asked for
            }
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            if (callback != null) {
                callback.onFinish();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
    }

    /**
     * The flag is ignored, so no location permission is checked; Google Maps throws
     * SecurityException when the permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * This listener and the next two are never stored, so nothing ever calls them, unlike on
     * Google Maps.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        cameraMoveCanceledListener = listener;
    }

    /** The view the adapter gives for the marker's info window (null without an adapter). */
    public View infoWindowFor(Marker marker) {
        if (infoWindowAdapter == null) {
            return null;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    // What is on the map (this map has no screen to look at).

    public List<Marker> getMarkers() {
        // Neither this method nor infoWindowFor exists on Google Maps' GoogleMap.
        return Collections.unmodifiableList(markers);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
