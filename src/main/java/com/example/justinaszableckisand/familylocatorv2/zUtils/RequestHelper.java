/*
 * Groups a static location-status request helper taking a context, an API key and a status.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;

public class RequestHelper {

    public static void sendUserLocationStatus(Context context, String apiKey, final int status) {

    }
}
