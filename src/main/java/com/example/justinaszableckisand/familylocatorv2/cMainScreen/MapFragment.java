/*
 * Shows family members, saved places and notification points on an embedded map, and passes this
 * device's own location fixes, with the battery percentage, to a presenter. The view and map view
 * are built in onCreateView, but the map object only arrives later in onMapReady; camera listeners
 * and location updates are wired up there, and methods that need the map either retry through a
 * Handler or do nothing while it is null. User markers are indexed by email in markersHashMap and
 * carry their User as tag, while place circles and their centre markers sit in two lists; the tag
 * type of a tapped marker decides what the tap does. Camera moves, whether from gestures or from
 * zoomIn and zoomOut, are reported to the host through OnMapMoveListener. Location permission
 * state is kept in shared preferences and passed to the presenter together with the static
 * API_KEY.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.justinaszableckisand.familylocatorv2.CustomMarkerInfoViewAdapter;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickNotifyer;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.LatLngInterpolator;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerAnimation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerImageHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class MapFragment extends Fragment implements MapContract.View, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {

    public static final String TAG_FRAGMENT = MapFragment.class.getSimpleName();
    /**
     * Request code used by every permission request in this class; onRequestPermissionsResult
     * handles only this code and ignores any other.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Static, so a single value is shared by all instances; init overwrites it from the shared
     * preference api_key each time a view is created.
     */
    public static String API_KEY = "";
    /**
     * Builds the marker view for a user; the load callback registered in onCreateView later swaps
     * the icons of markers that are already on the map.
     */
    public MarkerImageHelper markerImageHelper;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Written with the newest fix by mLocationCallback; nothing else in this class reads it.
     */
    Location mLastLocation;
    LocationRequest mLocationRequest;
    OnUserClickNotifyer mOnUserClickNotifyer;
    private GoogleMap mGoogleMap;
    private MapContract.Presenter mPresenter;
    private OnMapReadyListener mapReadyListener;
    private OnMapMoveListener mapMoveListener;
    private MapView mMapView;
    /**
     * Keyed by user email. Every value's tag is a User, set in prepareUsersMarkers and
     * updateUserMarker, and onMapClick and updateUserSelection rely on that when they cast the
     * tag.
     */
    private HashMap<String, Marker> markersHashMap = new HashMap<String, Marker>();
    /**
     * Place circles and their centre markers; preparePlaces removes and rebuilds both lists as a
     * whole on each call.
     */
    private ArrayList<Circle> circlesList = new ArrayList<>();
    private ArrayList<Marker> circleMarkersList = new ArrayList<>();
    private View rootView;
    private Marker notificationMarker;
    private List<User> userList;
    private Place mPlaces;
    /**
     * Null means there is no notification point to zoom out from; showNotificationMarker sets it
     * and hideNotificationMarker clears it.
     */
    private LatLng notificationMarkerPosition;
    /**
     * While true, updateUserMarker drops every incoming location update instead of queueing it;
     * only the public setter changes it.
     */
    boolean stopMarkerUpdatesOnMapMove = false;
    /**
     * Receives batched fixes from the fused location client, registered in onMapReady or
     * onRequestPermissionsResult and removed in onDestroy.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            // An empty batch is ignored, so nothing is sent and mLastLocation keeps its previous
            // value.
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);
                Log.i(TAG_FRAGMENT, "Location: " + location.getLatitude() + " " + location.getLongitude());
                mLastLocation = location;

                // Without a presenter the fix is not sent; MainScreenActivity is started with
                // FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing instance
                // of it.
                if (mPresenter != null) {
                    // requireNonNull throws if a fix arrives while the fragment has no context.
                    mPresenter.sendLocationToServer(location, HelperUtilitys.getBatteryPercentage(Objects.requireNonNull(getContext())));
                } else {
                    Intent intent = new Intent(getContext(), MainScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        }
    };


    /**
     * The host must implement both OnMapReadyListener and OnMapMoveListener. Each is checked
     * separately and a missing one throws a RuntimeException at attach time, before any map
     * callback could reach a null listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMapReadyListener) {
            mapReadyListener = (OnMapReadyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUserInfroChangedListener");
        }

        if (context instanceof OnMapMoveListener) {
            mapMoveListener = (OnMapMoveListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUserInfroChangedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // init must run after inflation because it looks up the map view inside rootView; the
        // MapView lifecycle calls below need that reference.
        init();
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume(); // needed to get the map to display immediately

        // onMapReady is called later with the map object, so mGoogleMap stays null until then and
        // several methods below test for that.
        mMapView.getMapAsync(this);
        try {
            // A failure here is only printed, and the fragment continues with the map view set up
            // above.
            MapsInitializer.initialize(Objects.requireNonNull(getActivity()).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        markerImageHelper = new MarkerImageHelper();
        // When a user's picture finishes loading, the finished view replaces the icon of that
        // user's marker, found by email.
        this.markerImageHelper.setOnMarkerImageLoaded(new MarkerImageHelper.OnMarkerImageLoaded() {
            @Override
            public void onMarkerImageLoaded(View markerView, String userEmail) {
                Log.e("markerLoading", "markerIsLoaded");
                updateUserMarkerView(markerView, userEmail);
            }
        });

        return rootView;
    }

    /**
     * Scans every entry and, for the one keyed by userEmail, rebuilds the icon bitmap from
     * markerView. An email with no marker changes nothing. Putting an existing key back only
     * replaces its value, so it does not disturb the entrySet iteration.
     */
    private void updateUserMarkerView(View markerView, String userEmail) {
        for (Map.Entry<String, Marker> pair : markersHashMap.entrySet()) {
            if (pair.getKey().equals(userEmail)) {
                Marker marker = pair.getValue();
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(this.getContext(), markerView)));
                markersHashMap.put(pair.getKey(), marker);
            }
        }
    }

    /**
     * Replaces any previous notification marker, places a new one from the notification payload's
     * coordinates, zooms to it and opens its info window. The tag is the NotificationData, which
     * handleMarkerClickEvent uses to pick info window layout 2.
     */
    public void showNotificationMarker(NotificationData notificationData, int markerIcon) {
        // Hiding first removes the old marker and animates a zoom-out around its position before
        // the new point is resolved.
        hideNotificationMarker();

        notificationMarkerPosition = null;
        // A position is derived only when both the data and its payload are present; otherwise no
        // marker is added and the camera does not zoom in.
        if (notificationData.getData() != null && notificationData.getData().getPayLoad() != null) {
            notificationMarkerPosition = HelperUtilitys.getLatLng(notificationData.getData().getPayLoad().getLat(), notificationData.getData().getPayLoad().getLng());
        }

        if (notificationMarkerPosition != null) {
            notificationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(notificationMarkerPosition)
                    .title(notificationData.getData().getTitle())
                    .snippet(notificationData.getData().getBody())
                    .icon(UIHelper.getNotificationBitmapDescripor(getContext(), markerIcon)));
            notificationMarker.setTag(notificationData);
            zoomIn(notificationMarkerPosition);
        }
        // The info window adapter is shared by the whole map, so it is set to layout 2 here even
        // when no marker was added; later taps on place markers switch it to layout 1.
        mGoogleMap.setInfoWindowAdapter(new CustomMarkerInfoViewAdapter(2, getContext()));

        if (notificationMarker != null) {
            notificationMarker.showInfoWindow();
        }
    }

    /**
     * Removes the notification marker, zooms out around where it stood and forgets that position.
     * onMapReady also calls this when a user gesture starts moving the camera.
     */
    public void hideNotificationMarker() {
        if (notificationMarker != null) {
            notificationMarker.remove();
        }
        if (notificationMarkerPosition != null) {
            zoomOut(notificationMarkerPosition);
        }
        notificationMarkerPosition = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mapReadyListener = null;
        mapMoveListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // mPresenter is assigned only through setPresenter, so until that has happened each resume
        // constructs another MapPresenter with this view.
        if (mPresenter == null) {
            new MapPresenter(getContext(), this);
        }
        mMapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

        // Stops the updates requested in onMapReady or onRequestPermissionsResult;
        // mLocationCallback receives no fixes after this.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void setPresenter(MapContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setUsersList(@NotNull List<? extends User> users) {
        // The cast does not copy, so the stored list is the caller's own list object.
        this.userList = (List<User>) users;
    }

    @Override
    public void setPlace(@NotNull Place places) {
        this.mPlaces = places;
    }

    /**
     * Clears all user markers and rebuilds them from users, framing the camera first. Only users
     * whose isDifferenceMoreThatOneMonth check on updatedAt is false, who have a marker view,
     * non-empty coordinates and locationSharing equal to 1 get a marker. If the map is not ready
     * yet, the whole call is retried later.
     */
    @Override
    public void prepareUsersMarkers(@NotNull final List<? extends User> users) {
        if (null != mGoogleMap) {

            // Markers are removed from the map before the index is cleared, as in preparePlaces.
            if (markersHashMap.size() >= 1) {
                for (Marker marker : markersHashMap.values()) {
                    marker.remove();
                }
                markersHashMap.clear();
            }

            Log.d(TAG_FRAGMENT, String.valueOf(markersHashMap.size()));

            if (null != users && users.size() >= 1) {
                // The camera is framed from every user passed in, including those that get no
                // marker because of the filters below.
                initZoom(users);
            }

            for (User user : users) {
                if (HelperUtilitys.isDifferenceMoreThatOneMonth(user.getUpdatedAt()) == false) {
                    View view = markerImageHelper.returnSelectedView(getContext(), user.getPicture(), user.getName(), user.getEmail());
                    if (null != view && user.getLat() != null && !user.getLat().equals("") && user.getLng() != null && !user.getLng().equals("") && user.getLocationSharing() == 1) {
                        // Coordinates are parsed as float before widening to double, so precision
                        // is limited to float; a non-numeric string throws NumberFormatException.
                        LatLng position = new LatLng(Float.valueOf(user.getLat()), Float.valueOf(user.getLng()));
                        Marker userMarker = mGoogleMap.addMarker(new MarkerOptions()
                                .position(position)
                                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), view))));
                        userMarker.setTag(user);
                        // A later user with the same email replaces the earlier entry in the
                        // index.
                        markersHashMap.put(user.getEmail(), userMarker);
                    }
                }
            }
        } else {
            // Retries after 1000 ms on a Handler bound to the calling thread's looper, and keeps
            // retrying every second until onMapReady has set mGoogleMap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareUsersMarkers(users);
                }
            }, 1000);

        }

    }

    /**
     * Chooses the initial camera. With two or more users that have coordinates it fits all of them
     * in bounds; otherwise it uses the first user's position at zoom 10, or 0,0 at zoom 2. For
     * example, with three users where only the second has coordinates, points ends at 1 and the
     * first user is checked; it has none, so the camera shows 0,0 at zoom 2.
     */
    private void initZoom(@NotNull final List<? extends User> users) {
        CameraUpdate cu;
        LatLng zero;
        if (users != null && users.size() >= 1) {
            if (users.size() >= 2) {
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // Padding is a fifth of the screen width; on a 1080 pixel wide screen it is 216
                // pixels on each side of the bounds.
                int padding = (int) (width * 0.20); // offset from edges of the map 20% of screen
                int points = 0;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (User lUser : users) {
                    if (lUser.getLng() != null && !lUser.getLng().equals("") && lUser.getLat() != null && !lUser.getLat().equals("")) {
                        points = points + 1;
                        builder.include(HelperUtilitys.getLatLng(lUser.getLat(), lUser.getLng()));
                    }
                }
                // Bounds need at least two included points, so a single located user among several
                // falls through to the first-user case.
                if (points >= 2) {
                    LatLngBounds bounds = builder.build();
                    cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                } else {
                    if (users.get(0).getLat() != null && !users.get(0).getLat().equals("") && users.get(0).getLng() != null && !users.get(0).getLng().equals("")) {
                        cu = CameraUpdateFactory.newLatLngZoom(HelperUtilitys.getLatLng(users.get(0).getLat(), users.get(0).getLng()), 10);
                    } else {
                        // 0,0 at zoom 2 gives a world view when there is no usable coordinate.
                        zero = new LatLng(0, 0);
                        cu = CameraUpdateFactory.newLatLngZoom(zero, 2);
                    }
                }
            } else {
                if (users.get(0).getLat() != null && !users.get(0).getLat().equals("") && users.get(0).getLng() != null && !users.get(0).getLng().equals("")) {
                    cu = CameraUpdateFactory.newLatLngZoom(HelperUtilitys.getLatLng(users.get(0).getLat(), users.get(0).getLng()), 10);
                } else {
                    zero = new LatLng(0, 0);
                    cu = CameraUpdateFactory.newLatLngZoom(zero, 2);
                }
            }
        } else {
            zero = new LatLng(0, 0);
            cu = CameraUpdateFactory.newLatLngZoom(zero, 2);
        }
        if (mGoogleMap != null) {
            // moveCamera jumps without animation, and nothing happens when the map is not ready.
            mGoogleMap.moveCamera(cu);
        }
    }

    /**
     * Removes all previous circles and centre markers, then adds one circle and one centred icon
     * marker for each place in places.getData(). Unlike the user methods, this one does not wait
     * for or test the map.
     */
    @Override
    public void preparePlaces(@NotNull Place places) {
        if (circlesList.size() >= 1) {
            for (Circle circle : circlesList) {
                circle.remove();
            }
            circlesList.clear();
        }

        if (circleMarkersList.size() >= 1) {
            for (Marker marker : circleMarkersList) {
                marker.remove();
            }
            circleMarkersList.clear();
        }
        Log.d("placesListSize", String.valueOf(circlesList.size()));
        // One inflated view serves every place; only its icon background changes before each
        // marker bitmap is built from it.
        View markerPlace = View.inflate(getContext(), R.layout.marker_place_center_item, null);
        ImageView markerIconSelf = markerPlace.findViewById(R.id.ivIcon);
        Marker lMarker;

        for (CirclePlaceData place : places.getData()) {
            // Matching is case-sensitive and follows this order, so a name containing home wins
            // over work or gym, and Home falls through to the generic icon.
            if (place.getName().contains("home")) {
                markerIconSelf.setBackground(getResources().getDrawable(R.drawable.ic_home));
            } else if (place.getName().contains("work")) {
                markerIconSelf.setBackground(getResources().getDrawable(R.drawable.ic_work));
            } else if (place.getName().contains("gym")) {
                markerIconSelf.setBackground(getResources().getDrawable(R.drawable.ic_gym));
            } else {
                markerIconSelf.setBackground(getResources().getDrawable(R.drawable.ic_location_white));
            }

            // The radius is truncated by intValue, so 150.7 becomes a 150 metre circle.
            Circle circle = mGoogleMap.addCircle(new CircleOptions().center(new LatLng(Double.valueOf(place.getLat()), Double.valueOf(place.getLng())))
                    .radius(place.getRadius().intValue())
                    .strokeColor(getResources().getColor(R.color.colorPrimaryTransparent))
                    .strokeWidth(1)
                    .fillColor(getResources().getColor(R.color.colorPrimarySoftTransparent)));
            circlesList.add(circle);
            // Anchor 0.5,0.5 puts the icon's centre on the circle's centre instead of its bottom
            // edge.
            lMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(Double.valueOf(place.getLat()), Double.valueOf(place.getLng())))
                    .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), markerPlace))));
            // The CirclePlaceData tag makes handleMarkerClickEvent and onInfoWindowClick treat
            // this as a place marker.
            lMarker.setTag(place);
            circleMarkersList.add(lMarker);
        }
    }

    /**
     * Applies one live location update for a user. A known user's marker is animated to the new
     * position; an unknown user gets a new marker and the camera zooms to it. While
     * stopMarkerUpdatesOnMapMove is true, or when the coordinates are empty, the update is
     * dropped.
     */
    @Override
    public void updateUserMarker(@NotNull UserLocationUpdated userLocationUpdated) {

        if (!isStopMarkerUpdatesOnMapMove() && userLocationUpdated.getUser().getLat() != null && !userLocationUpdated.getUser().getLat().equals("") && userLocationUpdated.getUser().getLng() != null && !userLocationUpdated.getUser().getLng().equals("")) {
            final LatLng newPosition = new LatLng(Float.valueOf(userLocationUpdated.getUser().getLat()), Float.valueOf(userLocationUpdated.getUser().getLng()));
            Marker existingMarker = markersHashMap.get(userLocationUpdated.getUser().getEmail());

            if (existingMarker != null) {
                // The tag is read before animating and is not replaced, so the marker keeps its
                // old User object and its selection flag.
                User iUser = (User) existingMarker.getTag();
                MarkerAnimation.animateMarkerToICS(existingMarker, newPosition, new LatLngInterpolator.Linear());

                // A selected user is followed: the camera zooms to each new position, and the
                // incoming user object is flagged selected too.
                if (iUser != null && iUser.getSelected() == true) {
                    zoomIn(newPosition);
                    userLocationUpdated.getUser().setSelected(true);
                }
            } else {
                View view = null;

                if (markerImageHelper != null) {
                    view = markerImageHelper.returnSelectedView(getContext(), userLocationUpdated.getUser().getPicture(), userLocationUpdated.getUser().getName(), userLocationUpdated.getUser().getEmail());
                }


                // This branch does not test locationSharing, so a new user appears here even when
                // prepareUsersMarkers would have skipped them.
                if (null != view && userLocationUpdated.getUser().getLat() != null && !userLocationUpdated.getUser().getLat().equals("") && userLocationUpdated.getUser().getLng() != null && !userLocationUpdated.getUser().getLng().equals("")) {
                    final LatLng position = new LatLng(Float.valueOf(userLocationUpdated.getUser().getLat()), Float.valueOf(userLocationUpdated.getUser().getLng()));
                    if (mGoogleMap != null) {
                        Marker userMarker = mGoogleMap.addMarker(new MarkerOptions()
                                .position(position)
                                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), view))));
                        userMarker.setTag(userLocationUpdated.getUser());
                        markersHashMap.put(userLocationUpdated.getUser().getEmail(), userMarker);
                        zoomIn(position);
                    } else {
                        final View finalView = view;
                        // Only one retry after 800 ms is made; if the map is still null then, the
                        // update is lost.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mGoogleMap != null) {
                                    Marker userMarker = mGoogleMap.addMarker(new MarkerOptions()
                                            .position(position)
                                            .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), finalView))));
                                    userMarker.setTag(userLocationUpdated.getUser());
                                    markersHashMap.put(userLocationUpdated.getUser().getEmail(), userMarker);
                                    zoomIn(position);
                                }
                            }
                        }, 800);
                    }
                }
            }
        }
    }

    /**
     * Moves the marker instantly, without animation, and replaces its tag with the incoming User,
     * so a selection flag held by the old tag is not carried over.
     */
    private void updateUser(Marker existingMarker, final LatLng newPosition, final UserLocationUpdated userLocationUpdated) {
        existingMarker.setPosition(newPosition);
        existingMarker.setTag(userLocationUpdated.getUser());

        markersHashMap.put(userLocationUpdated.getUser().getEmail(), existingMarker);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored first because every later map call, including the host's, depends on it.
        mGoogleMap = googleMap;

        // The host is told before the listeners and location updates below are set up.
        mapReadyListener.mapReadyListener();


        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapClickListener(this);

        // Updates come only after at least 50 metres of movement, at the intervals read from
        // resources, with high accuracy priority.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setSmallestDisplacement(50);
        mLocationRequest.setInterval(getResources().getInteger(R.integer.locationRequestInterval));
        mLocationRequest.setFastestInterval(getResources().getInteger(R.integer.locationRequestFastestInterval));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Only fine location is checked here; checkLocationPermissionActivityLevel requires both
        // fine and coarse.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            SharedPreferenceUtils.getInstance(getContext()).setValue("user_enabled_location_key", true);
            // A check run before this fragment was attached could not see the permission and sent 0.
            mPresenter.updateLocationPermission(API_KEY, 1);

            //location is enabled
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            mGoogleMap.setMyLocationEnabled(false);

        } else if (SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("first_app_flow_log", true) != true) {
            checkLocationPermission();
        }

        // Every time the camera settles, the host is told the move has finished, also after moves
        // started by zoomIn and zoomOut.
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                mapMoveListener.onMapFinishMove();
            }
        });

        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {

            }
        });

        mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // Because only gestures count, a user's drag hides the notification marker, while
                // the animations started by zoomIn and zoomOut do not.
                if (i == 1) { //only if gesture. but not when zooming in pragmatically
                    mapMoveListener.onMapStartedMove();
                    hideNotificationMarker();
                }
            }
        });

        // The zoom animations' onCancel does nothing, so an interrupted camera move is reported as
        // finished here.
        mGoogleMap.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener() {
            @Override
            public void onCameraMoveCanceled() {
                mapMoveListener.onMapFinishMove();
            }
        });

        mGoogleMap.setOnInfoWindowClickListener(this);
    }

    /**
     * Public check for the host: both fine and coarse permission must be granted. It stores the
     * result in shared preferences, fetches the last known position or starts the permission
     * prompt, and then reports the stored flag to the presenter.
     */
    public void checkLocationPermissionActivityLevel() {
        if (getContext() != null) {

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                SharedPreferenceUtils.getInstance(getContext()).setValue("user_enabled_location_key", true);
                // The last known position is fetched only when both permissions are present.
                UserHelper.getUserLastKnowPosition(getContext());
            } else {
                SharedPreferenceUtils.getInstance(getContext()).setValue("user_enabled_location_key", false);
                checkLocationPermission();
            }
        }
        // The stored flag follows the check above, or what onMapReady found when this fragment is
        // not attached yet: the server receives 1 when the permission is granted.
        if (SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("user_enabled_location_key", false) != true) {
            mPresenter.updateLocationPermission(API_KEY, 0);
        } else {
            mPresenter.updateLocationPermission(API_KEY, 1);
        }
    }


    /**
     * Returning true consumes the tap, so the map's default centring and info window do not run;
     * handleMarkerClickEvent decides both instead.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        handleMarkerClickEvent(marker);
        return true;
    }

    /**
     * A tap on empty map zooms out around the tapped point and clears the selected flag on every
     * user marker. The cast is valid because every indexed marker carries a User tag; re-putting
     * existing keys does not disturb the iteration.
     */
    @Override
    public void onMapClick(LatLng latLng) {

        zoomOut(latLng);

        for (Map.Entry<String, Marker> pair : markersHashMap.entrySet()) {
            Marker marker = pair.getValue();
            User user = (User) pair.getValue().getTag();
            user.setSelected(false);
            marker.setTag(user);
            markersHashMap.put(pair.getKey(), marker);
        }
    }

    public boolean isStopMarkerUpdatesOnMapMove() {
        return stopMarkerUpdatesOnMapMove;
    }

    public void setStopMarkerUpdatesOnMapMove(boolean stopMarkerUpdatesOnMapMove) {
        this.stopMarkerUpdatesOnMapMove = stopMarkerUpdatesOnMapMove;
    }

    /**
     * Dispatches on the tag type. A User tap hides the info window, notifies mOnUserClickNotifyer
     * and toggles selection with a matching zoom. A place tap shows layout 1 and zooms in, and a
     * notification tap shows layout 2. Markers with any other tag are ignored.
     */
    private void handleMarkerClickEvent(Marker marker) {

        if (marker.getTag() instanceof User) {
            marker.hideInfoWindow();
            User user = (User) marker.getTag();
            // setOnUserClickNotifyer must have been called before a user marker is tapped, or this
            // call throws a NullPointerException.
            mOnUserClickNotifyer.onUserClickedNotifyer(user);

            // First tap: zoom in and mark the user selected. Second tap on the same user: zoom out
            // and clear the flag.
            if (user.getSelected() != true) { //zoom in if not selected
                zoomIn(marker.getPosition());
                updateUserSelection(marker, true);
            } else { //zoom out if already selected
                zoomOut(marker.getPosition());
                updateUserSelection(marker, false);
            }
        } else if (marker.getTag() instanceof CirclePlaceData) {
            mGoogleMap.setInfoWindowAdapter(new CustomMarkerInfoViewAdapter(1, getContext()));
            marker.showInfoWindow();
            zoomIn(marker.getPosition());
        } else if (marker.getTag() instanceof NotificationData) {
            mGoogleMap.setInfoWindowAdapter(new CustomMarkerInfoViewAdapter(2, getContext()));
            marker.showInfoWindow();
        }
    }

    /**
     * Reads the stored key, finds the map view and creates the location client; it requires
     * rootView to be inflated and the fragment to have a context.
     */
    private void init() {
        API_KEY = SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", "");
        mMapView = rootView.findViewById(R.id.mapView);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(Objects.requireNonNull(this.getContext()));
    }

    /**
     * Finds the index entry whose key equals the tagged user's email, sets that user's selected
     * flag and stores the marker back under the same key. A marker without a User tag changes
     * nothing.
     */
    private void updateUserSelection(Marker userMarker, Boolean selection) {
        User user = (User) userMarker.getTag();

        for (Map.Entry<String, Marker> pair : markersHashMap.entrySet()) {
            if (null != user) {
                if (pair.getKey().equals(user.getEmail())) {
                    user.setSelected(selection);
                    userMarker.setTag(user);
                    markersHashMap.put(user.getEmail(), userMarker);
                }
            }
        }
    }


    /**
     * Brackets the animated zoom-out with started and finished notices to the host; the finish
     * notice comes from the animation callback on completion. It does nothing when the host or map
     * is missing.
     */
    private void zoomOut(LatLng zoomCordinates) {

        if (mapMoveListener != null && mGoogleMap != null) {
            mapMoveListener.onMapStartedMove();

            // Zoom level comes from the zoomUotValue integer resource and the target is the given
            // point.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(zoomCordinates).zoom(getResources().getInteger(R.integer.zoomUotValue)).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mapMoveListener.onMapFinishMove();
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    /**
     * Animates the camera to the given point at the zoomInValue resource level and notifies the
     * host before starting and again on completion. Null coordinates, a detached host or a missing
     * map make it do nothing.
     */
    public void zoomIn(LatLng zoomCordinates) {
        if (null != zoomCordinates && mapMoveListener != null && mGoogleMap != null) {
            mapMoveListener.onMapStartedMove();

            mapMoveListener.onMapStartedMove();
            CameraPosition cameraPosition = new CameraPosition.Builder().target(zoomCordinates).zoom(getResources().getInteger(R.integer.zoomInValue)).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mapMoveListener.onMapFinishMove();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Only place markers react: their info window opens AddPlaceActivity with the place serialised
     * to JSON by Gson under place_intent_extras, along with main as a further argument.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.getTag() instanceof CirclePlaceData) {
            CirclePlaceData lCirclePlaceData = (CirclePlaceData) marker.getTag();
            UIHelper.openActivity(getContext(), AddPlaceActivity.class, "place_intent_extras", new Gson().toJson(lCirclePlaceData), "main");
        }
    }

    /**
     * Asks for fine and coarse location with request code 99. When both are already granted, or
     * when no rationale is needed for either permission, the system request is issued directly;
     * otherwise a custom dialog explains the need first and issues the request only when Allow is
     * pressed.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()),
                Manifest.permission.ACCESS_FINE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()),
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // No explanation needed; request the permission
            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_location_sharing", 1);

            // Pressing the negative button only closes the dialog, so permissions stay as they
            // were until the next check.
            DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(getContext(), getString(R.string.app_name) + " needs to access your Location", "The app will not work properly unless you choose Allow", "Allow", R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
                @Override
                public void onPositiveButtonClick(@NotNull Dialog dialog) {
                    ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                    dialog.dismiss();
                }

                @Override
                public void onNegativeButtonClick(@NotNull Dialog dialog) {
                    dialog.dismiss();
                }
            }, true, true);
        }
    }

    /**
     * Handles results for request code 99. A grant starts location work here, because onMapReady
     * only starts it when permission was already present. A denial shows a dialog and a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Only the first result is read; fine location is the first permission in every
                // request this class makes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        UserHelper.getUserLastKnowPosition(getContext());
                        // Uses mLocationRequest built in onMapReady and the same callback that
                        // onDestroy removes.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        mGoogleMap.setMyLocationEnabled(true);
                    }
                } else {

                    // On denial the dialog's Allow button asks again for fine location only, and
                    // the toast below is shown at the same time as the dialog.
                    DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(getContext(), getString(R.string.app_name) + " needs to access your Location", "The app will not work properly unless you choose Allow", "Allow", R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
                        @Override
                        public void onPositiveButtonClick(@NotNull Dialog dialog) {
                            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeButtonClick(@NotNull Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, false, true);

                    Toast.makeText(getContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Implemented by the host; called once the map object is available in onMapReady.
     */
    public interface OnMapReadyListener {
        void mapReadyListener();
    }

    /**
     * Implemented by the host. onMapStartedMove is sent on gesture starts and before zoom
     * animations; onMapFinishMove is sent when the camera settles, when a move is cancelled and
     * when a zoom animation completes.
     */
    public interface OnMapMoveListener {
        void onMapStartedMove();

        void onMapFinishMove();
    }

    public OnUserClickNotifyer getOnUserClickNotifyer() {
        return mOnUserClickNotifyer;
    }

    /**
     * Must be set before any user marker is tapped, because handleMarkerClickEvent calls it
     * without a null check.
     */
    public void setOnUserClickNotifyer(OnUserClickNotifyer onUserClickNotifyer) {
        this.mOnUserClickNotifyer = onUserClickNotifyer;
    }

}
