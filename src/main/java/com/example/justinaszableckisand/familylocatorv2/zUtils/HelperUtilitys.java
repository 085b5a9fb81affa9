package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumItemModel;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.PromotionCard;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: dates, addresses, distances, premium state and user data.
 * Server timestamps are "yyyy-MM-dd HH:mm:ss" in UTC.
 */
public class HelperUtilitys {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final long MINUTE_IN_MILLIS = 60 * 1000L;
    private static final long TWO_HOURS_IN_MILLIS = 2 * 60 * MINUTE_IN_MILLIS;
    private static final long ONE_MONTH_IN_MILLIS = 30 * 24 * 60 * MINUTE_IN_MILLIS;
    private static final double EARTH_RADIUS_METERS = 6371000;

    // ************************* Views and images *************************

    /**
     * Draws a view that is not attached to a window (a map marker layout) into a bitmap.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * JPEG, Base64 without line breaks, as sent with the user settings.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    // ************************* Premium *************************

    /**
     * The current circle's subscription flag, stored when the main screen loads the circle.
     */
    public static boolean isCirclePremium(Context context) {
        return SharedPreferenceUtils.getInstance(context).getBoolanValue("circle_subscribed", false);
    }

    /**
     * The pages of the premium pager. Always the same four pages.
     */
    public static List<PremiumItemModel> getPremiumBenefitsList() {
        List<PremiumItemModel> list = new ArrayList<>();
        list.add(new PremiumItemModel(R.drawable.image_map_markers, R.drawable.ic_location_white,
                "Location History", "See where your family members have been on earlier days."));
        list.add(new PremiumItemModel(R.drawable.image_places, R.drawable.ic_home,
                "Unlimited Places", "Add as many places as you need and know when members arrive or leave."));
        list.add(new PremiumItemModel(R.drawable.image_driving, R.drawable.ic_car_compact,
                "Speed Alerts", "Get notified when a family member drives faster than the limit you set."));
        list.add(new PremiumItemModel(R.drawable.image_low_battery, R.drawable.ic_battery_low,
                "Low Battery Alerts", "Get notified before a family member's phone runs out of battery."));
        return list;
    }

    /**
     * The feature cards shown at the bottom of the member list. The type picks the screen the card
     * opens: 1 speed limits, 2 history, 3 steps, 4 places, 5 battery.
     */
    public static List<PromotionCard> getPromoCardsInfo() {
        List<PromotionCard> list = new ArrayList<>();
        list.add(new PromotionCard(R.drawable.image_driving_low, R.drawable.ic_car_compact, "Speed Alerts",
                "Know when a family member drives faster than the limit you set.", "Set speed limit", R.color.colorPrimary, 1));
        list.add(new PromotionCard(R.drawable.image_history, R.drawable.ic_location_white, "Location History",
                "See where your family members have been during the day.", "Open history", R.color.md_blue_grey_500, 2));
        list.add(new PromotionCard(R.drawable.image_steps_low, R.drawable.ic_emoji_smile_white, "Step Challenge",
                "Set a daily steps goal and walk it together with your circle.", "Start challenge", R.color.md_grey_700, 3));
        list.add(new PromotionCard(R.drawable.image_places_low, R.drawable.ic_home, "Places",
                "Get notified when members arrive at or leave home, work or school.", "Add place", R.color.colorPrimary, 4));
        list.add(new PromotionCard(R.drawable.image_battery_low, R.drawable.ic_battery_low, "Low Battery Alerts",
                "Know before a family member's phone runs out of battery.", "Set alert", R.color.md_red_500, 5));
        return list;
    }

    // ************************* Dates *************************

    /**
     * Today in the device time zone, e.g. "2019-03-05".
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Now in the server's form, e.g. "2019-03-05 14:05:00" (UTC).
     */
    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Parses a server timestamp; an empty or unreadable one gives the epoch, so sorting still works.
     */
    public static Date getCorrectDate(String date) {
        Date parsed = parseServerDate(date);
        return parsed != null ? parsed : new Date(0);
    }

