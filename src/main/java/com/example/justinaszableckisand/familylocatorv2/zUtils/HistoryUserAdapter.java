/*
 * Shows a user's history as a RecyclerView list in which each entry of history.getData() is a stop
 * or a drive. Binding a row hands its position to the ViewHolder's bindView, which builds the
 * address, time range and duration text from the entry's positions. For a drive, bindView also
 * builds a route, a camera update and last-position marker data, and stores them as the MapView's
 * tag. setData draws that tag only once the asynchronously delivered GoogleMap also exists, so
 * whichever of bindView and onMapReady runs last does the drawing. Tapping a row passes its
 * HistoryUser to the click listener.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryUserAdapter extends RecyclerView.Adapter<HistoryUserAdapter.ViewHolder> {

    private static final String TAG = "HistoryUserAdapter";
    /**
     * Source of every row: getItemCount and both bind paths index into history.getData() by
     * adapter position.
     */
    private History history;
    private User mUser;
    private LayoutInflater mInflater;
    /**
     * Set from the constructor's context, then overwritten by each ViewHolder constructor with its
     * item view's context.
     */
    private Context mContext;
    /**
     * These two fields are written by getRoutePolyline for every drive row. All holders share them,
     * so they hold the values from the most recent drive row bound; setData reads the row's own
     * copies from its DrivingLocation.
     */
    private LatLng lastDrivingPosition = null;
    private HistoryUserPositions historyLastUserDrivingPosition = null;
    /**
     * Receives the HistoryUser of a tapped row.
     */
    private OnUserHistoryStepListener clickListener;



    public HistoryUserAdapter(Context context, History history, User user, OnUserHistoryStepListener clickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.history = history;
        this.mUser = user;
        this.clickListener= clickListener;

    }

    /**
     * Every row uses the same layout, so the view type argument is ignored.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View rootView = mInflater.inflate(R.layout.item_history_user_locations, viewGroup, false);



        Log.i(TAG, "onCreateViewHolder");

        return new ViewHolder(rootView);
    }

    /**
     * RecyclerView calls the payload overload below for each bind, and since that overload does
     * the work without calling this one, this method only logs.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Log.i(TAG, "onBindViewHolder 1");

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position, @NonNull List<Object> payloads) {


        // Captured as final before binding so the click listener below reports this row's entry.
        final HistoryUser historyUser = history.getData().get(position);

        if (holder == null)
            return;


        //set view with history step data
        holder.bindView(position);


        //click history step
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onUserStepsSelected(historyUser);
            }
        });


    }

    @Override
    public int getItemCount() {

        return history.getData().size();
    }


    /**
     * Holds one row's views and its lite MapView; map stays null until onMapReady delivers the
     * GoogleMap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        View layout;

        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tv_Time)
        TextView tvTime;

        @BindView(R.id.tv_top_speed)
        TextView tvTopSpeed;

        @BindView(R.id.lite_listrow_map)
        MapView mapView;

        @BindView(R.id.relative_top_speed)
        RelativeLayout RelativeTopSpeed;

        GoogleMap map;


        /**
         * ButterKnife fills the view fields first, then the MapView is created and asked for its
         * map, which arrives later through onMapReady.
         */
        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            layout = itemView;
            mContext = itemView.getContext();
            if (mapView != null) {
                // Initialise the MapView
                mapView.onCreate(null);
                // Set the map ready callback to receive the GoogleMap object
                mapView.getMapAsync(this);
                mapView.setClickable(false);
            }


        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Initialises the Maps API so BitmapDescriptorFactory in setData can build the marker
            // icon.
            MapsInitializer.initialize(mContext);
            map = googleMap;
            // If bindView already stored a route tag before the map was ready, it is drawn now.
            setData();
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }


        /**
         * Chooses the layout by the entry's status: "stop" shows a place and how long the user
         * stayed, and "drive" shows distance, destination, top speed and a route. Any other status
         * changes nothing in the holder.
         */
        private void bindView(int pos) {
            HistoryUser historyUser = history.getData().get(pos);

            // The stop text uses the first position only, because its created_at marks the start
            // and the duration gives the end.
            if (historyUser.getStatus().equals("stop")) {


                //address
                tvAddress.setText(getAddress(historyUser));

                //time
                Date stopCreatedDate = getStopCreatedDate(historyUser);
                // The start is created_at read as UTC; the end is the same plus the duration.
                String stopCreatedString = dateToString(stopCreatedDate);

                Date stopEndedDate = getStopEndDate(historyUser, stopCreatedDate);

                String stopEndedString = dateToString(stopEndedDate);

                //duration time
                String durationTime = stopTime(historyUser);

                tvTime.setText(stopCreatedString + " - " + stopEndedString + " " + durationTime);

                //iv
                ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_location_white));

                //hide top speed
                RelativeTopSpeed.setVisibility(View.GONE);
                // A stop has no route, so a route drawn for an earlier row goes.
                mapView.setTag(null);
                if (map != null) map.clear();

            } else if (historyUser.getStatus().equals("drive")) {

                //address
                tvAddress.setText(getDrivingDistance(historyUser) + " " + getDrivingAddress(historyUser));
                // A drive runs from the created_at of its first position to that of its last, both
                // read as UTC and shown in device time.
                String drivingStartDateString = dateToString(getDrivingStartDate(historyUser));
                String drivingEndDateString = dateToString(getDrivingEndDate(historyUser));

                //time
                String drivingDurationTime = drivingTime(historyUser);

                // For example, positions at 10:00:00 and 11:35:30 UTC display, on a UTC device,
                // "10:00 - 11:35 (1 h 35 min )".
                tvTime.setText(drivingStartDateString + " - " + drivingEndDateString + " " + drivingDurationTime);

                ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_car_compact));

                //get data and draw polyline in map
                DrivingLocation drivingLocation = getRoutePolyline(historyUser);

                //tv top speed
                tvTopSpeed.setText(historyUser.getMaxSpeed() + " km/h");
                RelativeTopSpeed.setVisibility(View.VISIBLE);

                layout.setTag(this);
                // The tag is how setData, including a later call from onMapReady, finds this row's
                // route.
                mapView.setTag(drivingLocation);

                // Draws now if the map is already ready; otherwise onMapReady draws it once the
                // map arrives.
                setData();

            }
        }


        /**
         * Turns every position of the drive into a LatLng, builds a colored polyline through them
         * and a camera update that fits them all. It packages these with the last position, and
         * also writes that position into the adapter's shared fields.
         */
        private DrivingLocation getRoutePolyline(HistoryUser historyUser) {

            ArrayList<LatLng> coordList = new ArrayList<LatLng>();
            PolylineOptions polylineOptions = new PolylineOptions();

            //ivestruojam zingnius
            for (int i = 0; i < historyUser.getPositions().size(); i++) {
                HistoryUserPositions historyUserPositions = historyUser.getPositions().get(i);
                // Coordinates arrive as strings, and parseDouble throws NumberFormatException on
                // text that is not a number.
                Double latD = Double.parseDouble(historyUserPositions.getLat());
                Double lngD = Double.parseDouble(historyUserPositions.getLng());
                coordList.add(new LatLng(latD, lngD));
            }


            polylineOptions.addAll(coordList);
            polylineOptions
                    .width(mContext.getResources().getInteger(R.integer.line_width))
                    .color(mContext.getResources().getColor(R.color.colorPrimary));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : coordList) {
                builder.include(latLng);
            }
            // The bounds are the smallest box holding every route point.
            LatLngBounds bounds = builder.build();
            if (bounds != null) {

                // Frames the whole route with 100 pixels of padding on each side.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);

                if (cu != null) {

                    List<HistoryUserPositions> historyUserPositionsList = historyUser.getPositions();

                    if (historyUserPositionsList != null) {


                        // The route ends at the last position, which is where the user marker is
                        // placed.
                        historyLastUserDrivingPosition = historyUserPositionsList.get(historyUserPositionsList.size() - 1);
                        if(historyLastUserDrivingPosition != null){

                            lastDrivingPosition = new LatLng(Float.valueOf(historyLastUserDrivingPosition.getLat()),
                                    Float.valueOf(historyLastUserDrivingPosition.getLng()));

                            if(lastDrivingPosition != null){
                                return  new DrivingLocation(polylineOptions, cu, historyLastUserDrivingPosition, lastDrivingPosition);
                            }

                        }
                    }
                }
            }


            return null;
        }



        /**
         * Does nothing until both the map and the tag exist. Each call clears the map and draws
         * the tagged route and its marker.
         */
        private void setData() {
            if (map == null)
                return;

            DrivingLocation data = (DrivingLocation) mapView.getTag();
            if (data == null)
                return;
            map.clear();




            // The marker shows the adapter's user (mUser), not anything taken from the row, so
            // every drive row uses the same icon.
            MarkerImageHelper markerImageHelper = new MarkerImageHelper();
            View markerView = markerImageHelper.returnSelectedView(mContext, mUser.getPicture(), mUser.getName(), mUser.getEmail());
            Marker userMarker = map.addMarker(new MarkerOptions()
                    .position(data.lastDrivingPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(mContext, markerView))));
            // The marker carries the HistoryUserPositions of the route's end, so code holding the
            // marker can reach that position's data.
            userMarker.setTag(data.historyLastUserDrivingPosition);
            map.addPolyline(data.polylineOptions);
            // Moves the camera to the route bounds stored in the tag.
            map.animateCamera(data.cu);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    //stop calculations
    private Date getStopCreatedDate(HistoryUser historyUser) {

        // Returns the instant of the first position's created_at, read as UTC, or null when
        // historyUser is null.
        Date serverDate = null;
        Date convertedDate = null;
        SimpleDateFormat dateFormatToString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormatToString.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (historyUser != null) {
            HistoryUserPositions historyUserPositions = historyUser.getPositions().get(0);
            String date = historyUserPositions.getCreated_at();

            try {
                serverDate = dateFormatToString.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The Calendar round trip returns the same instant that was parsed.
            Calendar cal = Calendar.getInstance();
            cal.setTime(serverDate);
            convertedDate = cal.getTime();
            Log.i("adad12223", "PIRMASSSSS STOP CREATED  " + convertedDate.getTime());
        } else {
            Log.i(TAG, "HistoryUser is null");
        }

        return convertedDate;
    }

    /**
     * End = start + duration seconds. For example, created_at 08:30:00 UTC with a duration of 1800
     * gives 09:00:00 UTC, which dateToString then shows in device time.
     */
    private Date getStopEndDate(HistoryUser historyUser, Date stopCreatedTime) {
        //stop duration
        HistoryUserPositions historyUserPosition = historyUser.getPositions().get(0);
        String date = historyUserPosition.getCreated_at();
        long sumUpDates = getFormatedDate(date) + historyUser.getDuration() * 1000L;
        Date endDate = new Date(sumUpDates);
        return endDate;
    }

    private String stopTime(HistoryUser historyUser) {
        String stopTime = "";
        if (historyUser != null) {

            //duration time
            long timeSec = historyUser.getDuration();
            // The duration is in seconds. For example, 3725 gives hours 1, temp 125 and mins 2, so
            // the text is "(1 h 2 min )". Under an hour only minutes are shown, as in "(2 min )".
            int hours = (int) timeSec / 3600;
            int temp = (int) timeSec - hours * 3600;
            int mins = temp / 60;
            int seconds = temp - mins * 60;
            if (hours <= 0) {
                stopTime = "(" + mins + " min )";
            } else {
                stopTime = "(" + hours + " h " + mins + " min )";
            }

        }
        return stopTime;

    }

    //driving calculations
    private Date getDrivingStartDate(HistoryUser historyUser) {
        // Start instant of a drive: created_at of the first position, read as UTC, or null when
        // historyUser is null.
        Date drivingStartDate = null;

        if (historyUser != null) {
            HistoryUserPositions historyUserPositionStart = historyUser.getPositions().get(0);
            String drivingStart = historyUserPositionStart.getCreated_at();
            long drivingStartLong = getFormatedDate(drivingStart);
            drivingStartDate = new Date(drivingStartLong);
        } else {
            Log.i(TAG, "HistoryUser is null");
        }

        return drivingStartDate;
    }

    /**
     * End instant of a drive: created_at of the last position, read as UTC, or null when
     * historyUser is null.
     */
    private Date getDrivingEndDate(HistoryUser historyUser) {
        Date drivingLastDate = null;
        if (historyUser != null) {
            List<HistoryUserPositions> historyUserPositionsList = historyUser.getPositions();
            HistoryUserPositions historyUserPositionEnd = historyUserPositionsList.get(historyUserPositionsList.size() - 1);
            String drivingEnd = historyUserPositionEnd.getCreated_at();
            long drivingEndLong = getFormatedDate(drivingEnd);
            drivingLastDate = new Date(drivingEndLong);
        } else {
            Log.i(TAG, "HistoryUser is null");
        }

        return drivingLastDate;
    }

    private String drivingTime(HistoryUser historyUser) {
        String stopTime = "";
        if (historyUser != null) {


            //duration time
            long minutes = (getDrivingEndDate(historyUser).getTime() - getDrivingStartDate(historyUser).getTime()) / 1000 / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            if (hours <= 0) {
                stopTime = "(" + minutes + " min )";
            } else {
                stopTime = "(" + hours + " h " + (minutes % 60) + " min )";
            }
        }
        return stopTime;
    }


    //global
    public long getFormatedDate(String date) {
        // Parses "yyyy-MM-dd HH:mm:ss" as UTC and returns epoch milliseconds. The Calendar steps
        // below keep that value unchanged, because switching a Calendar's zone does not move its
        // instant.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formater.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateAsDate = null;
        try {
            dateAsDate = formater.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long convertedDate = dateAsDate.getTime();
        Calendar endTime = Calendar.getInstance();
        TimeZone lTimeZone = endTime.getTimeZone();
        endTime.setTimeZone(lTimeZone);
        endTime.setTimeInMillis(convertedDate);
        return endTime.getTimeInMillis();
    }

    /**
     * Formats as "HH:mm" in the device's default time zone. A null date yields an empty string.
     */
    private String dateToString(Date date) {
        String time = "";
        if (date != null) {

            SimpleDateFormat dateToStringFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            time = dateToStringFormat.format(date);
        } else {
            Log.i(TAG, "date is null");
        }
        return time;
    }

    /**
     * Text for a stop: "Was at <place name>" when the first position has a Place, otherwise "Near
     * " plus HelperUtilitys.getAddressName for its coordinates. It stays "no data" when the entry
     * or the position is null.
     */
    private String getAddress(HistoryUser historyUser) {

        String address = "no data";

        if (historyUser != null) {

            HistoryUserPositions historyUserPositions = historyUser.getPositions().get(0);
            if (historyUserPositions != null) {

                if (historyUserPositions.getPlace() != null) {
                    Log.i("fdsfsdf", "historyUserPositions turi place");
                    Place place = historyUserPositions.getPlace();
                    address = "Was at " + place.getName();
                } else {
                    address = "Near " + HelperUtilitys.getAddressName(mContext, historyUserPositions.getLat(), historyUserPositions.getLng());

                }

            } else {
                Log.i(TAG, "hihistoryUserPositionsstoryUser is null");
            }
        } else {
            Log.i(TAG, "historyUser is null");
        }

        return address;
    }

    /**
     * Text for a drive's destination, from the last position: "drive to <place name>" when it has
     * a Place, otherwise "drive". A null entry gives a single space.
     */
    private String getDrivingAddress(HistoryUser historyUser) {


        if (historyUser != null) {
            List<HistoryUserPositions> historyUserPositionsList = historyUser.getPositions();
            HistoryUserPositions historyUserPositions = historyUserPositionsList.get(historyUserPositionsList.size() - 1);
            if (historyUserPositions.getPlace() != null) {
                Place place = historyUserPositions.getPlace();
                String placeName = place.getName();
                String address = "drive to " + placeName;
                return address;
            } else {
                return "drive";
            }

        } else {
            Log.i(TAG, "historyUser is null");
            return " ";
        }


    }

    /**
     * Total length of the drive's path through every position in order, in kilometres with one
     * decimal, followed by " km".
     */
    private String getDrivingDistance(HistoryUser historyUser) {

        double distanceInKm=0;

        //sukuriam listi

        ArrayList<LatLng>points = new ArrayList<>();

        //ivesdinam i lista koordinates
        List<HistoryUserPositions> historyUserPositionsList = historyUser.getPositions();

        for (int i = 0; i < historyUserPositionsList.size(); i++) {

            HistoryUserPositions historyUserPosition = historyUserPositionsList.get(i);
            //ivestruojam
            LatLng newlatlng  = new LatLng(Double.parseDouble(historyUserPosition.getLat()), Double.parseDouble(historyUserPosition.getLng()));
            //ivedam i points
            points.add(i,newlatlng);

        }

        //suskaiciuojam distancija metrais ir padalinam klicius metrus is m
        double totalDistanceInMeters = SphericalUtil.computeLength(points);
            // SphericalUtil.computeLength sums the great-circle distances between consecutive
            // points in metres. For example, 2340 m becomes 2.34 km and is formatted as "2.3 km",
            // using the default locale's decimal separator.
            distanceInKm = totalDistanceInMeters/1000;

        //suapvalinam iki vieno skaiciaus po kablelio
        String formattedDistance = String.format("%.1f",distanceInKm);

        //grazinam iki stringo ir isvedam su vienetais
        return  formattedDistance + " km";
    }


    /**
     * Everything setData needs to draw one drive. It is stored as the row MapView's tag so the
     * route can be drawn whenever the map becomes ready.
     */
    private static class DrivingLocation{
        PolylineOptions polylineOptions;
        CameraUpdate cu;
        HistoryUserPositions historyLastUserDrivingPosition;
        LatLng lastDrivingPosition;

        DrivingLocation(PolylineOptions polylineOptions, CameraUpdate cu,HistoryUserPositions historyLastUserDrivingPosition, LatLng lastDrivingPosition){
            this.polylineOptions = polylineOptions;
            this.cu = cu;
            this.historyLastUserDrivingPosition = historyLastUserDrivingPosition;
            this.lastDrivingPosition = lastDrivingPosition;
        }

    }

}
