/*
 * Builds the tracking request URL for a UserPosition: a base URL from the "tracking.url" system
 * property or a fixed default, then api_key, time in seconds, battery level and an optional alarm.
 * With neither cell nor wifi data it adds the GPS fields through Uri.Builder; otherwise it leaves
 * them out and appends each semicolon-separated cell or wifi entry as a repeated raw parameter.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.content.Context;
import android.net.Uri;

import com.example.justinaszableckisand.familylocatorv2.xServices.Models.UserPosition;

public class ProtocolFormatter {

    /**
     * Same URL with no alarm parameter.
     */
    public static String formatRequest(Context ctx, UserPosition position) {
        return formatRequest(ctx, position, null);
    }
    public static String formatRequest(Context ctx, UserPosition position, String alarm) {
        String url = System.getProperty("tracking.url", "https://203.0.113.10/api/v1/user");

        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("api_key", position.getApiKey())
                .appendQueryParameter("time", String.valueOf(position.getTime()/1000.0))
                .appendQueryParameter("battery_level", String.valueOf(position.getBatteryLevel()));
        if (alarm != null) {
            builder.appendQueryParameter("alarm", alarm);
        }

        if (position.getCell() == null && position.getWifi() == null) {
            builder.appendQueryParameter("lat", String.valueOf(position.getLat()))
                    .appendQueryParameter("lng", String.valueOf(position.getLng()))
                    .appendQueryParameter("speed", String.valueOf(position.getSpeed()))
                    .appendQueryParameter("alt", String.valueOf(position.getAltitude()))
                    .appendQueryParameter("acc", String.valueOf(position.getAccuary()));
            return builder.build().toString();
        } else {
            // cell and wifi entries are appended as repeated raw parameters
            StringBuilder result = new StringBuilder(builder.build().toString());
            // Entries are appended without encoding; for example, cell "a;b" adds
            // "&cell=a&cell=b", and empty trailing entries are dropped by split.
            if (position.getCell() != null) {
                for (String cell : position.getCell().split(";")) {
                    result.append("&cell=");
                    result.append(cell);
                }
            }
            if (position.getWifi() != null) {
                for (String wifi : position.getWifi().split(";")) {
                    result.append("&wifi=");
                    result.append(wifi);
                }
            }
            return result.toString();
        }
    }

}