    /**
     * The local day of a server timestamp. Items of the same day give the same text.
     */
    public static String getCuteDate(String createdAt) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(getCorrectDate(createdAt));
    }

    /**
     * Minutes since the timestamp.
     */
    public static long getLastUpdatedTime(String updatedAt) {
        Date date = parseServerDate(updatedAt);
        if (date == null) {
            return 0;
        }
        return Math.max(0, (System.currentTimeMillis() - date.getTime()) / MINUTE_IN_MILLIS);
    }

    /**
     * True when the last update is more than 30 days old. A user with no update time is not
     * counted as gone.
     */
    public static boolean isDifferenceMoreThatOneMonth(String updatedAt) {
        Date date = parseServerDate(updatedAt);
        return date != null && System.currentTimeMillis() - date.getTime() > ONE_MONTH_IN_MILLIS;
    }

    /**
     * True when the last update is more than two hours old, or there is none.
     */
    public static boolean isDifferenceMoreThatTwoHours(String updatedAt) {
        Date date = parseServerDate(updatedAt);
        return date == null || System.currentTimeMillis() - date.getTime() > TWO_HOURS_IN_MILLIS;
    }

    private static Date parseServerDate(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    // ************************* Positions and addresses *************************

    /**
     * Null when either value is missing or not a number.
     */
    public static LatLng getLatLng(String lat, String lng) {
        if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static LatLng returnUserLatLng(User user) {
        return getLatLng(user.getLat(), user.getLng());
    }

    /**
     * Distance in metres between two points (haversine), with the height difference of the two
     * elevations added. A missing point gives 0.
     */
    public static double getPointsDistance(LatLng pointOne, LatLng pointTwo, double elevationOne, double elevationTwo) {
        if (pointOne == null || pointTwo == null) {
            return 0;
        }
        double latDistance = Math.toRadians(pointTwo.latitude - pointOne.latitude);
        double lngDistance = Math.toRadians(pointTwo.longitude - pointOne.longitude);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(pointOne.latitude)) * Math.cos(Math.toRadians(pointTwo.latitude))
                * Math.sin(lngDistance / 2) * Math.sin(lngDistance / 2);
        double distance = EARTH_RADIUS_METERS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double height = elevationOne - elevationTwo;
        return Math.sqrt(distance * distance + height * height);
    }

    public static String getAddress(Context context, String lat, String lng) {
        LatLng latLng = getLatLng(lat, lng);
        if (latLng == null) {
            return "Unknown location";
        }
        return getAddress(context, latLng);
    }

    /**
     * The first address line the Geocoder finds, or the coordinates when it finds none.
     */
    public static String getAddress(Context context, LatLng latLng) {
        Address address = findAddress(context, latLng);
        if (address != null && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        return formatCoordinates(latLng);
    }

    /**
     * A short address: street and number, else the place's name, else the full line.
     */
    public static String getAddressName(Context context, String lat, String lng) {
        LatLng latLng = getLatLng(lat, lng);
        if (latLng == null) {
            return "Unknown location";
        }
        Address address = findAddress(context, latLng);
        if (address == null) {
            return formatCoordinates(latLng);
        }
        if (address.getThoroughfare() != null) {
            return address.getSubThoroughfare() != null
                    ? address.getThoroughfare() + " " + address.getSubThoroughfare()
                    : address.getThoroughfare();
        }
        if (address.getFeatureName() != null) {
            return address.getFeatureName();
        }
        return address.getAddressLine(0) != null ? address.getAddressLine(0) : formatCoordinates(latLng);
    }

    /**
     * The name of the circle place the user is in, else the user's address.
     */
    public static String getUserAddress(Context context, User user, Place places) {
        LatLng userLatLng = returnUserLatLng(user);
        if (userLatLng == null) {
            return "Unknown location";
        }
        if (places != null && places.getData() != null) {
            for (CirclePlaceData place : places.getData()) {
                LatLng placeLatLng = getLatLng(place.getLat(), place.getLng());
                if (placeLatLng != null && place.getRadius() != null
                        && getPointsDistance(userLatLng, placeLatLng, 0, 0) <= place.getRadius()) {
                    return place.getName();
                }
            }
        }
        return getAddress(context, userLatLng);
    }

    private static Address findAddress(Context context, LatLng latLng) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    private static String formatCoordinates(LatLng latLng) {
        return String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude);
    }

    // ************************* Device *************************

    public static int getBatteryPercentage(Context context) {
        return BackgroundService.getBatteryPercentage(context);
    }

    /**
     * Metres per second to whole km/h.
     */
    public static int getActualSpeed(float metersPerSecond) {
        return Math.round(metersPerSecond * 3.6f);
    }

    // ************************* User *************************

    public static String getApiKey(Context context) {
        return SharedPreferenceUtils.getInstance(context).getStringValue("api_key", "");
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Stores the user from a log-in or sign-up answer. SAVE_USER_TYPE_SETTINGS (6) stores the
     * profile (name, email, picture, phone); SAVE_USER_TYPE_ALL (5) also stores the id, the api key
     * and the current circle id. Missing values leave what is stored.
     */
    public static void saveUserInfo(int type, Context context, UserLoginResponse userLoginResponse) {
        if (userLoginResponse == null || userLoginResponse.getData() == null) {
            return;
        }
        User user = userLoginResponse.getData();
        SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance(context);
        if (type == DefaultConstants.SAVE_USER_TYPE_ALL) {
            if (user.getId() != null) {
                preferences.setValue("user_id", user.getId().intValue());
            }
            if (user.getApiKey() != null && !user.getApiKey().equals("")) {
                preferences.setValue("api_key", user.getApiKey());
            }
            if (user.getCurrentCircleId() != null && user.getCurrentCircleId() != 0) {
                preferences.setValue("current_circle_id", user.getCurrentCircleId().intValue());
            }
        }
        if (type == DefaultConstants.SAVE_USER_TYPE_ALL || type == DefaultConstants.SAVE_USER_TYPE_SETTINGS) {
            if (user.getName() != null) {
                preferences.setValue("user_name", user.getName());
            }
            if (user.getEmail() != null) {
                preferences.setValue("user_emai", user.getEmail());
            }
            if (user.getPicture() != null) {
                preferences.setValue("user_picture", user.getPicture());
            }
            if (user.getPhoneNumber() != null) {
                preferences.setValue("user_mobile_number", user.getPhoneNumber());
            }
        }
    }

    // ************************* Mail *************************

    public static void openMail(Context context, String mailTo, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailTo));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * A mail with only a subject, to the given address.
     */
    public static void openMail(Context context, String subject, String mailTo) {
        openMail(context, mailTo, subject, "");
    }
}
