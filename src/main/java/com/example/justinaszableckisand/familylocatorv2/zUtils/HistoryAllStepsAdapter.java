/*
 * Feeds a RecyclerView with a user's history, one row per HistoryUser, and each row is either a
 * stop or a drive. Rows arrive through add or addAll, which append to historyList and set
 * newValueAdded so that the next row bound shows a date header. Binding turns the entry's
 * positions into text: times are parsed from created_at as UTC and shown as HH:mm, followed by
 * durations and an address or a distance. For a drive, binding also stores a DrivingLocation as
 * the MapView's tag. Because each row's map loads asynchronously, the route is drawn whenever
 * bindView or onMapReady runs with both the map and the tag present, and a tap on a row passes its
 * HistoryUser to the listener's displayMap.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepListener;
import com.example.justinaszableckisand.familylocatorv2.R;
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

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryAllStepsAdapter extends RecyclerView.Adapter<HistoryAllStepsAdapter.ViewHolder>{

    /**
     * Set by the constructor and then overwritten by each ViewHolder with its view's context; it
     * is used for resources, geocoding and map setup.
     */
    private Context mContext;

    private LayoutInflater mInflater;
    private List<HistoryUser> historyList;
    private static final String TAG = "HistoryUserAdapter";
    private OnUserHistoryStepListener mClickItemListener;


    /**
     * These are adapter-wide fields, not per-row state. Every getRoutePolyline call overwrites
     * them, so setDrivingRoute reads the row's own copies from its DrivingLocation instead.
     */
    private LatLng lastDrivingPosition = null;
    private HistoryUserPositions historyLastUserDrivingPosition  = null;

    /**
     * Supplies the picture, name and email for the marker drawn at each route's end, so every
     * drive row shows the same user.
     */
    private User mUser;
    private int listSize = 0;
    /**
     * Set by each add and cleared by setHistoryDate, so after a batch of adds only the first row
     * bound afterwards shows the date header; rows bound later hide it until another add.
     */
    private boolean newValueAdded = false;


    public HistoryAllStepsAdapter(Context context, User user, OnUserHistoryStepListener clickItemListener) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.historyList = new ArrayList<>();
        this.mUser = user;
        this.mClickItemListener = clickItemListener;
    }

    /**
     * Inflates the row without attaching it to parent, because RecyclerView attaches the row
     * itself; each new holder starts its own MapView.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_history_user_locations_all, parent, false);
        Log.i("fdsfdsfs", "onCreateViewHolder");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        if(holder != null){
            holder.bindView(position);
        }else{
            return;
        }
    }

    @Override
    public int getItemCount() {
        return (historyList == null ? 0 : historyList.size());
    }

    /**
     * Describes a stop from its first position: "Was at" plus the place name when the position has
     * a Place, otherwise "Near" plus the name HelperUtilitys.getAddressName gives for its
     * coordinates. The "no data" default remains only when historyUser or that first position is
     * null.
     */
    private String getAddress(HistoryUser historyUser){
        String startAddress = "no data";
        if(historyUser != null){
            HistoryUserPositions  historyUserPositions = historyUser.getPositions().get(0);
            if(historyUserPositions != null){
                if(historyUserPositions.getPlace() != null) {
                    Place place = historyUserPositions.getPlace();
                    startAddress = "Was at " + place.getName();
                }
                else{
                    startAddress = "Near " + HelperUtilitys.getAddressName(mContext, historyUserPositions.getLat(), historyUserPositions.getLng());
                }
            }else{
                Log.i(TAG, "hihistoryUserPositionsstoryUser is null");
            }
        }else{
            Log.i(TAG, "historyUser is null");
        }
        return startAddress;
    }

    /**
     * Measures the straight-line distance between the first and last positions with
     * Location.distanceTo, so a winding route reads shorter than the road travelled. The label
     * names the end position's Place when it has one and is otherwise just the distance in km.
     */
    private String getDrivingDistance(HistoryUser historyUser){
        String drivingDistance = "";
        HistoryUserPositions  historyUserPositionsStart = null;
        HistoryUserPositions  historyUserPositionsEnd = null;
        if(historyUser != null){
            List<HistoryUserPositions>  historyUserPositionsList = historyUser.getPositions();
            for(int s = 0; s < historyUserPositionsList.size(); s ++){
                historyUserPositionsStart = historyUserPositionsList.get(0);
                historyUserPositionsEnd = historyUserPositionsList.get(historyUserPositionsList.size() - 1);
            }
            Location startLocation = new Location ("");
            startLocation.setLatitude(Double.parseDouble(historyUserPositionsStart.getLat()));
            startLocation.setLongitude(Double.parseDouble(historyUserPositionsStart.getLng()));

            Location endLocation = new Location ("");
            endLocation.setLatitude(Double.parseDouble(historyUserPositionsEnd.getLat()));
            endLocation.setLongitude(Double.parseDouble(historyUserPositionsEnd.getLng()));
            float distanceInMeters = startLocation.distanceTo(endLocation);

            // Converts to km and keeps one decimal, e.g. 12,345 m gives 12.345, formatted as
            // "12.3" with a point in every locale, so Float.valueOf can read it back.
            float distance = distanceInMeters / 1000;
            DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
            float roundedDistance = Float.valueOf(decimalFormat.format(distance)).floatValue();

            if(historyUserPositionsEnd.getPlace() != null) {
                Place place = historyUserPositionsEnd.getPlace();
                drivingDistance = roundedDistance + " km drive to " + place.getName();
            }
            else{
                HelperUtilitys.getAddressName(mContext, historyUserPositionsEnd.getLat(), historyUserPositionsEnd.getLng());
                drivingDistance = roundedDistance + " km drive";
            }
        }else{
            Log.i(TAG, "historyUser is null");
        }
        return drivingDistance;
    }

    /**
     * Like getFormatedDate, this reads created_at as UTC. created_at must match the pattern, or
     * serverDate stays null when it reaches cal.setTime.
     */
    private Date getStopCreatedDate(HistoryUser historyUser){
        SimpleDateFormat dateFormatToString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormatToString.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date serverDate = null;
        Date convertedDate = null;
        if(historyUser != null){
            HistoryUserPositions  historyUserPositions = historyUser.getPositions().get(0);
            String stopCreatedTime = historyUserPositions.getCreated_at();
            try {
                serverDate = dateFormatToString.parse(stopCreatedTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(serverDate);
            convertedDate = cal.getTime();

            Log.i("adad12223", "PIRMASSSSS STOP CREATED  " + convertedDate.getTime());

        }else{
            Log.i(TAG, "HistoryUser is null");
        }
        return convertedDate;

    }

    /**
     * Formats in the device's default time zone, so an instant parsed from UTC created_at prints
     * as local HH:mm. A null date gives an empty string.
     */
    private String dateToString(Date date){
        String stringDate = "";
        if(date != null){


            SimpleDateFormat dateToStringFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            stringDate = dateToStringFormat.format(date);
        }else{
            Log.i(TAG, "date is null");
        }
        return stringDate;
    }



    /**
     * The end is the start, parsed from the first position's created_at, plus the duration in
     * seconds; for example, a duration of 1,800 puts the end 30 minutes after the start.
     * Multiplying by 1000L keeps the product in long arithmetic.
     */
    private Date getStopEndDate(HistoryUser historyUser, Date stopCreatedTime){
        HistoryUserPositions  historyUserPosition = historyUser.getPositions().get(0);
        String stopCreated = historyUserPosition.getCreated_at();
        long stopDuration = historyUser.getDuration() * 1000L;
        long endTime = getFormatedDate(stopCreated);
        long sumUpTime = endTime + stopDuration;
        Date endDate = new Date(sumUpTime);
        return endDate;
    }

    /**
     * Splits the duration in seconds into hours and minutes and drops the seconds. For example,
     * 3,725 s gives hours 1, remainder 125 and minutes 2, so the result is "(1 h 2 min )"; 600 s
     * gives hours 0 and so "(10 min )".
     */
    private String stopTime(HistoryUser historyUser){
        String stopTime = "";
        if(historyUser != null){
            long totalSecs = historyUser.getDuration();
            int hours = (int) totalSecs / 3600;
            int temp = ((int) totalSecs) - hours * 3600;
            int mins = temp / 60;
            temp = temp - mins * 60;
            int secs = temp;
            if(hours <= 0) {
                stopTime = "(" + mins + " min )";
            }else{
                stopTime = "(" + hours + " h " + mins + " min )";
            }
        }
        return stopTime;
    }

    /**
     * Uses the first position's created_at, while getDrivingEndDate uses the last one, so the pair
     * spans the whole drive.
     */
    private Date getDrivingStartDate(HistoryUser historyUser){
        HistoryUserPositions historyUserPositionStart = null;
        Date drivingStartDate = null;
        if(historyUser != null){
            historyUserPositionStart = historyUser.getPositions().get(0);
            String drivingStart = historyUserPositionStart.getCreated_at();
            long drivingStartLong = getFormatedDate(drivingStart);
            drivingStartDate = new Date(drivingStartLong);

        }else{
            Log.i(TAG, "HistoryUser is null");
        }
        return drivingStartDate;
    }

    private Date getDrivingEndDate(HistoryUser historyUser){
        Date drivingLastDate = null;
        if(historyUser != null){
            HistoryUserPositions historyUserPositionEnd = null;
            List<HistoryUserPositions> historyUserPositionsList = historyUser.getPositions();
            historyUserPositionEnd = historyUserPositionsList.get(historyUserPositionsList.size() - 1);
            String drivingEnd = historyUserPositionEnd.getCreated_at();
            long drivingEndLong = getFormatedDate(drivingEnd);
            drivingLastDate = new Date(drivingEndLong);

        }else{
            Log.i(TAG, "HistoryUser is null");
        }
        return drivingLastDate;
    }

    /**
     * Works from the gap between the last and first positions' times. diffMinutes holds total
     * minutes, so the hour form takes them modulo 60: a gap of 5,400,000 ms gives diffHours 1 and
     * diffMinutes 90, so the result is "(1 h 30 min )".
     */
    private String drivingTime(HistoryUser historyUser) {
        String stopTime = "";
        if (historyUser != null) {
            Date drivingEndDate = getDrivingEndDate(historyUser);
            Date drivingStartDate = getDrivingStartDate(historyUser);
            long diff = drivingEndDate.getTime() - drivingStartDate.getTime();
            long diffSeconds = diff / 1000;
            long diffMinutes = diff / (60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);
            long diffInDays = diff / (1000 * 60 * 60 * 24);

            if(diffHours <= 0) {
                stopTime = "(" + diffMinutes + " min )";
            }else{
                stopTime = "(" + diffHours + " h " + (diffMinutes % 60) + " min )";
            }
        }
        return stopTime;
    }

    /**
     * Builds everything a drive row's map needs in one pass: a polyline through every position in
     * order, styled from the line_width and colorPrimary resources; a camera update fitting the
     * bounds of all points with 100 px padding; and the last position for the marker. It returns
     * null only if one of the checked steps yields null.
     */
    private DrivingLocation getRoutePolyline(HistoryUser historyUser){
        DrivingLocation drivingLocation = null;
        ArrayList<LatLng> coordList = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        // Coordinates arrive as strings and are read with Double.parseDouble, so non-numeric text
        // throws NumberFormatException here.
        for(int i = 0; i < historyUser.getPositions().size(); i ++) {
            HistoryUserPositions historyUserPositions = historyUser.getPositions().get(i);
            Double latD = Double.parseDouble(historyUserPositions.getLat());
            Double lngD = Double.parseDouble(historyUserPositions.getLng());
            coordList.add(new LatLng(latD, lngD));
        }
        polylineOptions.addAll(coordList);
        polylineOptions.width(mContext.getResources().getInteger(R.integer.line_width)).color(mContext.getResources().getColor(R.color.colorPrimary));
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : coordList) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            if(cu != null) {
                // get lastDrivingPosition for Marker
                List<HistoryUserPositions> historyUserPositionsList = historyUser.getPositions();
                if(historyUserPositionsList != null){
                    historyLastUserDrivingPosition = historyUserPositionsList.get(historyUserPositionsList.size() - 1);
                    if(historyLastUserDrivingPosition != null){
                        lastDrivingPosition  = new LatLng(Float.valueOf(historyLastUserDrivingPosition.getLat()), Float.valueOf(historyLastUserDrivingPosition.getLng()));
                        if(lastDrivingPosition != null){
                            drivingLocation = new DrivingLocation(polylineOptions, cu, historyLastUserDrivingPosition, lastDrivingPosition);
                        }
                    }
                }
            }
        }
        return drivingLocation;
    }

    /**
     * Holds one drive's polyline, camera framing and end-marker data. It is stored as the row
     * MapView's tag so it lasts until the map is ready to draw it.
     */
    private static class DrivingLocation{
        PolylineOptions polylineOptions;
        CameraUpdate cu;
        HistoryUserPositions historyLastUserDrivingPosition;
        LatLng lastDrivingPosition;
        DrivingLocation(PolylineOptions polylineOptions, CameraUpdate cu, HistoryUserPositions historyLastUserDrivingPosition, LatLng lastDrivingPosition){
            this.polylineOptions = polylineOptions;
            this.cu = cu;
            this.historyLastUserDrivingPosition = historyLastUserDrivingPosition;
            this.lastDrivingPosition = lastDrivingPosition;
        }
    }

    /**
     * The MapView is created once per holder and reused as RecyclerView recycles the row for other
     * entries, which is why each bind replaces or clears the map's tag and drawing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback{

        @BindView(R.id.tv_address) TextView tvAddress;
        @BindView(R.id.relative_top_speed) RelativeLayout RelativeTopSpeed;
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tv_Time) TextView tvTime;
        @BindView(R.id.tv_top_speed) TextView tvTopSpeed;

        @BindView(R.id.lite_listrow_map) MapView mapView;
        @BindView(R.id.linearLayoutDayDate) LinearLayout dayDate;
        @BindView(R.id.text_view_date) TextView topDate;
        @BindView(R.id.vvwLine) View mViewLine;
        @BindView(R.id.linearLayoutMargin) LinearLayout marginLayout;


        /**
         * Null until onMapReady runs; setDrivingRoute and the stop branch check it before use.
         */
        GoogleMap map;
        View layout;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this,view);

            layout = view;
            // Overwrites the adapter-wide mContext, which all holders share.
            mContext = view.getContext();

            // getMapAsync delivers the map to this holder's onMapReady later, possibly after the
            // first bindView has already run.
            if (this.mapView != null) {
                // Initialise the MapView
                this.mapView.onCreate(null);
                // Set the map ready callback to receive the GoogleMap object
                this.mapView.getMapAsync(this);
                this.mapView.setClickable(false);
            }

        }

        private void bindView(int pos){
            final HistoryUser historyUser = historyList.get(pos);
            // On the last index, the divider line and bottom margin are hidden only when
            // HelperUtilitys.isCirclePremium returns true. Every other row shows them, and the
            // else branch restores them on recycled holders.
            if(HelperUtilitys.isCirclePremium(mContext)
                    && (historyList.size() - 1 == pos)){
                mViewLine.setVisibility(View.GONE);
                marginLayout.setVisibility(View.GONE);
            } else {
                mViewLine.setVisibility(View.VISIBLE);
                marginLayout.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                        public void onClick(View v) {
                        }
                    });

            // Captures this bind's historyUser, so a recycled holder reports its current entry.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    mClickItemListener.displayMap(historyUser);
                }
            });

            if(newValueAdded){
                setHistoryDate(historyUser);
            }else{
                this.dayDate.setVisibility(View.GONE);
            }

            // Only the "stop" and "drive" statuses update the row's text, icon and map.
            if(historyUser.getStatus().equals("stop")){
                this.tvAddress.setText(getAddress(historyUser));
                this.tvTime.setText(getStopTime(historyUser));
                this.ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_location_white));
                this.RelativeTopSpeed.setVisibility(View.GONE);
                // A stop has no route, so a route drawn for an earlier row goes.
                this.mapView.setTag(null);
                if (this.map != null) this.map.clear();

            }else if(historyUser.getStatus().equals("drive")){
                this.tvAddress.setText(getDrivingDistance(historyUser));
                this.tvTime.setText(getDrivingDuration(historyUser));
                this.ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_car_compact));
                this.tvTopSpeed.setText(historyUser.getMaxSpeed() + " " + "km/h");
                this.RelativeTopSpeed.setVisibility(View.VISIBLE);
                // for diving polyline
                this.layout.setTag(this);
                // get polyline and marker position for marker
                this.mapView.setTag(getDrivingLocation(historyUser));
                // If onMapReady hasn't run yet, this returns at once, and the route is drawn from
                // the tag when the map arrives.
                setDrivingRoute();

            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Storing the map before calling setDrivingRoute is what lets that call draw a route
            // tagged by an earlier bindView.
            MapsInitializer.initialize(mContext);
            this.map = googleMap;
            setDrivingRoute();
            // map doesn't allow to slide over Maps
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        /**
         * Builds the header from the first position's created_at, shown in the device time zone
         * and locale as dayName, day, monthName and year, for example "dayName, 5 monthName year".
         * Calendar.MONTH is zero-based, which is what getMonthForInt expects.
         */
        private void setHistoryDate(HistoryUser historyUser){
            this.dayDate.setVisibility(View.VISIBLE);
            int day;
            String dayName, monthName;
            long dateInLong;
            int month;
            int year;
            List<HistoryUserPositions> historyUserPositionsList =  historyUser.getPositions();
            if(historyUserPositionsList.size() >= 0){
                HistoryUserPositions historyUserPositions = historyUserPositionsList.get(0);
                String time = historyUserPositions.getCreated_at();
                dateInLong = getFormatedDate(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateInLong);
                // get date
                dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                day = calendar.get(Calendar.DAY_OF_MONTH);
                month = calendar.get(Calendar.MONTH);
                monthName = getMonthForInt(month);
                year = calendar.get(Calendar.YEAR);
                this.topDate.setText(dayName + ", " + day + " " + monthName + " " + year);
            }
            newValueAdded = false;
        }

        /**
         * Produces "start - end (duration)"; for example, a 1,800 s stop shows two HH:mm times 30
         * minutes apart followed by "(30 min )".
         */
        private String getStopTime(HistoryUser historyUser){
            Date stopCreatedDate = getStopCreatedDate(historyUser);
            String stopCreatedString = dateToString(stopCreatedDate);
            Date stopEndedDate = getStopEndDate(historyUser, stopCreatedDate);
            String stopEndedString = dateToString(stopEndedDate);
            String durationTime = stopTime(historyUser);
            return stopCreatedString + " - " + stopEndedString + " " + durationTime;
        }

        /**
         * Has the same shape as getStopTime, but both ends come from the first and last positions'
         * times rather than from a stored duration.
         */
        private String getDrivingDuration(HistoryUser historyUser){
            String drivingStartDateString = dateToString(getDrivingStartDate(historyUser));
            String drivingEndDateString = dateToString(getDrivingEndDate(historyUser));
            String drivingDurationTime = drivingTime(historyUser);
            return drivingStartDateString + " - " + drivingEndDateString + " " + drivingDurationTime;
        }

        private DrivingLocation getDrivingLocation(HistoryUser historyUser){
            return getRoutePolyline(historyUser);
        }

        /**
         * Runs from both bindView and onMapReady. Each call that gets past the checks clears this
         * map and draws the tagged route and its marker.
         */
        private void setDrivingRoute() {
            // return if map is not ready
            if (this.map == null) {
                return;
            }
            // get the poiint for map
            DrivingLocation data = (DrivingLocation) this.mapView.getTag();
            if (data == null) {
                return;
            }
            // Clearing first removes the previous entry's marker and polyline when the holder is
            // recycled, and avoids duplicates when both bindView and onMapReady draw.
            this.map.clear();

            // add marker on last driving position
            // custom image for marker
            MarkerImageHelper markerImageHelper = new MarkerImageHelper();
            // The marker image is built from mUser as a view, which
            // HelperUtilitys.createDrawableFromView turns into a bitmap.
            View markerView = markerImageHelper.returnSelectedView(mContext, mUser.getPicture(), mUser.getName(), mUser.getEmail());
            // creating marker
            Marker userMarker =  map.addMarker(new MarkerOptions()
                    .position(data.lastDrivingPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(mContext,markerView))));
            // The marker carries the last HistoryUserPositions as its tag, so the position can be
            // read back from the Marker.
            userMarker.setTag(data.historyLastUserDrivingPosition);

            // add polyline on map
            this.map.addPolyline(data.polylineOptions);
            // Moves the camera to the padded bounds of the whole route computed in
            // getRoutePolyline.
            this.map.animateCamera(data.cu);

            // Toolbar, zoom controls and gestures are all turned off so the row's map acts as a
            // static preview.
            this.map.getUiSettings().setMapToolbarEnabled(false);
            this.map.getUiSettings().setZoomControlsEnabled(false);
            // map doesn't allow to slide over Maps
            this.map.getUiSettings().setAllGesturesEnabled(false);
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }


    /**
     * Parses created_at text as UTC and returns epoch milliseconds. The Calendar steps return the
     * same instant, so the value does not depend on the device time zone; the display methods
     * apply the local zone only when formatting.
     */
    public long getFormatedDate(String date){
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
        // set timestamp as date
        TimeZone lTimeZone = endTime.getTimeZone();
        endTime.setTimeZone(lTimeZone);
        endTime.setTimeInMillis(convertedDate);
        return endTime.getTimeInMillis();
    }

    /**
     * The inserted index is the new last position, so appending keeps the RecyclerView's
     * notification in step with historyList.
     */
    public void add(HistoryUser historyUser) {
        historyList.add(historyUser);
        notifyItemInserted(historyList.size() - 1);
        newValueAdded = true;
    }

    /**
     * Each item goes through add, so an n-item list sends n separate insert notifications and
     * leaves newValueAdded set. A null list changes nothing.
     */
    public void addAll(List<HistoryUser> HistoryUsers) {
        if(HistoryUsers != null){
            listSize = 0;
            listSize = HistoryUsers.size();
            for (HistoryUser HistoryUser : HistoryUsers) {
                add(HistoryUser);
            }
        }
    }


    /**
     * Maps a zero-based month index to its full name in the default locale; for example, 0 gives
     * the first month. Any index outside 0 to 11 returns "wrong".
     */
    private String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }


}
