/*
 * Collects static UI helpers shared across screens: toggling a card button's look and
 * clickability, starting activities with optional extras, turning server timestamps into display
 * text, unescaping message text, sizing map markers and picking notification icons. Timestamps
 * arrive as UTC "yyyy-MM-dd HH:mm:ss" strings; getTimeInMilisFromDate turns them into epoch
 * milliseconds, and getFormatedDate, getHeaderDate and getOnlyTime render that instant in the
 * device's default time zone, with isSameDay choosing the Today and Yesterday labels.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.text.StringEscapeUtils;

public class UIHelper {

    /**
     * Colour and the clickable and focusable flags change together so a button that looks enabled
     * also takes taps and focus; disableButton reverses all three.
     */
    public static void enableButton(Context context, CardView cardButton) {
        cardButton.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        cardButton.setClickable(true);
        cardButton.setFocusable(true);
    }

    public static void disableButton(Context context, CardView cardButton) {
        cardButton.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
        cardButton.setClickable(false);
        cardButton.setFocusable(false);
    }

    public static void openActivity(Context context, Class nextActivity) {
        context.startActivity(new Intent(context, nextActivity));
    }

    public static void openActivity(Context context, Class nextActivity, String dataKey, String data) {
        Intent nextActivityIntent = new Intent(context, nextActivity);
        nextActivityIntent.putExtra(dataKey, data);
        context.startActivity(nextActivityIntent);
    }

    /**
     * Besides the caller's extra, stores type under the fixed key "typeOfCome", which the
     * receiving activity must read by that exact name.
     */
    public static void openActivity(Context context, Class nextActivity, String dataKey, String data, String type) {
        Intent nextActivityIntent = new Intent(context, nextActivity);
        nextActivityIntent.putExtra(dataKey, data);
        nextActivityIntent.putExtra("typeOfCome", type);
        context.startActivity(nextActivityIntent);
    }

    public static void openActivity(Context context, Class nextActivity, String dataKey, int data) {
        Intent nextActivityIntent = new Intent(context, nextActivity);
        nextActivityIntent.putExtra(dataKey, data);
        context.startActivity(nextActivityIntent);
    }

    /**
     * Builds a label with clock time: a time on the current calendar day gives "Today " plus h:mm
     * aa, the previous day "Yesterday " plus the time, another day this year the weekday, month
     * and day, and older times the month, day and year. The yesterday calendar is now minus one
     * day, so month and year rollovers are left to Calendar.
     */
    public static String getFormatedDate(String date) {

        // An unparsable date yields 0, the epoch, which lands in the final full-date branch.
        long smsTimeInMilis = UIHelper.getTimeInMilisFromDate(date);
        Calendar smsTime = Calendar.getInstance();
        TimeZone lTimeZone = smsTime.getTimeZone();
        smsTime.setTimeZone(lTimeZone);
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        if (isSameDay(now, smsTime)) {
            if (now.get(Calendar.HOUR_OF_DAY) == smsTime.get(Calendar.HOUR_OF_DAY)) {
                if (now.get(Calendar.MINUTE) - smsTime.get(Calendar.MINUTE) > 60) {
                    return android.text.format.DateFormat.format("h:mm aa", smsTime).toString();
                } else {
                    return "Today " + DateFormat.format("h:mm aa", smsTime);
                }
            } else {
                return "Today " + DateFormat.format("h:mm aa", smsTime);
            }
        } else if (isSameDay(now, smsTime)) {
            return "Today " + DateFormat.format("h:mm aa", smsTime);
        } else if (isSameDay(yesterday, smsTime)) {
            return "Yesterday " + DateFormat.format("h:mm aa", smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, MMMM d, h:mm aa", smsTime).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
        }
    }
    /**
     * Gives a day label for grouping headers with no clock time: "Today " or "Yesterday " with a
     * trailing space, the weekday and date within the current year, or month, day and year
     * otherwise.
     */
    public static String getHeaderDate(String date) {

        long smsTimeInMilis = UIHelper.getTimeInMilisFromDate(date);
        Calendar smsTime = Calendar.getInstance();
        TimeZone lTimeZone = smsTime.getTimeZone();
        smsTime.setTimeZone(lTimeZone);
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        now.setTimeZone(lTimeZone);
        Calendar yesterday = Calendar.getInstance(lTimeZone);
        yesterday.add(Calendar.DATE, -1);

        // These lines only write diagnostics to the error log and do not change the returned
        // label.
        Log.e("getTime", "getHeaderDate: " + smsTime.get(Calendar.DATE));

        Log.e("getTime", "smsTime: " + DateFormat.format("EEEE, MMMM d", smsTime).toString());
        Log.e("getTime", "nowTime: " + DateFormat.format("EEEE, MMMM d", now).toString());

        Log.e("getTime", "(now.get(Calendar.DATE) - smsTime.get(Calendar.DATE) == 1  ): " + (now.get(Calendar.DATE) - smsTime.get(Calendar.DATE) == 1  ));

        if (isSameDay(now, smsTime)) {
            if (now.get(Calendar.HOUR_OF_DAY) == smsTime.get(Calendar.HOUR_OF_DAY)) {
                return "Today ";
            } else {
                return "Today ";
            }
        } else if (isSameDay(yesterday, smsTime)) {
            return "Yesterday ";
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, MMMM d", smsTime).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy", smsTime).toString();
        }
    }

    /**
     * Same calendar day: same year and day of the year, not only the same day of the month.
     */
    private static boolean isSameDay(Calendar one, Calendar two) {
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns only the local clock time in 12-hour form with an AM/PM marker, dropping the day.
     */
    public static String getOnlyTime(String date) {
        long smsTimeInMilis = UIHelper.getTimeInMilisFromDate(date);
        Calendar smsTime = Calendar.getInstance();
        TimeZone lTimeZone = smsTime.getTimeZone();
        smsTime.setTimeZone(lTimeZone);
        smsTime.setTimeInMillis(smsTimeInMilis);

        return DateFormat.format("h:mm aa", smsTime).toString();
    }

    /**
     * The string is read as UTC wall-clock time whatever the device zone is. A new formatter is
     * made per call, so no SimpleDateFormat instance, which is not thread-safe, is shared. A parse
     * failure is printed and becomes 0, and because an instant of exactly 0 also returns 0,
     * callers cannot tell the epoch from a bad string.
     */
    public static long getTimeInMilisFromDate(String date) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        formater.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateAsDate = null;
        try {

            dateAsDate = formater.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateAsDate != null && dateAsDate.getTime() != 0) {
            return dateAsDate.getTime();
        }

        return 0;
    }

    public static String decodeMessage(String originalMessage) {
        String fromServerUnicodeDecoded = "";

        String message = originalMessage ;

        try {
            fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(message);
        } catch (Exception ex) {
            if(message.endsWith("\\uD")){
                message = message.substring(0, message.length() - 3);
            }

            try {
                fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(message);
                Log.e("stringFormatExepcion", ex.getLocalizedMessage());
            }catch(Exception e){
                fromServerUnicodeDecoded=originalMessage;
            }
        }
        return fromServerUnicodeDecoded;
    }

    /**
     * Loads the drawable, scales it to 150 by 150 pixels without filtering and wraps it for a map
     * marker; the resource must be a bitmap drawable, since the cast fails for other types such as
     * vectors.
     */
    public static BitmapDescriptor getNotificationBitmapDescripor(Context context, int markerIconId) {
        int height = 150;
        int width = 150;
        BitmapDrawable bitmapdraw = (BitmapDrawable) context.getResources().getDrawable(markerIconId);
        Bitmap smallMarker = Bitmap.createScaledBitmap(bitmapdraw.getBitmap(), width, height, false);
        return BitmapDescriptorFactory.fromBitmap(smallMarker);
    }

    /**
     * Maps a notification type to its icon: null, unknown types and the check-in, in/out and
     * reminder types share ic_notif_image_set, while the four steps-related types share
     * ic_notif_steps.
     */
    public static int getNotificationGroupIcon(String type) {
        int iconId;

        if (type != null) {
            switch (type) {
                case "Emergency":
                    iconId = R.drawable.ic_notif_emergency;
                    break;
                case "JoinCircle":
                    iconId = R.drawable.ic_notif_join_circle;
                    break;
                case "RequestCheckIn":
                    iconId = R.drawable.ic_notif_image_set;
                    break;
                case "CheckIn":
                    iconId = R.drawable.ic_notif_image_set;
                    break;
                case "LowBattery":
                    iconId = R.drawable.ic_notif_low_battery;
                    break;
                case "Message":
                    iconId = R.drawable.ic_notif_message;
                    break;
                case "Speed":
                    iconId = R.drawable.ic_notif_driving;
                    break;
                case "EncourageEnableSteps":
                    iconId = R.drawable.ic_notif_steps;
                    break;
                case "StepsCompetitionWinner":
                    iconId = R.drawable.ic_notif_steps;
                    break;
                case "StepsCompetitionGoalSet":
                    iconId = R.drawable.ic_notif_steps;
                    break;
                case "StepsCompetitionEnded":
                    iconId = R.drawable.ic_notif_steps;
                    break;
                case "InOut":
                    iconId = R.drawable.ic_notif_image_set;
                    break;
                case "Reminders":
                    iconId = R.drawable.ic_notif_image_set;
                    break;
                default:
                    iconId =  R.drawable.ic_notif_image_set;
                    break;
            }
        } else {
            iconId = R.drawable.ic_notif_image_set;
        }

        return iconId;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; if none can, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if MainScreenActivity is already in the task, the activities
     * above it are finished instead of a new copy being stacked on top.
     */
    public static void backToMainScreen(Context context) {
        Intent mIntent = new Intent(context, MainScreenActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mIntent);
    }


    /**
     * Opens the system details screen for this app, addressed by a package: URI built from its own
     * package name. The context must be an Activity because of the cast needed for
     * startActivityForResult, and the result comes back to that activity with request code 101.
     */
    public static void openSettingsMenu(Context context) {
        Intent i = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        i.setData(uri);
        ((Activity)context).startActivityForResult(i, 101);
    }

}
